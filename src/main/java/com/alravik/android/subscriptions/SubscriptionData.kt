package com.alravik.android.subscriptions

/** Body of the user platform's purchase calls: `{"request": {"orderId": ..., "receipt": ...}}`. */
data class SubscriptionData(val request: SubscriptionRequestData)
