package com.alravik.android.news.features.base

import testing.AppProcessRunner
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.news.features.topic_front.ActivityTopic
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.awaitMain
import testing.startOnTopStories
import java.time.Duration

/**
 * The featured topics carousel on the top stories front, where the served config places it, from the
 * app's start; following a topic there asks a reader who is not signed in to create an account or sign in.
 */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class FeaturedTopicsCarouselTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    /** [value], the main looper's clock moving a frame at a time (layout passes, bindings, the modal's fade). */
    private fun <T : Any> await(value: () -> T?): T = awaitMain {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        value()
    }

    private fun RecyclerView.row(position: Int, width: Int, height: Int): View? {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
        return findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun aTopicCardShowsItsLatestStoryOpensTheTopicFollowsItAndTheEndCardSeesAllTopics() {
        val front = startOnTopStories() {
            JSONObject(it).apply {
                getJSONObject("frontModulesConfigurations").getJSONObject("phone").getJSONObject("home").getJSONArray("modules")
                    .put(JSONObject("""{"type": "topics", "position": 1, "displayName": "Topics", "itemCount": 1, "topics": [{"id": "t-council", "displayName": "Council"}]}"""))
            }.toString()
        }
        val shell = front.requireActivity()
        val list = front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)
        val carousel = await { list.row(1, 1080, 20000)?.findViewById<RecyclerView>(R.id.featured_topics_list)?.takeIf { it.adapter != null } }

        // the topic's card with its latest story, then the see-all card
        val card = await { carousel.row(0, 1000, 800)?.takeIf { it.findViewById<TextView?>(R.id.topic_article_headline)?.text?.isNotEmpty() == true } }
        assertEquals("Council", card.findViewById<TextView>(R.id.suggested_topic_name).text.toString())
        assertEquals("Editorial: the budget vote", card.findViewById<TextView>(R.id.topic_article_headline).text.toString())
        card.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ActivityTopic::class.java.name, opened.component!!.className)
        assertEquals("t-council", opened.getStringExtra(ActivityTopic.EXTRA_TOPIC_ID))
        carousel.scrollToPosition(1)
        val end = carousel.row(1, 1000, 800)!!
        assertEquals("See All Topics", end.findViewById<TextView>(R.id.featured_topic_button).text.toString())
        end.performClick()
        assertEquals(ActivitySuggestedTopics::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // following the topic: the modal over the shell, which opens account creation, or sign-in, and closes
        val follow = card.findViewById<View>(R.id.suggested_topic_follow_button)
        fun modal() = shell.findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<FollowTopicSubscriptionModal>().firstOrNull() }
        fun followAndTap(button: Int): String? {
            follow.performClick()
            val shown = await { modal()?.binding?.root?.findViewById<View>(button)?.takeIf { it.hasOnClickListeners() } }
            // the prompt is there once, its bound copy
            assertEquals(1, modal()!!.childCount)
            shown.performClick()
            await { (modal() == null).takeIf { it } }
            return shadowOf(app).nextStartedActivity?.getStringExtra("gup_url")
        }
        assertTrue(followAndTap(R.id.create_account_cta_create)!!.contains("requested-state=create-account"))
        // unfollowed: no modal
        follow.performClick()
        assertEquals(null, modal())
        val login = followAndTap(R.id.create_account_cta_sign_in)!!
        assertTrue(login.startsWith("https://login."))
        assertFalse(login.contains("requested-state=create-account"))
    }
}
