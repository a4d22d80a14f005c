package com.alravik.android.euclid_repository

import com.alravik.android.content.news.FollowedTopic

/**
 * The app's settings, kept in the app's preferences.
 */
interface IPreferencesRepository {
    /** The API environment picked in the QA settings: "production" (the default), "staging" or "dev". */
    var apiEnvironment: String

    /** Whether [permission] was denied without the system offering a rationale since. */
    fun getPermissionBlocked(permission: String): Boolean
    fun setPermissionBlocked(permission: String, blocked: Boolean)

    /** Whether the reader's followed topics and bookmarks have been merged with the user platform's. */
    val gupBucketsSynced: Boolean
    fun setGupBucketsSynced()

    /** The topics the reader follows or has followed, as PreferencesManager keeps them. */
    val followedTopicsList: List<FollowedTopic>
}
