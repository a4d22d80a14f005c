package com.alravik.android.configuration

import com.alravik.android.configuration.impl.EEditionConfig

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking

/**
 * Repository holding the application configuration.
 */
interface IConfigurationRepository {
    /**
     * Blocks the calling thread until setAppConfig finishes, and any exception it throws reaches
     * the caller. Use this only where suspending is not possible.
     */
    fun setAppConfigBlocking(newConfig: IApplicationConfiguration) {
        runBlocking {
            setAppConfig(newConfig)
        }
    }

    /**
     * A StateFlow always has a current value, so collectors get the latest configuration at once;
     * it is null until the first configuration is set.
     */
    val applicationConfiguration: StateFlow<IApplicationConfiguration?>
    suspend fun setAppConfig(newConfig: IApplicationConfiguration)
    suspend fun refreshConfig()

    /**
     * This is the EEditionConfig companion object itself, not a per-config instance, so every
     * caller shares it.
     */
    val eNewspaperConfig: EEditionConfig.Companion
    val isTablet: Boolean
    val isUsat: Boolean
}
