/*
 * Declares the read side of subscription state: LiveData streams for login, access, the user and
 * the long-lived key, per-feature lookups, and listeners that are told when a user is saved.
 */
package com.alravik.android.subscriptions

import androidx.lifecycle.LiveData
import com.alravik.android.content.gup.entities.GupUser

interface LegacySubscriptionDataSource {

    fun isInitialized(): Boolean
    val loggedInLiveData: LiveData<Boolean>
    val hasAccessLiveData: LiveData<Boolean>
    fun getGupUserLiveData(): LiveData<GupUser?>
    val longLivedSessionKeyLiveData: LiveData<String>
    fun getFeatureUaidMap(): Map<String, String>

    fun hasFeatureAccess(featureName: String): Boolean
    /**
     * The result may be null, meaning there is no stream for that uaid.
     */
    fun getGupUserLiveDataForFeature(uaid: String): LiveData<GupUser?>?
    fun addListener(userListener: UserListener)
    fun removeListener(userListener: UserListener)

    /**
     * As a fun interface, it can be supplied as a lambda.
     */
    fun interface UserListener {
        fun onUserSaved(user: GupUser, featureName: String?)
    }
}
