package com.alravik.android.news.features.base.news

import testing.AppProcessRunner
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.Companion as T
import com.alravik.android.news.features.base.view.FrontGlossArticle
import com.alravik.android.news.features.front.view.FrontBigStoryHeroArticle
import com.alravik.android.news.features.front.view.ModuleCell
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.awaitMain
import testing.startOnTopStories
import java.time.Duration

/** The tablet front (two columns, a tall portrait screen that shows every row) of a reader whose home is the weather section, from the app's start. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class, qualifiers = "sw800dp-w800dp-h4000dp-port")
class TabletSectionFrontTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    @Test
    fun aSectionsFrontBecomesGroupingsWithTheirCellsFilledAndLoadsMoreInGroups() {
        // ads and continuous load-more (one page) on; the weather front on tablets: a grouping of a hero, an ad
        // and a gloss card, then an ad row
        app.getSharedPreferences("StringTags.PREFERENCES", 0).edit().putString("defaultHomeScreen", "weather").commit()
        val front = startOnTopStories() {
            // Each replace needs the served text exactly as spaced. If the text differs, nothing
            // changes and no error is raised.
            it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": false")
                .replace("\"generalConfig\": {", "\"generalConfig\": {\"continuousLoadMore\": {\"enabled\": true, \"searchInterval\": 1, \"searchCount\": 1},")
                .replace("\"phone\": {", """"tablet": {"weather": {"contentLength": 10, "modules": [
                    {"type": "grouping", "position": 0, "modules": [{"type": "hero"}, {"type": "ad"}, {"type": "glossy"}]},
                    {"type": "ad", "position": 1}]}}, "phone": {""")
        }
        // This cast holds only while the qualifiers make the app pick its tablet front.
        val adapter = front.adapter as TabletSectionNewsListAdapter
        val list = front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)
        val model = adapter.model
        // the big story's banner, its grouping (the hero alone), ad 0 and "Top Stories"; the config's
        // grouping and ad row; the footer
        assertEquals(listOf(T.VIEW_TYPE_BIG_STORY_HEADER, T.VIEW_TYPE_BIG_STORY_GROUPING_SINGLE, T.VIEW_TYPE_AD, T.VIEW_TYPE_HEADER_TOP_STORIES,
            T.VIEW_TYPE_GROUPING, T.VIEW_TYPE_AD, T.VIEW_TYPE_FOOTER), model.newsListItems.take(7).map { it.viewType })
        val grouping = (model.newsListItems[4] as TabletSectionNewsListViewModel.GroupingNewsListItem).groupingViewModel
        // the story cells take the front's stories in turn; the ad cell takes the next ad's count
        assertEquals(mapOf(0 to "1001", 2 to "1002"), grouping.content.mapValues { it.value.id })
        // Ads are counted in list order: 0 in the big story's block, 1 the grouping's ad cell, 2
        // the ad row.
        assertEquals(listOf(1, 2), listOf(grouping.adCount, (model.newsListItems[5] as SectionNewsListViewModel.SectionNewsListAdItem).adCount))

        // the big story's grouping shown: its hero card, which opens the story
        val bigStory = shownRow(list, 1)
        assertEquals(FrontBigStoryHeroArticle::class.java, bigStory[0].getChildAt(0).javaClass)
        bigStory[0].getChildAt(0).performClick()
        // The big story, 1003, is not one of the grouping's 1001 and 1002.
        assertEquals("1003", shadowOf(app).nextStartedActivity.getStringExtra(ActivityStandaloneNews.EXTRA_ASSET_ID))

        // the grouping shown: each cell gets its module's card
        val cells = shownRow(list, 4)
        // In this grouping both story cells, the hero's included, get the gloss card.
        assertEquals(listOf(FrontGlossArticle::class.java, FrontGlossArticle::class.java), listOf(0, 2).map { cells[it].getChildAt(0).javaClass })
        // The ad cell holds its one ad view.
        assertEquals(1, cells[1].childCount)

        // the spinner, shown at the start, loaded the section's next page: the stories not in the groupings, in groups of 5
        // (each with an ad), the last group with the stories left over, after a header
        val group = await { (model.newsListItems.getOrNull(8) as? TabletSectionNewsListViewModel.LoadMoreNewsListItem) }
        // The footer stays at 6; the loaded page's rows come after it and the row at 7.
        assertEquals(listOf(T.VIEW_TYPE_FOOTER, -21, T.VIEW_TYPE_LOAD_MORE_GROUPING, T.VIEW_TYPE_LOAD_MORE_GROUPING), model.newsListItems.drop(6).map { it.viewType })
        // Five stories make a full group; 1005, the sixth left over, starts the last group.
        assertEquals(listOf("1009", "1008", "1003", "4001", "1004"), group.loadMoreGroupingViewModel.contentList.map { it.id })
        assertEquals(listOf("1005"), (model.newsListItems[9] as TabletSectionNewsListViewModel.LoadMoreNewsListItem).loadMoreGroupingViewModel.contentList.map { it.id })
    }

    /** [value], with the main looper's clock moving on (the list's layout passes, the cells filled one at a time). */
    private fun <V : Any> await(value: () -> V?): V = awaitMain {
        // Each poll moves the main looper's clock 8 ms, so posts delayed by the layout and the
        // cell filling get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8))
        value()
    }

    /** The cells of row [position], shown, once no cell has been added to for a while. */
    private fun shownRow(list: RecyclerView, position: Int): List<ModuleCell> {
        // The row counts as filled once its cells' child count is nonzero and the same on 6 polls
        // in a row after it first appears. That is 7 polls, at least 48 ms of looper time.
        var idle = 0
        var before = -1
        return await {
            // The holder is null until the row is laid out; the empty list gives 0 and the wait
            // goes on.
            val cells = list.findViewHolderForAdapterPosition(position)?.itemView?.let { cellsOf(it) }.orEmpty()
            val filled = cells.sumOf { it.childCount }
            if (filled > 0 && filled == before) idle++ else idle = 0
            before = filled
            cells.takeIf { idle > 5 }
        }
    }

    /**
     * The search stops at a ModuleCell and does not look for cells inside it.
     */
    private fun cellsOf(view: View): List<ModuleCell> = when (view) {
        is ModuleCell -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { cellsOf(view.getChildAt(it)) }
        else -> emptyList()
    }
}
