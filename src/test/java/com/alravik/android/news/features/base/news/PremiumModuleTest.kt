package com.alravik.android.news.features.base.news

import com.alravik.android.configuration.impl.FrontModuleConfigImpl
import com.alravik.android.content.news.articles.impl.ArticleImpl
import com.alravik.android.content.news.articles.initContentApiService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.ConfigTestApp
import testing.awaitMain
import testing.freshStart

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class PremiumModuleTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Test
    fun thePremiumModuleLeadsWithARecentPremiumStoryAndLeavesOutTheFrontsStories() {
        freshStart(app)
        initContentApiService(app, "https://%1\$scontent-api.content-host.example/assets?", "stub-key", "vinelandnj")
        var updated = false
        val item = SectionNewsListViewModel.NewsListPremiumContentItem(PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_PREMIUM_CONTENT,
            ArticleImpl(), heroSpikesEnabled = false, isTallHero = true, isSingleColumn = true, context = app,
            config = FrontModuleConfigImpl().apply { itemCount = 4 }, excludeIds = listOf("1001"), updateView = { updated = true })
        awaitMain { updated.takeIf { it } }

        // one of the two premium stories leads, the other follows it
        assertEquals(setOf("1008", "1009"), (listOf(item.content) + item.extraHeroContent.orEmpty()).map { it.id }.toSet())
        val search = StubServer.requests.single { it.requestUrl?.queryParameter("query") == "asset_by_ssts" }
        val variables = search.requestUrl!!.queryParameter("variables")!!
        assertTrue(variables, variables.contains("\"tagIds\":[\"premium\"]") && variables.contains("\"age\":\"2d\"") &&
            variables.contains("\"excludeIds\":[\"1001\"]") && variables.contains("\"pageSize\":4"))
        // the next premium module leaves out these too
        assertTrue(SectionNewsListViewModel.NewsListPremiumContentItem.extraExcludeIds.containsAll(listOf("1001", "1008", "1009")))
    }
}
