package com.alravik.android.news.features.article.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.article.ArticleViewModel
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
}
