package com.alravik.android.subscriptions

import com.android.billingclient.api.SkuDetails

/**
 * 24 × 60 × 60 × 1000 ms.
 */
private const val DAY_MILLIS = 86400000L

/** A sku's store details: its price and how long its intro (or free trial) period lasts. */
class SubscriptionDetails(val sku: String, val skuDetails: SkuDetails) {
    val price: String
        get() = skuDetails.price

    /** The intro period times its cycles, else the free trial; 0 when the sku has neither. */
    val introPeriodInMillis: Long
        get() = skuDetails.introductoryPricePeriod.takeIf { it.isNotBlank() }
            ?.let { periodMillis(it) * skuDetails.introductoryPriceCycles.coerceAtLeast(1) }
            ?: periodMillis(skuDetails.freeTrialPeriod)

    /** An ISO 8601 period such as "P1W" or "P1Y2M", with months of 30 days and years of 365. */
    private fun periodMillis(period: String?): Long =
        Regex("(\\d+)([YMWD])").findAll(period ?: "").sumOf { match ->
            val days = when (match.groupValues[2]) {
                "Y" -> 365L
                "M" -> 30L
                "W" -> 7L
                else -> 1L
            }
            // For example "P1Y2M" gives 365 + 60 = 425 days, 36,720,000,000 ms; an empty or null
            // period gives 0.
            match.groupValues[1].toLong() * days * DAY_MILLIS
        }
}
