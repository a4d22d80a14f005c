package com.alravik.android.news.features.my_topics

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.ReaderStart

@RunWith(RobolectricTestRunner::class)
@Config(application = EuclidApp::class)
class MyTopicsTest {
    @get:Rule
    val reader = ReaderStart()

    @Test
    fun followedTopicsAreListedAndAnUnfollowedOneLeavesTheList() {
        // the config turns on following topics (with its suggested ones): the bar has the topics tab
        val navigation = reader.start(generalConfig = "\"followTopicsEnabled\": true",
            config = "\"suggestedTopicsConfig\": {\"title\": \"Suggested\", \"topics\": [\"schools\"]}") {
            PreferencesManager.addFollowedTopic(reader.app, "schools", "Schools", 2)
            PreferencesManager.addFollowedTopic(reader.app, "weather", "Weather", 0)
            PreferencesManager.addFollowedTopic(reader.app, "high-school-sports", "High School Sports", 2)
        }
        val screen = reader.tapTab(navigation, R.id.alerts_tab) as MyTopicsPagerFragment

        // its first page: the followed topics
        val list = reader.await { screen.requireView().findViewById<RecyclerView>(R.id.topics_list) }
        fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.topic_name).text.toString() }
        reader.await { list.childCount.takeIf { it > 0 } }
        assertEquals(listOf("Schools", "High School Sports"), names())

        list.itemAnimator = null
        list.getChildAt(0).findViewById<View>(R.id.topic_follow_button).performClick()
        assertFalse(FollowedTopicUtil.isTopicFollowed(reader.app, "schools"))
        reader.await { names().takeIf { it == listOf("High School Sports") } }
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.topics_empty).visibility)
    }
}
