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
    /**
     * Each permission has its own flag.
     */
    fun setPermissionBlocked(permission: String, blocked: Boolean)

    /** Whether the reader's followed topics and bookmarks have been merged with the user platform's. */
    val gupBucketsSynced: Boolean
    /**
     * This only ever sets the flag to true; nothing here clears it.
     */
    fun setGupBucketsSynced()

    /** The topics the reader follows or has followed, as PreferencesManager keeps them. */
    val followedTopicsList: List<FollowedTopic>

    /**
     * The metered views a month for the settings' meter reset: the stored maximum when there is
     * one, else the registration count for a signed-out reader, else no limit (-1).
     */
    fun getMaxMeteredContentViews(stored: Int, registrationCount: Int, isLoggedIn: Boolean): Int

    /** Forgets the stories the paywall meter has counted. */
    fun clearViewedMeteredContentIds()

    /** The advertising consent as it was when the consent screen was opened. */
    fun setCurrentOneTrustAuthStatus(status: Boolean)

    /** Night mode, and the reader's choice to keep day mode while the device is dark. */
    val isNightModeEnabled: Boolean
    fun setNightModeEnabled(enabled: Boolean)
    /**
     * This is stored apart from night mode; the two flags are independent.
     */
    fun setAppDayModeOnly(dayModeOnly: Boolean)

    /** The nav module the reader picked as the home screen, or null for the config's default. */
    var defaultHomeScreen: String?

    /** QA: the location that local content is picked for (as "latitude,longitude"); null forgets it. */
    fun setLastKnownLocation(latLong: String?)

    /**
     * A preferences key, shared with code that reads or resets the meter's count.
     */
    companion object {
        /** The paywall meter's count of metered views used this month. */
        const val USED_METERED_CONTENT_VIEWS = "usedMeteredContentViews"
    }
}
