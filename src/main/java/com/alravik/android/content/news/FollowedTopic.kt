package com.alravik.android.content.news

/**
 * A topic the user follows (followedStatus 2), has unfollowed (0) or was suggested, with the push
 * alert tag that its alerts carry, if it has one.
 */
data class FollowedTopic @JvmOverloads constructor(
    val id: String,
    val displayName: String,
    val followedStatus: Int,
    val pushAlertTag: String? = null
)
