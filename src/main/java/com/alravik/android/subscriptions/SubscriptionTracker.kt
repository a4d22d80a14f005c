/*
 * Receives account and subscription events through open hooks whose bodies are all empty, so a
 * subclass overrides only the events it needs and any other call does nothing.
 */
package com.alravik.android.subscriptions

import android.content.Context

import com.android.billingclient.api.SkuDetails
import com.alravik.android.content.gup.entities.GupUser

abstract class SubscriptionTracker {
    open fun onAccountCreated(userId: String, context: Context, featureUaid: String? = null) {
    }

    open fun onSignInSuccess(userId: String, context: Context, featureUaid: String? = null) {
    }

    open fun onSignInFailed(context: Context, networkError: Boolean, serverError: Boolean) {
    }

    open fun onSignOut(context: Context) {
    }

    open fun onSubscribeFailed(context: Context) {
    }

    /**
     * This overload is separate from the one above and neither calls the other, so a subclass must
     * override both to see every failure, and the same holds for the two onSubscribe overloads.
     */
    open fun onSubscribeFailed(featureName: String, context: Context) {
    }

    open fun onSubscribe(
        context: Context,
        sku: String,
        orderId: String,
        skuDetails: SkuDetails?
    ) {
    }

    open fun onSubscribe(
        featureName: String,
        context: Context,
        sku: String,
        orderId: String,
        skuDetails: SkuDetails?
    ) {
    }

    open fun onCreateAccountFailed(applicationContext: Context, serverError: Boolean) {
    }

    open fun onUserDataRetrieved(
        applicationContext: Context,
        gupUser: GupUser,
        featureName: String?
    ) {
    }
}
