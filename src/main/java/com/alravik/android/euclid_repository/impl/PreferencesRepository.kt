package com.alravik.android.euclid_repository.impl

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.features.local_storage.PreferencesManager

class PreferencesRepository(private val preferences: PreferencesSynchKeeper) : IPreferencesRepository {

    override var apiEnvironment: String
        get() = preferences.getStringPreference(API_ENVIRONMENT, PRODUCTION) ?: PRODUCTION
        set(value) = preferences.setStringPreference(API_ENVIRONMENT, value)

    override fun getPermissionBlocked(permission: String): Boolean =
        preferences.getBooleanPreference(PERMISSION_BLOCKED + permission)

    override fun setPermissionBlocked(permission: String, blocked: Boolean) =
        preferences.setBooleanPreference(PERMISSION_BLOCKED + permission, blocked)

    override val gupBucketsSynced: Boolean
        get() = preferences.getBooleanPreference(GUP_BUCKETS_SYNCED)

    override fun setGupBucketsSynced() = preferences.setBooleanPreference(GUP_BUCKETS_SYNCED, true)

    override val followedTopicsList: List<FollowedTopic>
        get() = PreferencesManager.parseFollowedTopics(preferences.getStringPreference(FOLLOWED_TOPICS))

    private companion object {
        const val API_ENVIRONMENT = "apiEnvironment"
        const val PERMISSION_BLOCKED = "permissionBlocked_"
        const val PRODUCTION = "production"
        const val GUP_BUCKETS_SYNCED = "gupBucketsSynced"
        const val FOLLOWED_TOPICS = "followedTopics"
    }
}
