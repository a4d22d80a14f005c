package com.alravik.android.euclid_repository.impl

import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper

class PreferencesRepository(private val preferences: PreferencesSynchKeeper) : IPreferencesRepository {

    override var apiEnvironment: String
        get() = preferences.getStringPreference(API_ENVIRONMENT, PRODUCTION) ?: PRODUCTION
        set(value) = preferences.setStringPreference(API_ENVIRONMENT, value)

    private companion object {
        const val API_ENVIRONMENT = "apiEnvironment"
        const val PRODUCTION = "production"
    }
}
