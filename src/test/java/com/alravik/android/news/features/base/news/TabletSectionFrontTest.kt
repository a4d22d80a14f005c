package com.alravik.android.news.features.base.news

import android.os.Looper
import android.widget.FrameLayout
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.initContentApiService
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.front.ModuleGrouping
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.Companion as T
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.grouping.FrontGroupingLayout
import com.alravik.android.news.features.front.modules.HeroModule
import com.alravik.android.news.features.front.modules.StandardModule
import com.alravik.android.news.features.front.view.FrontArticle
import com.alravik.android.news.features.front.view.ModuleCell
import com.alravik.android.news.features.base.view.FrontGlossArticle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.awaitMain
import testing.startWithConfig
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class, qualifiers = "sw600dp-port")
class TabletSectionFrontTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Test
    fun aSectionsFrontBecomesGroupingsWithTheirCellsFilled() {
        // ads for readers without ad-free access; the weather front on tablets: a grouping of a
        // hero, two stories, an ad and a gloss card, an ad row, then a grouping of two stories
        startWithConfig(app) {
            it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": false")
                .replace("\"tablet\": {}", """"tablet": {"weather": {"contentLength": 10, "modules": [
                    {"type": "grouping", "position": 0, "modules": [{"type": "hero"}, {"type": "standard"}, {"type": "standard"}, {"type": "ad"}, {"type": "glossy"}]},
                    {"type": "ad", "position": 1},
                    {"type": "grouping", "position": 2, "layout": "front_three_col_8", "modules": [{"type": "standard"}, {"type": "standard"}]}]}}""")
        }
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

        val model = TabletSectionNewsListViewModel(activity, loader.mainFeed, weather, loader)
        // the big story's banner, its grouping (the hero alone), ad 0 and "Top Stories"; then the
        // config's groupings with the ad row between them, the footer last
        assertEquals(listOf(T.VIEW_TYPE_BIG_STORY_HEADER, T.VIEW_TYPE_BIG_STORY_GROUPING_SINGLE, T.VIEW_TYPE_AD, T.VIEW_TYPE_HEADER_TOP_STORIES,
            T.VIEW_TYPE_GROUPING, T.VIEW_TYPE_AD, T.VIEW_TYPE_GROUPING, T.VIEW_TYPE_FOOTER), model.newsListItems.map { it.viewType })
        val first = (model.newsListItems[4] as TabletSectionNewsListViewModel.GroupingNewsListItem).groupingViewModel
        val second = (model.newsListItems[6] as TabletSectionNewsListViewModel.GroupingNewsListItem).groupingViewModel
        // the story cells take the front's stories in turn; the ad cell takes the next ad's count
        assertEquals(mapOf(0 to "1001", 1 to "1002", 2 to "1004", 4 to "1005"), first.content.mapValues { it.value.id })
        assertEquals(mapOf(0 to "1006", 1 to "1007"), second.content.mapValues { it.value.id })
        assertEquals(listOf(0, 1, 2, 3), listOf(0, 1, 2, 4).map { first.contentCount[it] })
        assertEquals(1, first.adCount)
        assertEquals(2, (model.newsListItems[5] as SectionNewsListViewModel.SectionNewsListAdItem).adCount)
        assertEquals(R.layout.front_three_col_8, second.getLayoutId())

        // a grouping laid out: its template's cells each get their module's card, one every 8 ms
        val screen = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val layout = FrontGroupingLayout(screen, first.getLayoutId())
        screen.setContentView(layout)
        layout.setAdapter(ModuleGrouping(listOf(HeroModule(screen, first.content[0], null, null, null, false, false, false, null),
            StandardModule(screen, first.content[1], null, null, null, null))))
        val cells = cellsOf(layout)
        awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8))
            cells.takeIf { it[1].childCount == 1 }
        }
        assertEquals(8, cells.size)
        assertEquals(FrontGlossArticle::class.java, cells[0].getChildAt(0).javaClass)
        assertEquals(FrontArticle::class.java, cells[1].getChildAt(0).javaClass)
        assertEquals(0, cells[2].childCount)
    }

    private fun cellsOf(view: android.view.View): List<ModuleCell> = when (view) {
        is ModuleCell -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { cellsOf(view.getChildAt(it)) }
        else -> emptyList()
    }
}
