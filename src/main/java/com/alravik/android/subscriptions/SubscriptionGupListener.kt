package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser

/**
 * Ends a login, create-account or activate flow: stores the session keys and every user that comes
 * back, then tracks the flow and links the store purchase to the account of the flow's feature.
 */
class SubscriptionGupListener(
    private val subscriptionManager: SubscriptionManager,
    private val trackers: List<SubscriptionTracker>,
    private val actionType: ActionType,
    private val featureName: String?
) : GupListener {

    enum class ActionType { LOGIN, CREATE_ACCOUNT, ACTIVATE_ACCESS }

    private val context get() = subscriptionManager.applicationContext

    override fun onSuccess(user: GupUser, jsonUser: String, featureName: String?) {
        // Every user is stored and access refreshed before the feature filter below, so users of
        // other features still update the store.
        subscriptionManager.saveUserData(user, jsonUser, featureName)
        subscriptionManager.subscriptionStore.updateSubscriptionAccess()
        // The default user and each feature's user arrive here; only this flow's user is tracked.
        if (featureName != this.featureName) return
        // A user without a guid is stored but neither tracked nor linked.
        val guid = user.guid ?: return
        // Null for the default user, or for a feature missing from the map.
        val featureUaid = featureName?.let { subscriptionManager.featureUaid?.get(it) }
        when (actionType) {
            ActionType.CREATE_ACCOUNT -> {
                trackers.forEach { it.onAccountCreated(guid, context, featureUaid) }
                // The account-created event is posted only for the create-account flow.
                Gup.postAccountCreatedEvent(guid)
            }
            ActionType.LOGIN, ActionType.ACTIVATE_ACCESS ->
                trackers.forEach { it.onSignInSuccess(guid, context, featureUaid) }
        }
        // A store purchase is linked to the account only when the account does not grant access yet.
        if (user.hasMarketAccess()) return
        // Nothing is linked when no purchase provides this feature.
        SubscriptionManager.determinePurchaseProviding(featureName)?.let { purchase ->
            subscriptionManager.syncAccessSubscription(user, purchase,
                GupUserUpdateListener(subscriptionManager, purchase, featureName))
        }
    }

    override fun onAuthenticated(llSessionKey: String?, sessionKey: String?) {
        subscriptionManager.subscriptionStore.saveUserLoginData(llSessionKey, sessionKey)
    }

    override fun onCancel() {
    }

    override fun onError(failOpen: Boolean, isNetworkError: Boolean) {
        if (failOpen) {
            // Fail-open is recorded first, whatever the action type.
            SubscriptionStore.gupFailOpen()
        }
        when (actionType) {
            ActionType.CREATE_ACCOUNT ->
                trackers.forEach { it.onCreateAccountFailed(context, !isNetworkError) }
            ActionType.LOGIN, ActionType.ACTIVATE_ACCESS ->
                trackers.forEach { it.onSignInFailed(context, isNetworkError, !isNetworkError) }
        }
    }
}
