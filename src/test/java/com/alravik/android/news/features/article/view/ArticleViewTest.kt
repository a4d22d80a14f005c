package com.alravik.android.news.features.article.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.article.ArticleViewModel
import com.alravik.android.news.features.base.utils.TaboolaUtils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.ConfigTestApp
import testing.HiltTestActivity
import testing.awaitMain
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class ArticleViewTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Before
    fun setUp() {
        RealmDb.initializeRealmInstance(app)
        // the app's start: the atoms config, then the config's tasks start the subscription manager
        startWithConfig(app)
    }

    // the stand-in content API's story 1001, as a front lists it: its photo (2001) not loaded yet;
    // tagged as a live story
    private fun story(protection: String) = Parser.objectMapper.readValue(
        """{"id": "1001", "type": "text", "headline": "City council approves new budget", "siteCode": "vinelandnj",
           "topics": [{"id": "5b84e8dc-2a50-4c5c-9293-bf6a6fc9fe8c", "name": "live", "excludedFromFollowing": true}],
           "url": "https://www.news-site.example/story/1001/", "contentProtectionState": "$protection", "assetIds": ["2001"],
           "body": [{"type": "asset", "value": "2001"}, {"type": "text", "value": "<p>The council voted 5-2.</p>"}]}""",
        ContentImpl::class.java) as Article

    private fun articleView(article: Article): ArticleView {
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        return ArticleView(activity).also {
            activity.setContentView(it)
            it.setArticleInfo(article, null, "news", false, true, null, null)
        }
    }

    @Test
    fun aPartlyLoadedStoryIsFilledAndShownAndItsFirstScrollIsRecorded() {
        val view = articleView(story("free"))
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_article)
        assertEquals(View.INVISIBLE, recycler.visibility)

        // the photo arrives from the content API, then the story shows
        val types = awaitMain { view.articleAdapter?.viewModel?.items?.map { it.itemViewType } }
        assertEquals(View.VISIBLE, recycler.visibility)
        assertEquals("City council approves new budget", view.findViewById<TextView>(R.id.article_headline_view).text.toString())
        // the bundled config's ad freedom makes every reader ad-free: no ad slots
        assertEquals(listOf(ArticleViewModel.VIEW_TYPE_IMAGE, ArticleViewModel.VIEW_TYPE_HTML_TEXT, ArticleViewModel.VIEW_TYPE_END_OF_TEXT),
            types.take(3))
        assertEquals(View.GONE, view.findViewById<View>(R.id.paywall_blocker_modal).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.live_label).visibility)

        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.insert(Session().apply { id = 1 }) } }
        assertFalse(RealmDb.isViewed("1001"))
        recycler.smoothScrollBy(0, 50)
        awaitMain { RealmDb.isViewed("1001").takeIf { it } }
    }

    @Test
    fun aPremiumStoryStaysBlockedForAReaderWithoutMarketAccess() {
        val view = articleView(story("premium"))
        awaitMain { view.articleAdapter }
        // the market-access updates keep the blocker up: the reader has no access to this market
        awaitMain { app.dataScope.testScheduler.advanceUntilIdle(); true }
        assertTrue(view.paywallBlockerShown)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.paywall_blocker_modal).visibility)
    }

    @Test
    fun taboolasRecommendedPagesFillTheRowsUnderTheStory() {
        // Taboola's recommendations under stories, for readers without ad-free access
        startWithConfig(app) {
            it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": false")
                .replace("\"siteCode\": \"vinelandnj\",", "\"siteCode\": \"vinelandnj\", \"taboolaArticleRecommendationsEnabled\": true,")
        }
        val view = articleView(story("free"))
        val adapter = awaitMain { view.articleAdapter }
        val items = adapter.viewModel.items
        val taboola = items.filterIsInstance<ArticleViewModel.TaboolaItem>().single()
        assertEquals(ArticleViewModel.VIEW_TYPE_TABOOLA_HEADER, items[items.indexOf(taboola) - 1].itemViewType)
        awaitMain { taboola.recommendations.takeIf { it.isNotEmpty() } }

        // asked for the story's page in a new session, whose id the answer gives for the next request
        val request = StubServer.requests.single { it.path!!.startsWith("/recommendations.get?") }.requestUrl!!
        assertEquals("text", request.queryParameter("source.type"))
        assertEquals("https://www.news-site.example/story/1001/", request.queryParameter("source.url"))
        assertEquals("init", request.queryParameter("user.session"))
        assertEquals("stub-taboola-session-1", TaboolaUtils.getCurrentSession(app))

        // the header shows over the four recommended pages
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_article)
        val position = items.indexOf(taboola)
        recycler.scrollToPosition(position)
        val row = awaitMain { recycler.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.VISIBLE, recycler.findViewHolderForAdapterPosition(position - 1)!!.itemView.visibility)
        assertEquals(listOf("Five garden tools every home owner should know", "How to plan a weekend trip on a budget",
            "The kitchen upgrade that pays for itself", "Why readers are switching to e-bikes"),
            row.findViewById<LinearLayout>(R.id.related_content).children
                .map { it.findViewById<TextView>(R.id.related_content_headline).text.toString() }.toList())
    }
}
