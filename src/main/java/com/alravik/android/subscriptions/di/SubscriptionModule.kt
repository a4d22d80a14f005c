package com.alravik.android.subscriptions.di

import com.alravik.android.subscriptions.GupUserDataSource
import com.alravik.android.subscriptions.GupUserLegacyRemoteDataSource
import com.alravik.android.subscriptions.LegacySubscriptionDataSource
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.data.GupUserLegacyLocalDataSource

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
interface SubscriptionModule {
    /**
     * Both bindings return GupUserDataSource with no qualifier, so injecting that type alone gives
     * Dagger two bindings for one key.
     */
    @Binds
    fun bindGupUserLocalDataSource(
        impl: GupUserLegacyLocalDataSource
    ): GupUserDataSource

    @Binds
    fun bindGupUserRemoteDataSource(
        impl: GupUserLegacyRemoteDataSource
    ): GupUserDataSource

    companion object {
        /**
         * The companion object itself is the LegacySubscriptionDataSource, so every injection gets
         * the same single instance.
         */
        @Provides
        fun getLegacySubscriptionDataSource(): LegacySubscriptionDataSource =
            SubscriptionManager.Companion
    }
}
