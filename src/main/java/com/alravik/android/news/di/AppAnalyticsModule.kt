/*
 * Binds the analytics services for Dagger as singletons: AnalyticsUtility serves both
 * IAnalyticsService and AnalyticsService, and ParselyUtility serves IParselyUtility.
 */
package com.alravik.android.news.di

import android.util.Log
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.utils.AnalyticsService
import com.alravik.android.utils.IParselyUtility
import com.alravik.android.utils.ParselyUtility
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AppAnalyticsModule {

    private val TAG = AppAnalyticsModule::class.java.canonicalName

    @Provides
    @Singleton
    fun provideIAnalyticsService(): IAnalyticsService {
        // Only this provider writes a debug log, tagged with the module's canonical class name.
        Log.d(TAG, "provideAnalyticsService")
        return AnalyticsUtility
    }

    /**
     * Returns the same AnalyticsUtility object as the provider above, so both interface bindings
     * share one instance.
     */
    @Provides
    @Singleton
    fun provideAnalyticsService(): AnalyticsService {
        return AnalyticsUtility
    }

    @Provides
    @Singleton
    fun provideParselyUtility(): IParselyUtility = ParselyUtility
}
