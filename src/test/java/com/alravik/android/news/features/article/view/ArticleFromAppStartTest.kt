package com.alravik.android.news.features.article.view

import testing.AppProcessRunner
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.awaitMain
import testing.launch

/** The article screen as the reader reaches it: the app started from the launcher, a top story tapped. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class ArticleFromAppStartTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    @Test
    fun aTopStoryTappedOpensItsArticleInTheAppsComponent() {
        val shell = launch()

        // the top stories tab's front, loaded from the stand-in content API
        val front = awaitMain {
            shadowOf(Looper.getMainLooper()).idle()
            shell.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment
                ?.childFragmentManager?.fragments?.filterIsInstance<SectionNewsListFragment>()?.firstOrNull()
                ?.takeIf { it.contentLoader != null }
        }
        val story = front.contentLoader!!.mainFeed.contents.filterIsInstance<Article>().first()
        front.sectionNewsListClickListener.onContentClicked(story, null, 0)

        // the story's screen: the app's component injects its article view, which shows the story
        val opened: Intent = awaitMain { shadowOf(app).nextStartedActivity }
        assertEquals(ActivityStandaloneNews::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(ActivityStandaloneNews::class.java, opened).setup().get()
        val headline = awaitMain { screen.findViewById<TextView>(R.id.article_headline_view)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals(story.headline, headline)
        val view = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ArticleView
        assertEquals(story.id, awaitMain { view.articleAdapter }.article.id)
    }
}
