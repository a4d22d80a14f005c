package com.alravik.android.news.features.base

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.configuration.impl.SuggestedTopicImpl
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.ArticleImpl
import com.alravik.android.news.R
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.news.features.topic_front.ActivityTopic
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class FeaturedTopicsCarouselTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    private class Story : ArticleImpl() {
        init {
            id = "1001"
            headline = "Council approves the new bridge"
        }
    }

    @Test
    fun aTopicCardShowsItsLatestStoryAndOpensTheTopicAndTheEndCardSeesAllTopics() {
        startWithConfig(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val topic = SuggestedTopicImpl().apply { id = "t-bridges"; displayName = "Bridges" }
        val data = mutableMapOf<Int, Pair<SuggestedTopic, Content?>>(0 to (topic to Story()))
        val carousel = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = FeaturedTopicsFrontViewAdapter(data, "featured_topics", "See all topics", null, "home")
        }
        activity.setContentView(FrameLayout(activity).apply { addView(carousel, FrameLayout.LayoutParams(1000, 800)) })
        carousel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        carousel.layout(0, 0, 1000, 800)

        // the topic's card, then the see-all card
        assertEquals(2, carousel.adapter!!.itemCount)
        val card = carousel.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bridges", card.findViewById<TextView>(R.id.suggested_topic_name).text.toString())
        assertEquals("Council approves the new bridge", card.findViewById<TextView>(R.id.topic_article_headline).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.card_layout).visibility)

        card.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityTopic::class.java.name, opened.component!!.className)
        assertEquals("t-bridges", opened.getStringExtra(ActivityTopic.EXTRA_TOPIC_ID))

        carousel.scrollToPosition(1)
        carousel.layout(0, 0, 1000, 800)
        val end = carousel.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("See all topics", end.findViewById<TextView>(R.id.featured_topic_button).text.toString())
        end.performClick()
        assertEquals(ActivitySuggestedTopics::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
