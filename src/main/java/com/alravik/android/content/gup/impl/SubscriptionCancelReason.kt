/*
 * SubscriptionState compares cancelReason with these ordinals, so declaration order matters.
 */
package com.alravik.android.content.gup.impl

enum class SubscriptionCancelReason {
    USER_CANCELLED,
    BILLING_ISSUE,
    REPLACED,
    DEVELOPER_CANCELLED
}
