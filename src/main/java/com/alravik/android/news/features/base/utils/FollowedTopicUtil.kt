package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.local_storage.PreferencesManager

object FollowedTopicUtil {

    /** The stored topic with this id, followed or not, or null. */
    @JvmStatic
    fun findTopicById(context: Context, id: String): FollowedTopic? =
        PreferencesManager.getFollowedTopicsList(context).firstOrNull { it.id == id }

    /** Whether the reader follows the topic with this id: stored, with a status other than unfollowed (0). */
    @JvmStatic
    fun isTopicFollowed(context: Context, id: String): Boolean =
        findTopicById(context, id)?.let { it.followedStatus != 0 } == true
}
