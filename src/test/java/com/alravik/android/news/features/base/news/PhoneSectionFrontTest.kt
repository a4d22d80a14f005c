package com.alravik.android.news.features.base.news

import testing.AppProcessRunner
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.PhoneSectionNewsListViewModel.ViewTypes
import com.alravik.android.news.features.front.view.FrontHeroArticle
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.awaitMain
import testing.startOnTopStories

/**
 * The phone front of a reader whose home (chosen in the settings) is the weather section, from the
 * app's start: the rows its front config asks for, a story opened, a refresh, load more with its
 * ads and Taboola's rows.
 */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class PhoneSectionFrontTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /** The app started on the reader's weather home (its modules as the served config gives them), the served config as [generalConfig] adds to it. */
    private fun startOnWeather(generalConfig: String, adFree: Boolean): SectionNewsListFragment {
        // Mode 0 is private. The weather home is written before the app starts, so the start reads
        // it.
        app.getSharedPreferences("StringTags.PREFERENCES", 0).edit().putString("defaultHomeScreen", "weather").commit()
        return startOnTopStories() {
            // The given text goes just after the opening brace of "generalConfig". Each caller's
            // text ends with a comma so the JSON stays valid.
            it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": $adFree").replace("\"generalConfig\": {", "\"generalConfig\": {$generalConfig")
        }
    }

    /** Lays the list out tall enough to bind every row. */
    private fun RecyclerView.layoutAll() {
        // A list 100,000 px tall lays out and binds every row, not just the first screen.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 100_000)
    }

    private fun types(adapter: SectionNewsListAdapter) = adapter.model.newsListItems.map { it.viewType }

    @Test
    fun aSectionsFrontBecomesItsRowsOpensAStoryRefreshesAndLoadsMoreWithAdsAndTaboola() {
        // ads shown; continuous load more (two pages); Taboola's end-of-front group and one row on each load-more page
        val front = startOnWeather("""
            "continuousLoadMore": {"enabled": true, "searchInterval": 1, "searchCount": 2},
            "taboola": {"enabled": true, "items": [
              {"enabled": true, "id": "front-end", "positioning": "preLoadMore", "type": "standard", "adCount": 4, "includeHeader": true, "fronts": ["weather"]},
              {"enabled": true, "id": "load-more", "positioning": "postLoadMore", "type": "inline", "adCount": 1, "includeHeader": false, "positions": [2], "fronts": ["weather"]}]},""",
            adFree = false)
        val adapter = front.adapter as PhoneSectionNewsListAdapter
        val list = front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)

        // the big story first (its banner, its hero, ad 0, "Top Stories"), then the front's own stories with
        // the modules at the config's positions, caught-up and the footer; Taboola's header and its four
        // sponsored stories ahead of the load-more spinner
        val rows = listOf(ViewTypes.VIEW_TYPE_BIG_STORY, ViewTypes.VIEW_TYPE_CONTENT_HERO, ViewTypes.VIEW_TYPE_AD_0,
            ViewTypes.VIEW_TYPE_HEADER_TOP_STORIES, ViewTypes.VIEW_TYPE_CONTENT_HERO, ViewTypes.VIEW_TYPE_CONTENT, ViewTypes.VIEW_TYPE_CONTENT,
            ViewTypes.VIEW_TYPE_WEATHER, ViewTypes.VIEW_TYPE_LOCAL_PROMO, ViewTypes.VIEW_TYPE_CONTENT, ViewTypes.VIEW_TYPE_CAUGHT_UP,
            ViewTypes.VIEW_TYPE_FOOTER)
        val taboola = listOf(ViewTypes.VIEW_TYPE_HEADER_TABOOLA) + List(4) { ViewTypes.VIEW_TYPE_CONTENT }
        // The twelve front rows are waited on, then more than the spinner alone, which means
        // Taboola's rows have come.
        awaitMain { types(adapter).takeIf { it.size > rows.size + 1 } }
        assertEquals(rows + taboola + ViewTypes.VIEW_TYPE_CONTINUOUS_LOAD_MORE, types(adapter))
        val stories = adapter.model.newsListItems.filterIsInstance<NewsListViewModel.NewsListContentItem>().take(5)
        assertEquals(listOf("1003", "1001", "1002", "1004", "1005"), stories.map { it.content.id })
        assertEquals(listOf(true, "Council votes tonight"), listOf(stories[0].isBigStoryArticle, stories[1].frontHeadline))
        // the caught-up row counts the caught-up front's stories not yet read that this front does not show
        assertEquals(0, (adapter.model.newsListItems[10] as SectionNewsListViewModel.CaughtUpItem).caughtUpCount)

        // bound into views: the big story's hero, the ad slot asking Ad Manager, a sponsored story marked as such
        val adsBefore = AdManagerAdView.requests.size
        // The ad row asks Ad Manager only once it is bound, hence the layout before the wait.
        list.layoutAll()
        val hero = list.findViewHolderForAdapterPosition(1)!!.itemView as FrontHeroArticle
        assertEquals("Snow expected this weekend", hero.findViewById<TextView>(R.id.front_hero_title).text.toString())
        awaitMain { (AdManagerAdView.requests.size > adsBefore).takeIf { it } }
        list.layoutAll()
        // Position 13 is the first sponsored story, just past the Taboola header at 12.
        assertEquals("Ad Content", list.findViewHolderForAdapterPosition(rows.size + 1)!!.itemView.findViewById<TextView>(R.id.time2).text.toString())

        // a tap on the second hero opens its story
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        // Position 4 is the second hero, story 1001.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ActivityStandaloneNews::class.java.name, opened.component!!.className)
        assertEquals("1001", opened.getStringExtra(ActivityStandaloneNews.EXTRA_ASSET_ID))

        // the spinner, shown, loads the section's next page: "More Stories", its stories with an ad after every
        // fourth, Taboola's row at its position, and the spinner again (one page left)
        val before = adapter.itemCount - 1
        fun sponsored() = adapter.model.newsListItems.count { (it as? NewsListViewModel.NewsListContentItem)?.content is PhoneSectionNewsListAdapter.TaboolaPromo }
        // Eight sponsored stories: the four of the end-of-front group and four from the load-more
        // row at position 2.
        awaitMain { sponsored().takeIf { it == 8 } }
        val content = ViewTypes.VIEW_TYPE_CONTENT
        assertEquals(listOf(ViewTypes.VIEW_TYPE_HEADER_MORE_STORIES, content, content) + List(4) { content } +
            listOf(content, content, 210, content, content, content, ViewTypes.VIEW_TYPE_CONTINUOUS_LOAD_MORE), types(adapter).drop(before))
        // Sponsored stories have an empty id, and the ad row is not content, so it gives null. The
        // ad follows the fourth real story: 1009, 1008, 1003, 4001.
        assertEquals(listOf("1009", "1008", "", "", "", "", "1003", "4001", null, "1004", "1001", "1005"),
            adapter.model.newsListItems.drop(before + 1).dropLast(1).map { (it as? NewsListViewModel.NewsListContentItem)?.content?.id })
        // its ad row (type 210: the first load-more page's first ad) binds into an ad slot
        list.layoutAll()
        // before + 9 is the ad row: header, two stories, four sponsored, two stories, then the ad.
        assertTrue(list.findViewHolderForAdapterPosition(before + 9) is SectionNewsListAdapter.AdViewHolder)

        // a refresh loads the front afresh, its ads asked for again
        val adsBeforeRefresh = AdManagerAdView.requests.size
        front.load(true)
        // A refresh replaces the adapter, so the test waits for a different instance, compared by
        // identity.
        val refreshed = awaitMain { front.adapter?.takeIf { it !== adapter } }
        // Only the front's own rows are compared. What follows may not have loaded yet.
        assertEquals(rows, types(refreshed).take(rows.size))
        list.layoutAll()
        awaitMain { (AdManagerAdView.requests.size > adsBeforeRefresh).takeIf { it } }
    }

    @Test
    fun anAdFreeReadersLoadMorePageHasNoAds() {
        // the served config's ad freedom: every reader is ad-free
        val front = startOnWeather("\"continuousLoadMore\": {\"enabled\": true, \"searchInterval\": 1, \"searchCount\": 2},", adFree = true)
        val adapter = front.adapter!!
        val page = front.contentLoader!!.mainFeed.contents

        val before = adapter.itemCount - 1
        // The front's own stories are fed back in as page 1 of load more.
        adapter.continuousLoadMore(page.toTypedArray(), 1, false)
        // Ad-free readers get the header, every story and the spinner, with no ad row between.
        assertEquals(listOf(ViewTypes.VIEW_TYPE_HEADER_MORE_STORIES) + List(page.size) { ViewTypes.VIEW_TYPE_CONTENT } +
            ViewTypes.VIEW_TYPE_CONTINUOUS_LOAD_MORE, types(adapter).drop(before))
    }
}
