package com.alravik.android.news.features.article.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.article.live.LiveLabel
import java.util.Calendar

/** The headline at the top of an article or an asset's landing page. */
class ArticleHeadlineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** The story's headline; the live label beside it shows for a live story. */
    fun setArticle(article: Article) {
        text = article.headline
        // The description repeats the headline for screen readers. The live label is a sibling
        // found through the parent; without a ViewGroup parent or that view, nothing is set.
        contentDescription = article.headline
        (parent as? ViewGroup)?.findViewById<LiveLabel>(R.id.live_label)
            ?.isLiveArticle(article.relatedTopics.any { it.id in LIVE_STORY_TAGS })
    }

    /**
     * A story counts as live when any of its related topics carries one of these tags.
     */
    companion object {
        /** The tags of live stories (production and staging), as Listicle knows them. */
        private val LIVE_STORY_TAGS = setOf("5b84e8dc-2a50-4c5c-9293-bf6a6fc9fe8c", "1da72bcb-13f1-4543-8720-7404c0d52d2d")
    }

    /** An asset's headline; its dates and content are kept for the page's other rows. */
    fun setAssetInfo(headline: String?, dateCreated: Calendar?, dateModified: Calendar?, content: Content?) {
        text = headline
        contentDescription = headline
    }
}
