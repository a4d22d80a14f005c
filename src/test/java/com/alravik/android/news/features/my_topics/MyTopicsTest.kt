package com.alravik.android.news.features.my_topics

import testing.AppProcessRunner
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import testing.ReaderStart

/** My topics as a reader reaches them: the app's start, the bottom bar's topics tab. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class MyTopicsTest {
    @get:Rule
    val start = ReaderStart()

    /** The names of the shown rows of [list], once [expected] are shown. */
    private fun names(list: RecyclerView, expected: List<String>) = start.await {
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.topic_name).text.toString() }
            .takeIf { it == expected }
    }

    /**
     * The follow button is looked up next to the topic's name, through the name's parent; the
     * await keeps retrying until that name is shown.
     */
    private fun followButton(root: View, topic: String): View =
        (start.await { start.viewWithText(root, topic) }.parent as View).findViewById(R.id.topic_follow_button)

    @Test
    fun theTopicsTabListsFollowedTopicsUnfollowsOneAndFollowsASuggestion() {
        // the served config follows topics and suggests one; the reader followed three (one a location)
        val navigation = start.start("\"followTopicsEnabled\": true",
            "\"suggestedTopicsConfig\": {\"title\": \"Suggested topics\", \"topics\": [\"Weather\"]}") {
            PreferencesManager.addFollowedTopic(start.app, "schools", "Schools", 2)
            // Traffic is added with 0 as its last argument, the others with 2; it is the one the
            // following list leaves out.
            PreferencesManager.addFollowedTopic(start.app, "traffic", "Traffic", 0)
            PreferencesManager.addFollowedTopic(start.app, "high-school-sports", "High School Sports", 2)
        }
        val screen = start.tapTab(navigation, R.id.alerts_tab) as MyTopicsPagerFragment
        val root = screen.requireView()

        // following: the followed topics only; one unfollowed leaves the list
        val following = root.findViewById<RecyclerView>(R.id.topics_list).apply { itemAnimator = null }
        // names only returns once the shown rows equal the expected list exactly, order included.
        // The item animator is removed so an unfollowed row leaves the list's children at once.
        names(following, listOf("Schools", "High School Sports"))
        followButton(root, "Schools").performClick()
        assertFalse(FollowedTopicUtil.isTopicFollowed(start.app, "schools"))
        names(following, listOf("High School Sports"))

        // suggested: the config's topics; one followed joins the followed topics
        var tab: View? = start.await { start.viewWithText(root, screen.getString(R.string.my_topics_suggested)) }
        // The text found may sit inside the tab rather than be it, so the walk climbs to the first
        // clickable ancestor and taps that.
        while (!tab!!.isClickable) tab = tab.parent as View
        tab.performClick()
        followButton(root, "Weather").performClick()
        // A suggestion is followed under its name as the config gives it, "Weather", not a
        // lower-case key like the ones added above.
        assertTrue(FollowedTopicUtil.isTopicFollowed(start.app, "Weather"))
        // The newly followed topic joins the same following list, after the one left.
        names(following, listOf("High School Sports", "Weather"))
    }
}
