/*
 * Holds a subscription purchase record read by Jackson and classifies it as a SubscriptionStatus.
 * Setting expiryTimeMillis compares it with the clock once and stores the result in futureExpiry
 * and pastExpiry. The status getter and the is* predicates read those flags, so they reflect the
 * time of the last assignment, not the time of the call. Only the 30-day check in
 * subscriptionState reads the clock again.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SubscriptionState {
    var kind: String? = null
    var startTimeMillis: Long? = null
        set(value) {
            field = value
        }
    /**
     * Assigning null leaves both flags at their earlier values. If expiry was never set, neither
     * flag is true and the status is INVALID. An expiry one hour ahead sets futureExpiry true.
     */
    var expiryTimeMillis: Long? = null
        set(value) {
            field = value
            if (value != null) {
                val longValue = value.toLong()
                futureExpiry = longValue > System.currentTimeMillis()
                pastExpiry = longValue <= System.currentTimeMillis()
            }
        }
    var autoResumeTimeMillis: Long? = null
        set(value) {
            field = value
        }
    var autoRenewing: Boolean = false
    /**
     * The default 0 equals USER_CANCELLED.ordinal, so an unset value counts as a user cancellation
     * in subscriptionState.
     */
    var cancelReason: Int = 0
    /**
     * The default -1 makes subscriptionState return INVALID until a value is read. The predicates
     * test for exactly 0 or 1, while subscriptionState treats anything above 0 as paid.
     */
    var paymentState: Int = -1
    var purchaseType: Int = 0
    var countryCode: String? = null
    var linkedPurchaseToken: String? = null
    var orderId: String? = null
    var userCancellationTimeMillis: Long? = null
    var futureExpiry: Boolean = false
    var pastExpiry: Boolean = false

    val status: SubscriptionStatus
        get() = subscriptionState

    val subscriptionState: SubscriptionStatus
        get() {
            var expired = false
            // This is true only for an expiry more than thirty days back. For example, 31 days
            // gives 2,678,400,000 > 2,592,000,000. It matters only in the user-cancelled branch.
            if (expiryTimeMillis != null && System.currentTimeMillis() - expiryTimeMillis!! > thirtyDays) {
                expired = true
            }

            // A negative paymentState overrides every other field.
            if (paymentState < 0) {
                return SubscriptionStatus.INVALID
            }

            if (futureExpiry) {
                // subscription will expire in the future
                if (paymentState > 0) {
                    // paid state
                    return if (autoRenewing) {
                        SubscriptionStatus.ACTIVE
                    } else {
                        // autoRenewing is off, means cancellation before expiration
                        SubscriptionStatus.CANCELLED
                    }
                } else {
                    // payment pending
                    return if (autoRenewing) {
                        SubscriptionStatus.IN_GRACE_PERIOD
                    } else {
                        SubscriptionStatus.INVALID
                    }
                }
            } else if (pastExpiry) {
                // subscription expired
                if (autoRenewing) {
                    // still waiting for renewal
                    return if (paymentState > 0) {
                        SubscriptionStatus.PAUSED
                    } else {
                        SubscriptionStatus.ON_HOLD
                    }
                } else {
                    // expired and autoRenewing is turned off
                    return if (cancelReason == SubscriptionCancelReason.USER_CANCELLED.ordinal) {
                        if (expired) {
                            // user-cancelled, and the subscription expired more than 30 days ago
                            // so not currently subscribed
                            SubscriptionStatus.INVALID
                        } else {
                            // expired within the last 30 days
                            SubscriptionStatus.EXPIRED
                        }
                    } else {
                        SubscriptionStatus.INVALID
                    }
                }
            } else {
                // no expiry time has been set
                return SubscriptionStatus.INVALID
            }
        }

    /**
     * These predicates need paymentState exactly 1 or 0. So paymentState 2 with a future expiry
     * and auto-renew gives ACTIVE from subscriptionState but false here.
     */
    fun isActive(): Boolean {
        return futureExpiry && paymentState == 1 && autoRenewing
    }

    fun isInGracePeriod(): Boolean {
        return futureExpiry && (paymentState == 0) && autoRenewing
    }

    fun isOnHold(): Boolean {
        return (pastExpiry && autoRenewing && (paymentState == 0))
    }

    fun isPaused(): Boolean {
        return (pastExpiry && autoRenewing && (paymentState == 1))
    }

    fun isCancelled(): Boolean {
        return futureExpiry && (paymentState == 1) && !autoRenewing
    }
}
