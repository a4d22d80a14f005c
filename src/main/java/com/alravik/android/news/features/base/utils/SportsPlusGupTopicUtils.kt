package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * The signed-in reader's followed sports topics as the user platform keeps them, in the reader's
 * order.
 */
object SportsPlusGupTopicUtils {

    /** One followed topic: the front it opens. */
    data class GupTopicPrefs(val frontId: String)

    /**
     * Held in memory only. It is empty at each process start until it is updated or set.
     */
    private var currentUserGupTopicPrefs: List<GupTopicPrefs> = emptyList()

    /** The topics a reader may follow here: the app config's followable topics. */
    @JvmStatic
    fun getAllowList(context: Context): List<FollowableTopicConfig> =
        ApplicationConfiguration.getAppConfig(context).followableTopicConfigs

    @JvmStatic
    fun hasAllowList(context: Context): Boolean = getAllowList(context).isNotEmpty()

    /**
     * The push channel's tags of the followed topics on the allow list, in line with their alerts
     * (on for a topic followed with alerts, off otherwise).
     */
    @JvmStatic
    fun initGupAlertsSync(context: Context) {
        // Allow-list entries without a front are ignored; the set is only for lookup.
        val fronts = getAllowList(context).mapNotNull { it.front }.toSet()
        PreferencesManager.getFollowedTopicsList(context).filter { it.id in fronts }.forEach {
            // Alerts go on only for status 2. Every other status turns the topic's tag off.
            AlertsHelper.toggleFollowTopic(it, it.followedStatus == 2, context)
        }
    }

    /**
     * Fills the prefs with the signed-in reader's followed topics that are on the allow list, as the
     * user platform keeps them (merged at sign-in, sent on each follow); none for a reader not signed in.
     */
    @JvmStatic
    fun updateCurrentUserGupTopicPrefs(context: Context) {
        val fronts = getAllowList(context).mapNotNull { it.front }
        // A signed-out reader gets an empty list, even with topics followed on the device.
        currentUserGupTopicPrefs = if (!SubscriptionManager.isLoggedIn(context)) emptyList()
            else PreferencesManager.getFollowedTopicsList(context).filter { it.id in fronts }.map { GupTopicPrefs(it.id) }
    }

    @JvmStatic
    fun getCurrentUserGupTopicPrefs(): List<GupTopicPrefs> = currentUserGupTopicPrefs

    @JvmStatic
    fun setCurrentUserGupTopicPrefs(prefs: List<GupTopicPrefs>) {
        // Replaces the list wholesale; the given prefs are not checked against the allow list.
        currentUserGupTopicPrefs = prefs
    }
}
