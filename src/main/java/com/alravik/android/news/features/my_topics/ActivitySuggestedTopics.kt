/*
 * Shows the config's suggested topics in a RecyclerView with as many grid columns as the launch
 * intent asks for. Callers build that intent with getLaunchIntent, which fills the two extras that
 * onCreate reads back.
 */
package com.alravik.android.news.features.my_topics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/** The config's suggested topics, to follow from here, in the columns the caller asks for. */
class ActivitySuggestedTopics : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = ApplicationConfiguration.getAppConfig(this).suggestedTopicsConfig
        title = config.title
        val list = RecyclerView(this)
        // Missing extras fall back to one column and an empty analytics tag. The listener is null,
        // so follow changes made here are reported to no one.
        TopicListAdapter.suggested(list, config.topics, intent.getIntExtra(EXTRA_COLUMNS, 1),
            intent.getStringExtra(EXTRA_TAG) ?: "", null)
        setContentView(list)
    }

    companion object {
        private const val EXTRA_COLUMNS = "columns"
        private const val EXTRA_TAG = "tag"

        @JvmStatic
        fun getLaunchIntent(context: Context, columns: Int, tag: String): Intent =
            Intent(context, ActivitySuggestedTopics::class.java)
                .putExtra(EXTRA_COLUMNS, columns)
                .putExtra(EXTRA_TAG, tag)
    }
}
