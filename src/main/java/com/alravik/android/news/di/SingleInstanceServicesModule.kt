/*
 * Builds the app-wide configuration and repository objects for Dagger and logs each provider call
 * under the module's canonical class name. The preferences repository is the hub: it wraps two
 * SharedPreferences files and is then handed to both the API environment and the reader profile
 * repository. Because it is a singleton, both receive that one shared instance. Dagger orders
 * these calls through their parameters, so no caller has to sequence them.
 */
package com.alravik.android.news.di

import android.content.Context
import android.util.Log
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.ILocalPropertiesConfiguration
import com.alravik.android.configuration.IStoreData
import com.alravik.android.euclid_repository.IApiEnvironment
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.euclid_repository.IReaderProfileRepository
import com.alravik.android.euclid_repository.ReaderProfileRepository
import com.alravik.android.euclid_repository.impl.ApiEnvironment
import com.alravik.android.euclid_repository.impl.PreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.features.base.StoreData
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object SingleInstanceServicesModule {

    private val TAG = SingleInstanceServicesModule::class.java.canonicalName

    /**
     * This provider is not scoped, so every injection of IApplicationConfiguration, including the
     * one into provideApiEvironmentManager, logs and calls ApplicationConfiguration.getAppConfig()
     * again.
     */
    @Provides
    fun provideAppConfig(): IApplicationConfiguration {
        Log.d(TAG, "provideAppConfig")
        return ApplicationConfiguration.getAppConfig()
    }

    @Provides
    @Singleton
    fun providePrefencesRepository(
        @ApplicationContext context: Context
    ): IPreferencesRepository {
        Log.d(TAG, "providePrefencesRepository")
        // Both files are opened in MODE_PRIVATE and passed to PreferencesSynchKeeper. That keeper
        // is the only storage the PreferencesRepository receives.
        val sharedPreferences = context.getSharedPreferences("StringTags.PREFERENCES", Context.MODE_PRIVATE)
        val flutterPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        val preferencesKeeper = PreferencesSynchKeeper(sharedPreferences, flutterPreferences)

        return PreferencesRepository(preferencesKeeper)
    }

    @Provides
    @Singleton
    fun provideApiEvironmentManager(
        preferences: IPreferencesRepository,
        config: IApplicationConfiguration
    ): IApiEnvironment {
        Log.d(TAG, "provideApiEvironmentManager")
        return ApiEnvironment(
            preferences,
            config
        )
    }



    @Provides
    @Singleton
    fun provideLocalPropertiesConfiguration(
        @ApplicationContext context: Context
    ): ILocalPropertiesConfiguration {
        Log.d(TAG, "provideLocalPropertiesConfiguration")
        return LocalPropertiesConfiguration.getLocalPropsConfig(context)
    }

    @Provides
    @Singleton
    fun provideStoreData(
        @ApplicationContext context: Context
    ): IStoreData {
        Log.d(TAG, "provideStoreData")
        return StoreData.getStoreData(context)
    }

    @Provides
    @Singleton
    fun provideReaderProfileRepository(
        preferences: IPreferencesRepository
    ): IReaderProfileRepository {
        Log.d(TAG, "provideReaderProfileRepository")
        return ReaderProfileRepository(preferences)
    }
}
