/*
 * Maps the stored environment name to a type, and the type to the config's settings. isProduction
 * and environment both go through environmentType, so all three always agree.
 */
package com.alravik.android.euclid_repository.impl

import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.entities.Environment
import com.alravik.android.configuration.impl.EnvironmentImpl
import com.alravik.android.euclid_repository.IApiEnvironment
import com.alravik.android.euclid_repository.IPreferencesRepository

/**
 * The environment stored in the preferences, read on each call; the config's environments give
 * its settings.
 */
class ApiEnvironment(
    private val preferences: IPreferencesRepository,
    private val config: IApplicationConfiguration
) : IApiEnvironment {

    /**
     * With nothing stored, the preferences return "production", so this resolves to production.
     */
    override val environmentType: Environment.EnvironmentType
        get() = EnvironmentImpl.determineType(preferences.apiEnvironment)

    override val isProduction: Boolean
        get() = environmentType == Environment.EnvironmentType.PRODUCTION

    override val environment: Environment?
        get() = config.getEnvironment(environmentType)
}
