package com.alravik.android.news.features.my_topics

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.news.R

/** Manage topics: the followed topics, each of which can be unfollowed (or followed again). */
class ManageFollowTopicsActivity : AppCompatActivity() {

    /** Told by a topic's follow button after each follow or unfollow. */
    interface OnTopicFollowListener {
        /**
         * followed is true after a follow and false after an unfollow.
         */
        fun onTopicFollowChanged(topicId: String, topicName: String, followed: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.settings_my_topics)
        // The view is its own listener, so unfollowed topics leave the list with no help from this
        // activity.
        setContentView(FollowedTopicsView(this))
    }
}
