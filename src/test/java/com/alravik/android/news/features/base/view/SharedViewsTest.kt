/*
 * Drives three shared views directly, with the application as their context and no activity: the
 * follow-topic button, the saved-article icon and the front's top-info line. setUp starts the app
 * with its config before each test, and processEnds clears Firebase after it. Each test builds its
 * view, sets its data, triggers the view's own update step and then reads the text or selection
 * state that results.
 */
package com.alravik.android.news.features.base.view

import testing.AppProcessRunner
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.BuildConfig
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView
import com.alravik.android.news.features.base.front.FrontContentViewModel
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.BillingServiceStub
import stubs.StubServer
import testing.awaitMain
import testing.freshStart
import testing.startWithConfig

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class SharedViewsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startWithConfig(app)
    }

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    @Test
    fun followButtonFollowsOnClickUnlessItsPreconditionFails() {
        val button = FollowTopicButton(app)
        // No precondition listener is given (null), so the first click goes straight to following.
        button.setTopic("schools", "Schools", "topic", false, null)
        assertEquals("Follow", button.text.toString())

        button.performClick()
        // The click writes the follow through FollowedTopicUtil, and the button's label changes to
        // match.
        assertTrue(FollowedTopicUtil.isTopicFollowed(app, "schools"))
        assertEquals("Following", button.text.toString())
        // and sent to the user platform: its bucket is read first (an anonymous reader's is not written)
        awaitMain { StubServer.requests.find { it.method == "GET" && it.requestUrl!!.encodedPath().endsWith("/user/attributes/") } }

        // The same topic is bound again, now with a listener whose precondition is never met.
        button.setTopic("schools", "Schools", "topic", false, object : FollowTopicButton.PreConditionClickListener {
            override fun isPreConditionMet() = false
        })
        button.performClick()
        // The topic is still followed after this click, so a failed precondition stops the click
        // from changing the follow state.
        assertTrue(FollowedTopicUtil.isTopicFollowed(app, "schools"))
    }

    @Test
    fun savedIconShowsWhetherItsArticleIsSaved() {
        // A new icon whose id is not in SavedContent starts unselected.
        val icon = SavedArticleIcon(app)
        icon.articleId = "saved-icon-article"
        assertFalse(icon.isSelected)

        SavedContent.putAll(listOf("saved-icon-article"))
        try {
            // The icon is asked to check the saved list again after the id was added, and it then
            // shows as selected.
            icon.updateImage()
            assertTrue(icon.isSelected)
        } finally {
            // the saved articles are held for the whole run: later tests start without this one
            SavedContent.getSavedArticles().savedArticlesIds.remove("saved-icon-article")
        }
    }

    @Test
    fun topInfoShowsTheTopicsHatOrTheAppendedLabelOnEachBinding() {
        // The fixed 1000 by 100 size gives measure, layout and draw a width to work with.
        val view = FrontArticleTopInfoView(app).apply { layoutParams = ViewGroup.LayoutParams(1000, 100) }
        // Each binding runs a full measure, layout and draw before the text is read, so what is
        // compared is the text the view holds after drawing.
        fun bind(topic: String, appended: String?, useTopicHat: Boolean): String {
            // The top info is always "NEWS"; only the topic, the appended label and the hat flag
            // change.
            view.setData(FrontContentViewModel().also { it.topic = topic; it.topInfo = "NEWS"; it.appendedTopInfo = appended }, useTopicHat)
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1000, 100)
            view.draw(Canvas())
            return view.text.toString()
        }
        // a topic equal to the top info shows once; the next story's different topic shows with its top info
        assertEquals("news", bind("news", null, true))
        // The same view is bound a second time. "news" against "NEWS" showed once, as the topic,
        // while "Schools" shows before its top info, so the earlier binding leaves nothing behind.
        assertEquals("Schools  |  NEWS", bind("Schools", null, true))
        // without the topic hat, a premium story's label follows its top info
        assertEquals("NEWS  SUBSCRIBER", bind("Schools", "SUBSCRIBER", false))
    }
}
