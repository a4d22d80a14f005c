package com.alravik.android.content.gup.impl

import com.alravik.android.content.Parser
import org.junit.Assert.assertEquals
import org.junit.Test

/** The status the user platform's subscription details give, as the purchase checks read it. */
class SubscriptionStateTest {
    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private val day = 86_400_000L

    /**
     * A null argument leaves that field out of the JSON entirely. The expiry is written as a
     * string of epoch millis, now plus the offset.
     */
    private fun status(expiryFromNow: Long?, paymentState: Int?, autoRenewing: Boolean, cancelReason: Int = 0): SubscriptionStatus {
        val json = listOfNotNull(
            expiryFromNow?.let { "\"expiryTimeMillis\": \"${System.currentTimeMillis() + it}\"" },
            paymentState?.let { "\"paymentState\": $it" },
            "\"autoRenewing\": $autoRenewing", "\"cancelReason\": $cancelReason"
        ).joinToString(",", "{", "}")
        return Parser.objectMapper.readValue(json, SubscriptionState::class.java).status
    }

    @Test
    fun statusFromExpiryPaymentRenewalAndCancelReason() {
        assertEquals(SubscriptionStatus.ACTIVE, status(day, 1, true))
        assertEquals(SubscriptionStatus.CANCELLED, status(day, 1, false))
        assertEquals(SubscriptionStatus.IN_GRACE_PERIOD, status(day, 0, true))
        assertEquals(SubscriptionStatus.INVALID, status(day, 0, false))
        // Past expiry but renewing and paid gives PAUSED.
        assertEquals(SubscriptionStatus.PAUSED, status(-day, 1, true))
        assertEquals(SubscriptionStatus.ON_HOLD, status(-day, 0, true))
        // cancelled by the user: expired for 30 days, then no longer a subscription
        assertEquals(SubscriptionStatus.EXPIRED, status(-day, 1, false))
        // 31 days past expiry is beyond the 30 days checked above.
        assertEquals(SubscriptionStatus.INVALID, status(-31 * day, 1, false))
        // A cancel reason of 1 gives INVALID even inside the 30 days; the default of 0 does not.
        assertEquals(SubscriptionStatus.INVALID, status(-day, 1, false, cancelReason = 1))
        // no payment state or no expiry: not a subscription
        assertEquals(SubscriptionStatus.INVALID, status(day, null, true))
        assertEquals(SubscriptionStatus.INVALID, status(null, 1, true))
    }
}
