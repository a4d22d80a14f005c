package com.alravik.android.euclid_repository

import com.alravik.android.configuration.entities.Environment

/**
 * The API environment the app talks to: production, staging or dev.
 */
interface IApiEnvironment {
    /**
     * ApiEnvironment reads this from the stored choice on each access, so it can change between
     * calls.
     */
    val environmentType: Environment.EnvironmentType
    val isProduction: Boolean

    /** The app config's settings for this environment, or null when the config has none. */
    val environment: Environment?
}
