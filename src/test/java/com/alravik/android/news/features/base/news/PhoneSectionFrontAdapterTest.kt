package com.alravik.android.news.features.base.news

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdUtility
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.initContentApiService
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.euclid_repository.impl.PreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.R
import com.alravik.android.news.di.ActivityScopedModule
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.PhoneSectionNewsListViewModel.ViewTypes
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.view.LocalPromoViewTest
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.view.FrontHeroArticle
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class PhoneSectionFrontAdapterTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    private val clicked = mutableListOf<String>()

    private val listener = object : SectionNewsListFragment.SectionNewsListClickListener {
        override fun onContentClicked(content: Content, view: View?, position: Int) { clicked += "${content.id}@$position" }
        override fun onSaveClicked(content: Content, view: View?) {}
        override fun onShareClicked(content: Content, view: View?) {}
        override fun onLongClicked(content: Content, view: View?, position: Int) {}
        override fun onViewAllClicked(navModule: NavModule) {}
        override fun onCaughtUpViewClicked() {}
        override fun onViewAllTopicsClicked() {}
        override fun onManageTopicsClicked() {}
        override fun onDayGalleryClicked(content: Content, position: Int) {}
    }

    private fun load(weather: NavModule, activity: android.app.Activity): NavModuleContentLoader {
        val frontConfig = ApplicationConfiguration.getAppConfig(app).getFrontConfigsByColumnCount(FrontUtilities.getNumberOfFrontColumns(activity))["weather"]
        val loaded = AtomicReference<NavModuleContentLoader>()
        NavModuleContentLoader.create(app, weather, frontConfig).load(true, ContentRetriever.CachePolicy.PREFER_FRESH, object : ContentRetrievalListener<NavModuleContentLoader> {
            override fun onResponse(data: NavModuleContentLoader) = loaded.set(data)
            override fun onError(e: Exception) = throw e
        })
        return awaitMain { loaded.get() }
    }

    private fun adapter(activity: android.app.Activity, weather: NavModule, loader: NavModuleContentLoader) = PhoneSectionNewsListAdapter(
        activity, loader.mainFeed, weather, loader, listener,
        object : AdUtility.ParamountAdRequestListener {
            override fun onParamountAdRetrieved(adCount: Int) {}
            override fun onNonParamountAdRetrieved(adCount: Int) {}
            override fun onAdNotRetrieved(adCount: Int) {}
        },
        object : AdUtility.AdInteractionListener {},
        object : IconStatusUpdateRegistrationListener { override fun registerForIconStatusUpdate(icon: SavedArticleIcon) {} },
        object : FrontUtilities.EmailSubmissionListener { override fun onEmailSubmitted(email: String) {} },
        PreferencesRepository(PreferencesSynchKeeper(app.getSharedPreferences("StringTags.PREFERENCES", 0), app.getSharedPreferences("FlutterSharedPreferences", 0))),
        ActivityScopedModule.provideWeatherUrlProducer()
    )

    /** Lays the list out tall enough to bind every row. */
    private fun RecyclerView.layoutAll() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 100_000)
    }

    private fun types(adapter: PhoneSectionNewsListAdapter) = adapter.model.newsListItems.map { it.viewType }

    @Test
    fun aSectionsFrontBecomesBoundRowsRefreshesAndLoadsMoreWithAdsAndTaboola() {
        // ads shown; continuous load more (a "more stories" header on the first page, two pages);
        // Taboola's end-of-front group and one row on each load-more page
        startWithConfig(app) {
            it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": false").replace("\"generalConfig\": {", """"generalConfig": {
                "continuousLoadMore": {"enabled": true, "searchInterval": 1, "searchCount": 2},
                "taboola": {"enabled": true, "items": [
                  {"enabled": true, "id": "front-end", "positioning": "preLoadMore", "type": "standard", "adCount": 4, "includeHeader": true, "fronts": ["weather"]},
                  {"enabled": true, "id": "load-more", "positioning": "postLoadMore", "type": "inline", "adCount": 1, "includeHeader": false, "positions": [2], "fronts": ["weather"]}]},""")
        }
        initContentApiService(app, "https://%1\$scontent-api.content-host.example/assets?", "stub-key", "vinelandnj")
        val weather = NewsContent.getNavigation(app, R.raw.nav_config).getModuleByName("weather")
        Robolectric.buildActivity(ActivityNavigation::class.java).get().navigateToSection(weather, false)
        val activity = Robolectric.buildActivity(LocalPromoViewTest.HostActivity::class.java).setup().get()
        val adapter = adapter(activity, weather, load(weather, activity))
        // the list's context wraps the activity, as the front fragment's (Hilt's fragment context) does
        val list = RecyclerView(ContextThemeWrapper(activity, activity.theme)).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        list.adapter = adapter

        // the front config's rows (the big story first), then Taboola's header and its four
        // sponsored stories ahead of the load-more spinner
        val front = listOf(ViewTypes.VIEW_TYPE_BIG_STORY, ViewTypes.VIEW_TYPE_CONTENT_HERO, ViewTypes.VIEW_TYPE_AD_0,
            ViewTypes.VIEW_TYPE_HEADER_TOP_STORIES, ViewTypes.VIEW_TYPE_CONTENT_HERO, ViewTypes.VIEW_TYPE_CONTENT, ViewTypes.VIEW_TYPE_CONTENT,
            ViewTypes.VIEW_TYPE_WEATHER, ViewTypes.VIEW_TYPE_LOCAL_PROMO, ViewTypes.VIEW_TYPE_CONTENT, ViewTypes.VIEW_TYPE_CAUGHT_UP,
            ViewTypes.VIEW_TYPE_FOOTER)
        val taboola = listOf(ViewTypes.VIEW_TYPE_HEADER_TABOOLA) + List(4) { ViewTypes.VIEW_TYPE_CONTENT }
        awaitMain { types(adapter).takeIf { it.size > front.size + 1 } }
        assertEquals(front + taboola + ViewTypes.VIEW_TYPE_CONTINUOUS_LOAD_MORE, types(adapter))

        // bound into views: the big story's hero, the ad slot with its Ad Manager view, a sponsored
        // story marked as such; a tap on the second hero reports its story and position
        val adsBefore = AdManagerAdView.requests.size
        list.layoutAll()
        val hero = list.findViewHolderForAdapterPosition(1)!!.itemView as FrontHeroArticle
        assertEquals("Snow expected this weekend", hero.findViewById<TextView>(R.id.front_hero_title).text.toString())
        awaitMain { (AdManagerAdView.requests.size > adsBefore).takeIf { it } }
        val sponsoredRow = list.findViewHolderForAdapterPosition(front.size + 1)!!.itemView
        assertEquals("Ad Content", sponsoredRow.findViewById<TextView>(R.id.time2).text.toString())
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(listOf("1001@4"), clicked)

        // refresh: the ads are asked for again and the rows bound again
        val adsBeforeRefresh = AdManagerAdView.requests.size
        adapter.refreshAds()
        list.layoutAll()
        awaitMain { (AdManagerAdView.requests.size > adsBeforeRefresh).takeIf { it } }

        // the spinner, shown, loads the section's next page: "More Stories", its stories with an
        // ad after every fourth, Taboola's row at its position, and the spinner again (one page left)
        val before = adapter.itemCount - 1
        fun sponsored() = adapter.model.newsListItems.count { (it as? NewsListViewModel.NewsListContentItem)?.content is PhoneSectionNewsListAdapter.TaboolaPromo }
        awaitMain { sponsored().takeIf { it == 8 } }
        val page = types(adapter).drop(before)
        val content = ViewTypes.VIEW_TYPE_CONTENT
        assertEquals(listOf(ViewTypes.VIEW_TYPE_HEADER_MORE_STORIES, content, content) + List(4) { content } +
            listOf(content, content, 210, content, content, content, ViewTypes.VIEW_TYPE_CONTINUOUS_LOAD_MORE), page)
        assertEquals(listOf("1009", "1008", "", "", "", "", "1003", "4001", null, "1004", "1001", "1005"),
            adapter.model.newsListItems.drop(before + 1).dropLast(1).map { (it as? NewsListViewModel.NewsListContentItem)?.content?.id })
        // its ad row (type 210: the first load-more page's first ad) binds into an ad slot
        list.layoutAll()
        assertTrue(list.findViewHolderForAdapterPosition(before + 9) is SectionNewsListAdapter.AdViewHolder)
    }
}
