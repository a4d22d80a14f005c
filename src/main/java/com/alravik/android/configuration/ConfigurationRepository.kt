/*
 * Holds the current application configuration as observable state and keeps it refreshed.
 * setAppConfig publishes a new configuration and schedules a remote reload after that
 * configuration's refresh interval. It then hands ApplicationConfiguration instances to the legacy
 * data source for storage. Within this class only setAppConfig changes the flow, and refreshConfig
 * just triggers the legacy loader. The tablet and USAT flags are read from resources on every
 * access.
 */
package com.alravik.android.configuration

import android.content.Context
import android.util.Log
import com.alravik.android.configuration.impl.EEditionConfig
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ConfigurationRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dataCoroutineScope: CoroutineScope,
    private val appConfigRemoteSource: ApplicationConfigurationLegacyDataSource,
) : IConfigurationRepository {
    private val tag: String = this.javaClass.simpleName

    private val _applicationConfiguration: MutableStateFlow<IApplicationConfiguration?> =
        MutableStateFlow(null)
    /**
     * Holds null until the first setAppConfig call.
     */
    override val applicationConfiguration: StateFlow<IApplicationConfiguration?> =
        _applicationConfiguration

    override suspend fun refreshConfig() {
        appConfigRemoteSource.ensureRemoteConfigLoaded(context, true, null)
    }

    override suspend fun setAppConfig(newConfig: IApplicationConfiguration) {
        // An equal configuration returns early here, so repeating a config neither notifies
        // observers nor restarts the refresh timer.
        if (newConfig == applicationConfiguration.value) return

        _applicationConfiguration.value = newConfig
        // This runs before the type check, so a configuration of another type is still published
        // and still schedules refreshes.
        scheduleNext(newConfig.appConfigRefreshTimeInMin)
        if (newConfig is ApplicationConfiguration) {
            appConfigRemoteSource.setAppConfig(context, newConfig)
        } else {
            Log.e(tag, "${this::class.java.name} expected configuration of type ${IApplicationConfiguration::class.java}")
            Log.w(tag, "Ignored new configuration: $newConfig")
        }
    }

    private var timingJob: Job? = null

    // Replaces any pending refresh with one that runs after the given delay.
    private suspend fun scheduleNext(minutesDeferred: Int) {
        // Cancelling first means each new configuration restarts the countdown instead of adding a
        // second timer.
        timingJob?.cancel()
        timingJob = dataCoroutineScope.launch {
            // For example, 30 minutes becomes 1,800,000 ms; zero or a negative value makes delay
            // return at once.
            delay(TimeUnit.MINUTES.toMillis(minutesDeferred.toLong()))
            refreshConfig()
        }
    }

    override val isTablet: Boolean
        get() = context.resources.getBoolean(R.bool.isTablet)

    override val isUsat: Boolean
        get() = context.resources.getBoolean(R.bool.isUsat)

    override val eNewspaperConfig: EEditionConfig.Companion
        get() = EEditionConfig
}
