package com.alravik.android.news.features.base.news

import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.initContentApiService
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.PhoneSectionNewsListViewModel.ViewTypes
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.awaitMain
import testing.startWithConfig
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class PhoneSectionFrontTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Test
    fun aSectionsFrontBecomesTheRowsItsFrontConfigAsksFor() {
        // ads for readers without ad-free access (the bundled config makes every reader ad-free)
        startWithConfig(app) { it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": false") }
        initContentApiService(app, "https://%1\$scontent-api.content-host.example/assets?", "stub-key", "vinelandnj")
        val activity = Robolectric.buildActivity(ActivityNavigation::class.java).get()
        val weather = NewsContent.getNavigation(app, R.raw.nav_config).getModuleByName("weather")
        activity.navigateToSection(weather, false)

        val frontConfig = ApplicationConfiguration.getAppConfig(app).getFrontConfigsByColumnCount(FrontUtilities.getNumberOfFrontColumns(activity))["weather"]
        val loaded = AtomicReference<NavModuleContentLoader>()
        NavModuleContentLoader.create(app, weather, frontConfig).load(true, ContentRetriever.CachePolicy.PREFER_FRESH,
            object : ContentRetrievalListener<NavModuleContentLoader> {
                override fun onResponse(data: NavModuleContentLoader) = loaded.set(data)
                override fun onError(e: Exception) = throw e
            })
        val loader = awaitMain { loaded.get() }

        val model = PhoneSectionNewsListViewModel(activity, loader.mainFeed, weather, loader)
        // the big story first (its banner, its hero, ad 0, "Top Stories"), then the front's own
        // stories with the modules at the config's positions (the first ad's slot went to the big
        // story), the footer last
        assertEquals(listOf(ViewTypes.VIEW_TYPE_BIG_STORY, ViewTypes.VIEW_TYPE_CONTENT_HERO, ViewTypes.VIEW_TYPE_AD_0,
            ViewTypes.VIEW_TYPE_HEADER_TOP_STORIES,
            ViewTypes.VIEW_TYPE_CONTENT_HERO, ViewTypes.VIEW_TYPE_CONTENT, ViewTypes.VIEW_TYPE_CONTENT, ViewTypes.VIEW_TYPE_WEATHER,
            ViewTypes.VIEW_TYPE_LOCAL_PROMO, ViewTypes.VIEW_TYPE_CONTENT, ViewTypes.VIEW_TYPE_CAUGHT_UP, ViewTypes.VIEW_TYPE_FOOTER),
            model.newsListItems.map { it.viewType })
        val rows = model.newsListItems.filterIsInstance<NewsListViewModel.NewsListContentItem>()
        assertEquals(listOf("1003", "1001", "1002", "1004", "1005"), rows.map { it.content.id })
        assertEquals("Council votes tonight", rows[1].frontHeadline)
        assertEquals(true, rows[0].isBigStoryArticle)
        // the caught-up row counts the caught-up front's stories not yet read that this front does not show
        assertEquals(0, (model.newsListItems[10] as SectionNewsListViewModel.CaughtUpItem).caughtUpCount)
    }
}
