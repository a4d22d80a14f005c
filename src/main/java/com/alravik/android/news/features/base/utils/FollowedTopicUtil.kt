package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.local_storage.PreferencesManager

/**
 * Each call reads the stored topic list again; an id that is not stored counts as not followed.
 */
object FollowedTopicUtil {

    /** The stored topic with this id, followed or not, or null. */
    @JvmStatic
    fun findTopicById(context: Context, id: String): FollowedTopic? =
        PreferencesManager.getFollowedTopicsList(context).firstOrNull { it.id == id }

    /** Whether the stored topic with this id is followed (status 2). */
    @JvmStatic
    fun isTopicFollowed(context: Context, id: String): Boolean =
        findTopicById(context, id)?.followedStatus == 2
}
