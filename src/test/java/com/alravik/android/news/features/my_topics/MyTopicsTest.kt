package com.alravik.android.news.features.my_topics

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.freshStart

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class MyTopicsTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Before
    fun setUp() {
        freshStart(app)
        // the app's start loads the atoms config with the app config (its SKUs are read once)
        AtomsConfiguration.getAtomsConfig(app)
        ApplicationConfiguration.getAppConfig(app)
    }

    @Test
    fun followedTopicsAreListedAndAnUnfollowedOneLeavesTheList() {
        PreferencesManager.addFollowedTopic(app, "schools", "Schools", 2)
        PreferencesManager.addFollowedTopic(app, "weather", "Weather", 0)
        PreferencesManager.addFollowedTopic(app, "high-school-sports", "High School Sports", 2)

        val view = FollowedTopicsView(app)
        val list = view.findViewById<RecyclerView>(R.id.topics_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.topic_name).text.toString() }
        assertEquals(listOf("Schools", "High School Sports"), names())

        list.itemAnimator = null
        list.getChildAt(0).findViewById<View>(R.id.topic_follow_button).performClick()
        assertFalse(FollowedTopicUtil.isTopicFollowed(app, "schools"))
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        assertEquals(listOf("High School Sports"), names())
        assertEquals(View.GONE, view.findViewById<View>(R.id.topics_empty).visibility)
    }
}
