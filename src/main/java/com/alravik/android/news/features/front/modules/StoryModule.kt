package com.alravik.android.news.features.front.modules

import android.view.View
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.view.Front

/**
 * A module showing one story as a card of a tablet grouping: a tap opens the story at the
 * module's position (with its section), the save and share buttons and a long press report it.
 */
abstract class StoryModule(
    val content: Content?,
    newsListClickListener: NewsListFragment.NewsListClickListener?
) : Front.FrontModule(newsListClickListener) {

    /**
     * These listeners read position and sectionType when tapped, not when built, so values set
     * after construction still apply. With null content, a tap does nothing.
     */
    protected val contentClickListener = View.OnClickListener { v ->
        content?.let { this.newsListClickListener?.onContentClicked(it, v, position, sectionType) }
    }

    protected val saveClickListener = View.OnClickListener { v ->
        content?.let { this.newsListClickListener?.onSaveClicked(it, v) }
    }

    protected val shareClickListener = View.OnClickListener { v ->
        content?.let { this.newsListClickListener?.onShareClicked(it, v) }
    }

    protected val longClickListener = View.OnLongClickListener { v ->
        content?.let { this.newsListClickListener?.onLongClicked(it, v, position) }
        // The long press is always consumed, even with no content or listener, so no click follows
        // it.
        true
    }
}
