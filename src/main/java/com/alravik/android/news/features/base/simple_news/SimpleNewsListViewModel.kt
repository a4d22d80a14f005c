package com.alravik.android.news.features.base.simple_news

import android.app.Activity
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.features.base.news.NewsListViewModel

/**
 * A plain list of stories (standard cards, gloss cards for media, and ads), as the saved stories
 * show them. Subclasses assemble the rows.
 */
abstract class SimpleNewsListViewModel(context: Activity) : NewsListViewModel(context) {

    /** 2 (a gloss card) for galleries and videos, 1 (a standard card) for other stories. */
    fun getContentViewType(content: Content): Int = when (content.contentType) {
        // Photo galleries and every kind of video, VR included, take the gloss card; any other or
        // new content type falls back to the standard card.
        Content.ContentType.PHOTOS, Content.ContentType.VIDEO, Content.ContentType.VIDEO_PLAYLIST,
        Content.ContentType.VRVIDEO -> VIEW_TYPE_GLOSS
        else -> VIEW_TYPE_STANDARD
    }

    /** The row of the ad numbered [adCount]; -1 when the list has none. */
    fun getPositionFromAdCount(adCount: Int): Int =
        newsListItems.indexOfFirst { it is NewsListAdItem && it.adCount == adCount }

    /**
     * These are the numbers getContentViewType returns, so any code that switches on row type must
     * use the same values.
     */
    private companion object {
        const val VIEW_TYPE_STANDARD = 1
        const val VIEW_TYPE_GLOSS = 2
    }
}
