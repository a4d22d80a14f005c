/*
 * Implements the settings interface over PreferencesSynchKeeper, with one preference key for each
 * setting and the key names in the companion. getMaxMeteredContentViews stores nothing and only
 * computes. Followed topics are parsed by PreferencesManager on each read.
 */
package com.alravik.android.euclid_repository.impl

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.features.local_storage.PreferencesManager

class PreferencesRepository(private val preferences: PreferencesSynchKeeper) : IPreferencesRepository {

    /**
     * Falls back to "production" both as the store's default and when the store yields null, so
     * the getter never returns null.
     */
    override var apiEnvironment: String
        get() = preferences.getStringPreference(API_ENVIRONMENT, PRODUCTION) ?: PRODUCTION
        set(value) = preferences.setStringPreference(API_ENVIRONMENT, value)

    /**
     * Each permission has its own key: "permissionBlocked_" followed by the permission name, e.g.
     * permissionBlocked_android.permission.CAMERA.
     */
    override fun getPermissionBlocked(permission: String): Boolean =
        preferences.getBooleanPreference(PERMISSION_BLOCKED + permission)

    override fun setPermissionBlocked(permission: String, blocked: Boolean) =
        preferences.setBooleanPreference(PERMISSION_BLOCKED + permission, blocked)

    override val gupBucketsSynced: Boolean
        get() = preferences.getBooleanPreference(GUP_BUCKETS_SYNCED)

    /**
     * Only ever writes true; nothing here clears the flag.
     */
    override fun setGupBucketsSynced() = preferences.setBooleanPreference(GUP_BUCKETS_SYNCED, true)

    /**
     * Parsed again from the stored string on every read, not cached.
     */
    override val followedTopicsList: List<FollowedTopic>
        get() = PreferencesManager.parseFollowedTopics(preferences.getStringPreference(FOLLOWED_TOPICS))

    /**
     * Reads no preference. Stored 5 gives 5. Stored -1 with a signed-out reader and
     * registrationCount 3 gives 3. Stored -1 with a signed-in reader gives -1.
     */
    override fun getMaxMeteredContentViews(stored: Int, registrationCount: Int, isLoggedIn: Boolean): Int =
        if (stored >= 0) stored else if (!isLoggedIn) registrationCount else -1

    /**
     * Removes the key outright instead of writing an empty value.
     */
    override fun clearViewedMeteredContentIds() = preferences.removeSharedPreference(VIEWED_METERED_CONTENT_IDS)

    override fun setCurrentOneTrustAuthStatus(status: Boolean) = preferences.setBooleanPreference(CURRENT_ONETRUST_AUTH_STATUS, status)

    override val isNightModeEnabled: Boolean
        get() = preferences.getBooleanPreference(NIGHT_MODE_ENABLED)

    override fun setNightModeEnabled(enabled: Boolean) = preferences.setBooleanPreference(NIGHT_MODE_ENABLED, enabled)

    override fun setAppDayModeOnly(dayModeOnly: Boolean) = preferences.setBooleanPreference(APP_DAY_MODE_ONLY, dayModeOnly)

    /**
     * A null value is passed to setStringPreference as it is.
     */
    override var defaultHomeScreen: String?
        get() = preferences.getStringPreference(DEFAULT_HOME_SCREEN)
        set(value) = preferences.setStringPreference(DEFAULT_HOME_SCREEN, value)

    override fun setLastKnownLocation(latLong: String?) = preferences.setStringPreference(LAST_KNOWN_LAT_LONG, latLong)

    private companion object {
        // These strings are the stored keys, so renaming one orphans whatever was already saved
        // under the old name.
        const val API_ENVIRONMENT = "apiEnvironment"
        const val PERMISSION_BLOCKED = "permissionBlocked_"
        const val PRODUCTION = "production"
        const val GUP_BUCKETS_SYNCED = "gupBucketsSynced"
        const val FOLLOWED_TOPICS = "followedTopics"
        const val VIEWED_METERED_CONTENT_IDS = "viewedMeteredContentIds"
        const val CURRENT_ONETRUST_AUTH_STATUS = "currentOneTrustAuthStatus"
        const val NIGHT_MODE_ENABLED = "nightModeEnabled"
        const val APP_DAY_MODE_ONLY = "appDayModeOnly"
        const val DEFAULT_HOME_SCREEN = "defaultHomeScreen"
        const val LAST_KNOWN_LAT_LONG = "lastKnownLatLong"
    }
}
