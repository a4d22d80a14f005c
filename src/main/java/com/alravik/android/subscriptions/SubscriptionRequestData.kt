package com.alravik.android.subscriptions

import com.android.billingclient.api.Purchase

/** A store purchase as the user platform validates it: its order id and the purchase JSON as receipt. */
data class SubscriptionRequestData(val orderId: String, val receipt: String) {
    /**
     * The receipt is the purchase's original JSON, sent unchanged.
     */
    constructor(purchase: Purchase) : this(purchase.orderId, purchase.originalJson)
}
