package com.alravik.android.news.features.base.news

import testing.AppProcessRunner
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.awaitMain
import testing.launch

/** The top stories tab's front, as the app's start opens it: its rows, a tap on a story, a refresh. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class SectionNewsListFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    @Test
    fun theFrontShowsItsStoriesOpensOneAndRefreshes() {
        val navigation = launch()
        // The front sits two fragment managers down, as the nav host's primary fragment's first
        // child. It is awaited because both are added after the start.
        val front = awaitMain {
            navigation.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment
                ?.childFragmentManager?.fragments?.firstOrNull() as SectionNewsListFragment?
        }
        val adapter = awaitMain { front.adapter }
        // the phone view model's rows of the home front, drawn in the list
        val story = (adapter.model.newsListItems.first() as NewsListViewModel.NewsListContentItem).content
        val list = front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)
        val headline = awaitMain { findText(list, story.headline) }

        // a tap on the story opens it
        generateSequence(headline as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // This is the intent the click started; if nothing started, it is null and the next line
        // fails.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ActivityStandaloneNews::class.java.name, opened.component!!.className)
        assertEquals(story.id, opened.getStringExtra(ActivityStandaloneNews.EXTRA_ASSET_ID))

        // the front's other stories follow the hero as rows (front cards show the short headline), as its config places them
        val rows = adapter.model.newsListItems.filterIsInstance<NewsListViewModel.NewsListContentItem>()
        // 1003 is the hero, shown with its full headline, so the loop below skips it.
        assertEquals(listOf("1003", "1001", "1002", "1004"), rows.map { it.content.id })
        for (row in rows.drop(1)) {
            // Rows off the screen have no views until the list is scrolled to them.
            list.scrollToPosition(adapter.model.newsListItems.indexOf(row))
            awaitMain { findText(list, row.content.shortHeadline) }
        }

        // a refresh loads the front again into a new adapter
        front.load(true)
        // The old adapter stays set until the reload ends, so this waits for a different instance.
        assertNotSame(adapter, awaitMain { front.adapter?.takeIf { it !== adapter } })
    }

    /**
     * Depth first, the first exact match of the whole text; null when no view matches.
     */
    private fun findText(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
