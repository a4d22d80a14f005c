/*
 * Supplies Dagger with the two named bindings for the user data source interface and with the
 * legacy subscription source.
 */
package com.alravik.android.subscriptions.di

import com.alravik.android.subscriptions.GupUserDataSource
import com.alravik.android.subscriptions.GupUserLegacyRemoteDataSource
import com.alravik.android.subscriptions.LegacySubscriptionDataSource
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.data.GupUserLegacyLocalDataSource

import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
interface SubscriptionModule {
    /** The local and remote user sources, told apart by their names. */
    @Binds
    @Named("local")
    fun bindGupUserLocalDataSource(
        impl: GupUserLegacyLocalDataSource
    ): GupUserDataSource

    @Binds
    @Named("remote")
    fun bindGupUserRemoteDataSource(
        impl: GupUserLegacyRemoteDataSource
    ): GupUserDataSource

    companion object {
        /**
         * Returns the companion object of SubscriptionManager, which is a single instance, so
         * every injection gets the same object even though no scope is set and Dagger calls this
         * each time.
         */
        @Provides
        fun getLegacySubscriptionDataSource(): LegacySubscriptionDataSource =
            SubscriptionManager.Companion
    }
}
