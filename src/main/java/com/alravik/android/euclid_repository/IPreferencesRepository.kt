package com.alravik.android.euclid_repository

/**
 * The app's settings, kept in the app's preferences.
 */
interface IPreferencesRepository {
    /** The API environment picked in the QA settings: "production" (the default), "staging" or "dev". */
    var apiEnvironment: String
}
