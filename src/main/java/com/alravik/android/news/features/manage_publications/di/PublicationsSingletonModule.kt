/*
 * Binds the two publication interfaces in the app-wide component. PublicationLegacyLocalDataSource
 * backs PublicationDataSource, and PublicationRepository backs IPublicationRepository, which is
 * what PublicationsViewModel and PublicationsView receive.
 */
package com.alravik.android.news.features.manage_publications.di

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository
import com.alravik.android.news.features.manage_publications.data.PublicationDataSource
import com.alravik.android.news.features.manage_publications.data.PublicationLegacyLocalDataSource
import com.alravik.android.news.features.manage_publications.data.PublicationRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** One publication repository for the app, over the preferences that the app has always used. */
@Module
@InstallIn(SingletonComponent::class)
interface PublicationsSingletonModule {
    @Binds
    @Singleton
    fun bindPublicationDataSource(impl: PublicationLegacyLocalDataSource): PublicationDataSource

    @Binds
    @Singleton
    fun bindPublicationRepository(impl: PublicationRepository): IPublicationRepository
}
