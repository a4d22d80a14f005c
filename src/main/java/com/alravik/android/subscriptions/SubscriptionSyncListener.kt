package com.alravik.android.subscriptions

import com.alravik.android.content.gup.impl.GupStatus
import java.io.IOException

/**
 * Follows a purchase sent to the user platform: stores the status it reports and fetches the
 * feature's user again for the listener. A 500 rejects the purchase; a failed request is an error
 * (not a fail-open: nothing here grants access).
 */
class SubscriptionSyncListener(
    private val subscriptionManager: SubscriptionManager,
    private val longLivedSessionKey: String,
    private val anonymousId: String?,
    private val listener: GupListener,
    private val featureName: String?
) : StatusListener {

    override fun onSuccess(status: GupStatus) {
        // A 500 arrives as a response, so it is turned into a non-network error here and nothing
        // is stored.
        if (status.status == 500) {
            listener.onError(false, false)
            return
        }
        status.subscription_details?.let {
            subscriptionManager.subscriptionStore.saveSubscriptionStatus(it.status, featureName)
        }
        // The user is fetched again even when no subscription details came back.
        Gup.requestUserData(longLivedSessionKey, anonymousId, featureName, listener)
    }

    override fun onError(e: Exception) {
        // Only an IOException counts as a network error.
        listener.onError(false, e is IOException)
    }
}
