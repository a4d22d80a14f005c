package com.alravik.android.news.features.article.view

import testing.AppProcessRunner
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.article.ArticleViewModel
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.articleRow
import testing.awaitMain
import testing.next
import testing.startOnTopStories
import testing.tapStory

/** The article screen as the reader reaches it: the app started from the launcher, a story tapped on the front, or a deep link. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class ArticleFromAppStartTest {
    /**
     * A getter, so each use reads the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    /**
     * Clears Firebase's registered instances after each test, so the next test's app start does
     * not find one left over from this test.
     */
    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /** The headlines of the article's row of stories, once it is drawn. */
    private fun storyRow(screen: ActivityStandaloneNews) = articleRow(screen) { it.findViewById<LinearLayout>(R.id.related_content)?.takeIf { row -> row.childCount > 0 } }
        .let { row -> (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.related_content_headline).text.toString() } }

    /** The article's rows of related content (static more-like-this, related stories). */
    private fun relatedRows(screen: ActivityStandaloneNews) = (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ArticleView)
        .articleAdapter.viewModel.items.map { it.itemViewType }.filter { it == ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS || it == ArticleViewModel.VIEW_TYPE_RELATED }

    @Test
    fun aStoryTappedOnTheFrontHasTheFrontsOtherStoriesAsRelatedContentAndADeepLinkedOneNone() {
        // the home front's hero tapped: the front's three other stories, in the static more-like-this row (three at most)
        val front = startOnTopStories()
        val screen = tapStory(front, "Snow expected this weekend")
        // The takeIf turns a not-yet-bound, empty headline into null, so the wait goes on until
        // the tapped story's headline is drawn.
        assertEquals("Snow expected this weekend", awaitMain { screen.findViewById<TextView>(R.id.article_headline_view)?.text?.toString()?.takeIf { it.isNotEmpty() } })
        // The tapped hero is story 1003. The row holds the main feed's other stories in feed
        // order, so the front's order decides the expected list.
        assertEquals(front.contentLoader!!.mainFeed.contents.filter { it.id != "1003" }.map { it.headline }, storyRow(screen))
        // A front tap yields only the static more-like-this row, never a related-stories row.
        assertEquals(listOf(ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS), relatedRows(screen))

        // a deep link's story: no stories of a front
        Robolectric.buildActivity(ActivityDeepLink::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("dailyjournal://story/1001"))).setup()
        // The deep link's activity starts the article screen, so the test reads the next started
        // activity rather than the deep link's own.
        val linked = next(app, ActivityStandaloneNews::class.java)
        // relatedRows casts with `as`, which would throw before the article view is attached, so
        // this waits for its adapter first.
        awaitMain { (linked.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? ArticleView)?.articleAdapter }
        assertEquals(emptyList<Int>(), relatedRows(linked))
    }
}
