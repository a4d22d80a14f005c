package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * The signed-in reader's followed sports topics as the user platform keeps them, in the reader's
 * order.
 */
object SportsPlusGupTopicUtils {

    /** One followed topic: the front it opens. */
    data class GupTopicPrefs(val frontId: String)

    private var currentUserGupTopicPrefs: List<GupTopicPrefs> = emptyList()

    /** The topics a reader may follow here: the app config's followable topics. */
    @JvmStatic
    fun getAllowList(context: Context): List<FollowableTopicConfig> =
        ApplicationConfiguration.getAppConfig(context).followableTopicConfigs

    @JvmStatic
    fun getCurrentUserGupTopicPrefs(): List<GupTopicPrefs> = currentUserGupTopicPrefs

    @JvmStatic
    fun setCurrentUserGupTopicPrefs(prefs: List<GupTopicPrefs>) {
        currentUserGupTopicPrefs = prefs
    }
}
