/*
 * Dagger module that binds the configuration repository interface to its implementation. It also
 * provides a legacy data source that forwards to ApplicationConfiguration's static methods. Both
 * are singletons, so every consumer shares one repository and its configuration state.
 */
package com.alravik.android.configuration

import android.content.Context
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.utils.MultiLoader
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class ConfigurationApplicationModule {

    @Binds
    @Singleton
    abstract fun getIConfigurationRepository(
        configurationRepository: ConfigurationRepository
    ): IConfigurationRepository

    companion object {
        @Provides
        @Singleton
        fun provideApplicationConfigurationLegacyDataSource(): ApplicationConfigurationLegacyDataSource {
            // The anonymous adapter keeps no state of its own, and each method delegates straight
            // to ApplicationConfiguration.
            return object : ApplicationConfigurationLegacyDataSource {
                override fun ensureRemoteConfigLoaded(
                    context: Context,
                    reload: Boolean,
                    listener: MultiLoader.MultiLoaderListener?
                ): Boolean {
                    return ApplicationConfiguration.ensureRemoteConfigLoaded(context, reload, null)
                }

                override fun setAppConfig(context: Context, config: ApplicationConfiguration) {
                    ApplicationConfiguration.setAppConfig(context, config)
                }
            }
        }
    }
}
