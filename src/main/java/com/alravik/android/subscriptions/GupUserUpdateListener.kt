/*
 * Handles the user refresh that follows a purchase. A success saves the user under the feature
 * name and reports the purchase's first SKU as validated; a cancel reports it as not validated. On
 * an error, fail-open forces market access and reports validated, and otherwise reports not
 * validated.
 */
package com.alravik.android.subscriptions

import com.android.billingclient.api.Purchase
import com.alravik.android.content.gup.entities.GupUser

class GupUserUpdateListener(private val subscriptionManager: SubscriptionManager, val purchase: Purchase, val featureName: String?) : GupListener {
    override fun onSuccess(user: GupUser, jsonUser: String, featureName: String?) {
        subscriptionManager.saveUserData(user, jsonUser, featureName)
        // Each callback reads skus[0], so the purchase must contain at least one SKU.
        subscriptionManager.notifyValidationListeners(purchase.skus[0], true)
    }

    override fun onAuthenticated(llSessionKey: String?, sessionKey: String?) {
    }

    override fun onCancel() {
        subscriptionManager.notifyValidationListeners(purchase.skus[0], false)
    }

    override fun onError(failOpen: Boolean, isNetworkError: Boolean) {
        if (failOpen) {
            subscriptionManager.subscriptionStore.forceHasMarketAccess()
        }
        subscriptionManager.notifyValidationListeners(purchase.skus[0], failOpen)
    }
}
