/*
 * Fills a vertical list with one underlined label per topic. Each label's click starts the topic
 * front for that topic's id and display name.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.news.R
import com.alravik.android.news.features.topic_front.ActivityTopic

/** The tags of a content, each opening its topic's front. */
class RelatedTagsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun setTags(tags: List<Topic>) {
        // Clearing first lets setTags be called again with a new list without the labels piling
        // up. An empty list leaves the view empty.
        removeAllViews()
        for (tag in tags) {
            addView(UnderlineTagTextView(context).apply {
                text = tag.displayName
                setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.shared_views_spacing))
                setOnClickListener { context.startActivity(ActivityTopic.getTopicTagIntent(context, tag.id, tag.displayName)) }
            })
        }
    }
}
