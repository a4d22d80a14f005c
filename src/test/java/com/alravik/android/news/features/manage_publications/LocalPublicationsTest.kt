package com.alravik.android.news.features.manage_publications

import android.content.Context
import com.alravik.android.news.features.manage_publications.data.PublicationLegacyLocalDataSource
import com.alravik.android.news.features.manage_publications.data.PublicationRepository
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class LocalPublicationsTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Test
    fun theChosenPublicationsUpToTheLimitOfTheReadersAccess() {
        startWithConfig(app)
        val repository = PublicationRepository(PublicationLegacyLocalDataSource(app))
        val limit = GetLocalPublicationsLimitUseCase(app.configurationRepository)
        val publications = GetLocalPublicationsUseCase(repository, limit)
        val selected = GetSelectedLocalPublicationUseCase(repository, publications)
        val sites = (1..12).map { "site$it" }

        runBlocking { repository.setFollowedPublicationList(sites) }
        assertEquals(sites.take(5), publications())
        // the local front's publication falls back to the last one within the limit
        runBlocking { repository.setSelectedPublication("site9") }
        assertEquals("site5", selected())

        // expanded access, as the user platform grants it, raises the limit to the config's 10
        app.getSharedPreferences("gup", Context.MODE_PRIVATE).edit().putBoolean("expanded", true).commit()
        // read from this app's preferences (a thread of an earlier test may have opened the store on its own app's)
        com.alravik.android.subscriptions.SubscriptionStore::class.java.getDeclaredField("gupSharedPreferences").apply { isAccessible = true }.set(null, null)
        assertEquals(10, limit())
        assertEquals("site9", selected())

        // changing the selection in the list: one more past the limit is refused, one less is taken
        val viewModel = PublicationsViewModel(repository, app.configurationRepository)
        runBlocking { repository.setFollowedPublicationList(sites.take(10)) }
        assertEquals(false, viewModel.toggle("site11"))
        assertEquals(true, viewModel.toggle("site3"))
        assertEquals(sites.take(10) - "site3", PublicationLegacyLocalDataSource(app).getFollowedPublicationsList())
    }
}
