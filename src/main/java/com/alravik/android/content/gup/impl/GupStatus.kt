/*
 * Holds a parsed status payload and exposes its numeric status and subscription details through
 * null-safe getters.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Thirty days in milliseconds: 30 × 86,400,000 = 2,592,000,000.
 */
internal const val thirtyDays: Long = 30 * 86400000L

@JsonIgnoreProperties(ignoreUnknown = true)
data class GupStatus(
    var meta: GupMeta? = null,
    var error: String? = null,
    var response: GupStatusResponse? = null
) {
    val status: Int?
        get() = meta?.status

    val subscription_details: SubscriptionState?
        get() = response?.subscription_details
}
