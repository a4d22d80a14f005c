package com.alravik.android.content.gup.impl

/**
 * The state of a store subscription, as SubscriptionState works it out.
 */
enum class SubscriptionStatus {
    /**
     * Ordinals follow this order, so inserting a value shifts every later one.
     */
    INVALID,
    ACTIVE,
    CANCELLED,
    IN_GRACE_PERIOD,
    PAUSED,
    ON_HOLD,
    EXPIRED
}
