package com.alravik.android.subscriptions

import androidx.lifecycle.LiveData
import com.alravik.android.content.gup.entities.GupUser

interface LegacySubscriptionDataSource {

    val isInitialized: Boolean
    val loggedInLiveData: LiveData<Boolean>
    val hasAccessLiveData: LiveData<Boolean>
    val gupUserLiveData: LiveData<GupUser?>
    val longLivedSessionKeyLiveData: LiveData<String?>
    val featureUaidMap: Map<String, String>

    fun hasFeatureAccess(featureName: String): Boolean
    fun getGupUserLiveDataForFeature(uaid: String): LiveData<GupUser?>
    fun addListener(userListener: UserListener)
    fun removeListener(userListener: UserListener)

    interface UserListener {
        fun onUserSaved(user: GupUser, featureName: String?)
    }
}
