package com.alravik.android.news.features.article.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.article.ArticleViewModel
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld
import com.alravik.android.news.features.base.utils.TaboolaUtils
import com.alravik.android.news.features.notifications.ActivityPushAlertReceiver
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.firebase.FirebaseApp
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BillingServiceStub
import stubs.StubServer
import testing.AppProcessRunner
import testing.articleRow
import testing.awaitMain
import testing.findText
import testing.next
import testing.startOnTopStories
import testing.tapStory

/** The article screen's paywall and Taboola rows and its first scroll, as a reader reaches them from the app's start. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class ArticleViewTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    private fun articleView(screen: ActivityStandaloneNews) = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ArticleView

    @Test
    fun aPremiumStoryFromAnAlertOpensOnceTheReaderHasPaidOnItsBlockersOfferScreen() {
        startOnTopStories()
        // the alert of the stand-in's premium story 1008 tapped: blocked for a reader without access
        Robolectric.buildActivity(ActivityPushAlertReceiver::class.java, ActivityPushAlertReceiver.getPushAlertContentIntent(app, 7,
            "1008", "Inside the county's water deal", "a1", null, null, false, "")).setup()
        val screen = next(app, ActivityStandaloneNews::class.java)
        awaitMain { articleView(screen).articleAdapter }
        val blocker = screen.findViewById<View>(R.id.paywall_blocker_modal)
        assertEquals(View.VISIBLE, blocker.visibility)
        // its scrim hides the story under it
        assertEquals(255, Color.alpha((blocker.findViewById<View>(R.id.background).background as ColorDrawable).color))

        // the blocker's subscribe button opens the offer screen; its store flow ends unpaid: still blocked
        blocker.findViewById<View>(R.id.paywall_button).performClick()
        val offers = next(app, ActivitySubscriptionSelection::class.java)
        val subscribe = offers.findViewById<View>(R.id.primary_subscribe_button)
        subscribe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, blocker.visibility)

        // paid: the offer screen closes, the app opens create-account and the reader signs in there
        BillingServiceStub.nextPurchaseSucceeds()
        subscribe.performClick()
        awaitMain { offers.isFinishing.takeIf { it } }
        val page = awaitMain { shadowOf(app).nextStartedActivity?.getStringExtra("gup_url") }
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(page).build()).execute()
        assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
        // back on the story: the blocker is gone and the body shows
        awaitMain { blocker.takeIf { it.visibility == View.GONE } }
        articleRow(screen) { findText(it, "For subscribers.") }
    }

    @Test
    fun taboolasRecommendedPagesFillTheRowsUnderTheStory() {
        // Taboola's recommendations under stories, for readers without ad-free access
        val front = startOnTopStories() {
            it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": false")
                .replace("\"siteCode\": \"vinelandnj\",", "\"siteCode\": \"vinelandnj\", \"taboolaArticleRecommendationsEnabled\": true,")
        }
        val screen = tapStory(front, "Snow expected this weekend")
        val adapter = awaitMain { articleView(screen).articleAdapter }
        val items = adapter.viewModel.items
        val taboola = items.filterIsInstance<ArticleViewModel.TaboolaItem>().single()
        assertEquals(ArticleViewModel.VIEW_TYPE_TABOOLA_HEADER, items[items.indexOf(taboola) - 1].itemViewType)
        awaitMain { taboola.recommendations.takeIf { it.isNotEmpty() } }

        // asked for the story's page in a new session, whose id the answer gives for the next request
        val request = StubServer.requests.single { it.path!!.startsWith("/recommendations.get?") }.requestUrl!!
        assertEquals("text", request.queryParameter("source.type"))
        assertEquals("https://www.news-site.example/story/1003/", request.queryParameter("source.url"))
        assertEquals("init", request.queryParameter("user.session"))
        assertEquals("stub-taboola-session-1", TaboolaUtils.getCurrentSession(app))

        // the header shows over the four recommended pages
        val recycler = screen.findViewById<RecyclerView>(R.id.recycler_article)
        val position = items.indexOf(taboola)
        recycler.scrollToPosition(position)
        val row = awaitMain { recycler.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.VISIBLE, recycler.findViewHolderForAdapterPosition(position - 1)!!.itemView.visibility)
        assertEquals(listOf("Five garden tools every home owner should know", "How to plan a weekend trip on a budget",
            "The kitchen upgrade that pays for itself", "Why readers are switching to e-bikes"),
            row.findViewById<LinearLayout>(R.id.related_content).children
                .map { it.findViewById<TextView>(R.id.related_content_headline).text.toString() }.toList())
    }

    @Test
    fun theFirstScrollRecordsTheViewInRealmTheReadersProfileAndRecAiTraining() {
        val front = startOnTopStories() { it.replace("\"personalizedModules\"", "\"feed_recai\": {\"enabled\": true}, \"personalizedModules\"") }
        val screen = tapStory(front, "Snow expected this weekend")
        val list = screen.findViewById<RecyclerView>(R.id.recycler_article)
        assertEquals(emptyList<String>(), RealmDb.viewedContentIdStrings())

        // the reader drags the story up once
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 1000f, MotionEvent.ACTION_UP to 1000f)) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500f, y, 0))
        }
        // story 1003 (news/weather): viewed in the app's Realm store, a read of news in the profile, a RecAI training event
        assertEquals(listOf("1003"), RealmDb.viewedContentIdStrings())
        assertEquals(mapOf("news" to 1), ReaderProfileRepositoryOld.getReaderProfile(app).sectionConsumeCount)
        val event = awaitMain { StubServer.requests.find { it.method == "POST" && it.path == "/recai/v1/event" } }
        assertTrue(event.body.readUtf8().contains("1003"))

        // the story's video row shows the video's still picture
        articleRow(screen) { it.findViewById<TextView>(R.id.video_title)?.takeIf { t -> t.text == "Snow plows on Main Street" } }
        awaitMain { StubServer.requests.firstOrNull { it.path == "/video/3001-still.png" } }
    }
}
