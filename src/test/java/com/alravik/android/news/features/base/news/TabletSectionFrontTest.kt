package com.alravik.android.news.features.base.news

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdUtility
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.initContentApiService
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.euclid_repository.impl.PreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.Companion as T
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.view.FrontGlossArticle
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.view.FrontArticle
import com.alravik.android.news.features.front.view.FrontBigStoryHeroArticle
import com.alravik.android.news.features.front.view.ModuleCell
import com.alravik.android.weather.utils.IWeatherUrlProducer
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
    private val opened = mutableListOf<Pair<String, Int>>()

    @Test
    fun aSectionsFrontBecomesGroupingsWithTheirCellsFilledAndLoadsMoreInGroups() {
        // ads and continuous load-more on; the weather front on tablets: a grouping of a hero, two
        // stories, an ad and a gloss card, an ad row, then a grouping of two stories
        startWithConfig(app) {
            it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": false")
                .replace("\"generalConfig\": {", "\"generalConfig\": {\"continuousLoadMore\": {\"enabled\": true, \"searchInterval\": 1},")
                .replace("\"tablet\": {}", """"tablet": {"weather": {"contentLength": 10, "modules": [
                    {"type": "grouping", "position": 0, "modules": [{"type": "hero"}, {"type": "standard"}, {"type": "standard"}, {"type": "ad"}, {"type": "glossy"}]},
                    {"type": "ad", "position": 1},
                    {"type": "grouping", "position": 2, "layout": "front_three_col_8", "modules": [{"type": "standard"}, {"type": "standard"}]}]}}""")
        }
        initContentApiService(app, "https://%1\$scontent-api.content-host.example/assets?", "stub-key", "vinelandnj")
        val weather = NewsContent.getNavigation(app, R.raw.nav_config).getModuleByName("weather")
        Robolectric.buildActivity(ActivityNavigation::class.java).get().navigateToSection(weather, false)
        val frontConfig = ApplicationConfiguration.getAppConfig(app).getFrontConfigsByColumnCount(FrontUtilities.getNumberOfFrontColumns(
            Robolectric.buildActivity(Activity::class.java).get()))["weather"]
        val loaded = AtomicReference<NavModuleContentLoader>()
        NavModuleContentLoader.create(app, weather, frontConfig).load(true, ContentRetriever.CachePolicy.PREFER_FRESH,
            object : ContentRetrievalListener<NavModuleContentLoader> {
                override fun onResponse(data: NavModuleContentLoader) = loaded.set(data)
                override fun onError(e: Exception) = throw e
            })
        val loader = awaitMain { loaded.get() }

        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = TabletSectionNewsListAdapter(screen, loader.mainFeed, weather, loader, clicks,
            object : AdUtility.ParamountAdRequestListener {
                override fun onParamountAdRetrieved(adCount: Int) {}
                override fun onNonParamountAdRetrieved(adCount: Int) {}
                override fun onAdNotRetrieved(adCount: Int) {}
            }, object : AdUtility.AdInteractionListener {},
            object : IconStatusUpdateRegistrationListener { override fun registerForIconStatusUpdate(icon: SavedArticleIcon) {} },
            object : FrontUtilities.EmailSubmissionListener { override fun onEmailSubmitted(email: String) {} },
            PreferencesRepository(PreferencesSynchKeeper(app.getSharedPreferences("prefs", 0), app.getSharedPreferences("flutter", 0))),
            weatherUrls)
        val model = adapter.model
        // the big story's banner, its grouping (the hero alone), ad 0 and "Top Stories"; the
        // config's groupings with the ad row between them; the footer, the load-more spinner
        assertEquals(listOf(T.VIEW_TYPE_BIG_STORY_HEADER, T.VIEW_TYPE_BIG_STORY_GROUPING_SINGLE, T.VIEW_TYPE_AD, T.VIEW_TYPE_HEADER_TOP_STORIES,
            T.VIEW_TYPE_GROUPING, T.VIEW_TYPE_AD, T.VIEW_TYPE_GROUPING, T.VIEW_TYPE_FOOTER, -26), model.newsListItems.map { it.viewType })
        val first = (model.newsListItems[4] as TabletSectionNewsListViewModel.GroupingNewsListItem).groupingViewModel
        // the story cells take the front's stories in turn; the ad cell takes the next ad's count
        assertEquals(mapOf(0 to "1001", 1 to "1002", 2 to "1004", 4 to "1005"), first.content.mapValues { it.value.id })
        assertEquals(listOf(0, 1, 2, 3), listOf(0, 1, 2, 4).map { first.contentCount[it] })
        assertEquals(listOf(1, 2), listOf(first.adCount, (model.newsListItems[5] as SectionNewsListViewModel.SectionNewsListAdItem).adCount))
        // a grouping row's view type is its position, so it gets its own template
        assertEquals(4, adapter.getItemViewType(4))

        // the grouping laid out: each cell gets its module's card, one cell every 8 ms
        val cells = showRow(adapter, screen, 4)
        assertEquals(listOf(FrontGlossArticle::class.java, FrontArticle::class.java, FrontArticle::class.java),
            (0..2).map { cells[it].getChildAt(0).javaClass })
        assertEquals(FrontGlossArticle::class.java, cells[4].getChildAt(0).javaClass)
        assertEquals(listOf(1, 0), listOf(cells[3].childCount, cells[5].childCount))

        // the big story's grouping: its hero card, which opens the story
        val bigStory = showRow(adapter, screen, 1)
        bigStory[0].getChildAt(0).performClick()
        assertEquals(FrontBigStoryHeroArticle::class.java, bigStory[0].getChildAt(0).javaClass)
        assertEquals(listOf("1003" to 0), opened)

        // a page of load-more: the stories not in the groupings yet, in groups of 5 with an ad, after a header
        val page = AtomicReference<List<Content>>()
        loadContentsList(true, listOf("1001", "1003", "1008", "1009", "4001", "3001", "2001"), listener = object : ContentRetrievalListener<List<Content>> {
            override fun onResponse(data: List<Content>) = page.set(data)
            override fun onError(e: Exception) = throw e
        })
        adapter.continuousLoadMore(awaitMain { page.get() }.toTypedArray(), 1, false)
        assertEquals(listOf(T.VIEW_TYPE_FOOTER, -21, T.VIEW_TYPE_LOAD_MORE_GROUPING, -26), model.newsListItems.takeLast(4).map { it.viewType })
        val group = model.newsListItems[9] as TabletSectionNewsListViewModel.LoadMoreNewsListItem
        assertEquals(listOf("1003", "1008", "1009", "4001", "3001"), group.loadMoreGroupingViewModel.contentList.map { it.id })
        val more = showRow(adapter, screen, 9)
        // the gallery is a gloss card; the ad after the fifth story
        assertEquals(listOf(FrontArticle::class.java, FrontGlossArticle::class.java), listOf(0, 3).map { more[it].getChildAt(0).javaClass })
        assertEquals(listOf(1, 0), listOf(more[5].childCount, more[6].childCount))
    }

    /** Creates and binds row [position] in [screen] and runs the looper until its grouping's cells are filled. */
    private fun showRow(adapter: TabletSectionNewsListAdapter, screen: Activity, position: Int): List<ModuleCell> {
        val holder: RecyclerView.ViewHolder = adapter.onCreateViewHolder(FrameLayout(screen), adapter.getItemViewType(position))
        screen.setContentView(holder.itemView)
        adapter.onBindViewHolder(holder, position)
        val cells = cellsOf(holder.itemView)
        var idle = 0
        // filled once no cell has been added to for a while
        awaitMain {
            val before = cells.sumOf { it.childCount }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8))
            if (before > 0 && cells.sumOf { it.childCount } == before) idle++ else idle = 0
            cells.takeIf { idle > 5 }
        }
        return cells
    }

    private fun cellsOf(view: View): List<ModuleCell> = when (view) {
        is ModuleCell -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { cellsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    private val clicks = object : SectionNewsListFragment.SectionNewsListClickListener {
        override fun onViewAllClicked(navModule: NavModule) {}
        override fun onCaughtUpViewClicked() {}
        override fun onViewAllTopicsClicked() {}
        override fun onManageTopicsClicked() {}
        override fun onDayGalleryClicked(content: Content, position: Int) {}
        override fun onContentClicked(content: Content, view: View?, position: Int) { opened.add(content.id to position) }
        override fun onSaveClicked(content: Content, view: View?) {}
        override fun onShareClicked(content: Content, view: View?) {}
        override fun onLongClicked(content: Content, view: View?, position: Int) {}
    }

    private val weatherUrls = object : IWeatherUrlProducer {
        override fun produceWeatherCurrentConditionsUrl(context: android.content.Context, locationId: String) = ""
        override fun produceWeatherRadarUrl(context: android.content.Context, locationId: String) = ""
        override fun produceWeatherHourlyUrl(context: android.content.Context, locationId: String) = ""
        override fun produceWeatherDailyUrl(context: android.content.Context, locationId: String) = ""
        override fun produceWeatherSearchUrl(context: android.content.Context, latLng: String) = ""
    }
}
