package com.alravik.android.news.features.my_topics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * All the topics offered to follow (the config's suggested topics), each with its follow button;
 * opened from a featured-topics module's "see all" card with the module's tag.
 */
class ActivitySuggestedTopics : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = ApplicationConfiguration.getAppConfig(this).suggestedTopicsConfig
        title = config.title
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val tag = intent.getStringExtra(EXTRA_TOPIC_TAG) ?: ""
        for (topicId in config.topics) {
            list.addView(FollowTopicButton(this).apply {
                setTopic(topicId, topicId, tag, reset = true, onTopicUnfollowListener = null)
            })
        }
        setContentView(ScrollView(this).apply { addView(list) })
    }

    companion object {
        private const val EXTRA_SOURCE = "ActivitySuggestedTopics.source"
        private const val EXTRA_TOPIC_TAG = "ActivitySuggestedTopics.topicTag"

        /** [source] tells where the list was opened from (2: a featured-topics module). */
        @JvmStatic
        fun getLaunchIntent(context: Context, source: Int, topicTag: String?): Intent =
            Intent(context, ActivitySuggestedTopics::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_TOPIC_TAG, topicTag)
    }
}
