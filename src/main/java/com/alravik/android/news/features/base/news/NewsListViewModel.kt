/*
 * Holds the ordered items a news list shows, and subclasses supply the concrete list. Each item
 * carries the view type that the adapter reports for its position. The item kinds are ads,
 * articles, load-more articles, personalize modules and the newsletter prompt.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity

import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.news.features.front.modules.PersonalizeModule

/**
 * Base for view models backing a news list.
 */
abstract class NewsListViewModel(val context: Activity) {
    abstract val newsListItems: MutableList<NewsListItem>

    /**
     * Computed on each read, so it matches the list size after any add or removal.
     */
    val itemCount: Int
        get() = newsListItems.size

    open class NewsListItem(var viewType: Int) {
        var isParamount: Boolean = false
        /**
         * Starts at -1 until some caller sets it.
         */
        var itemsSize: Int = -1
    }

    open class NewsListAdItem(
            viewType: Int,
            val adCount: Int,
            val cst: String?,
            val ssts: String?)
        : NewsListItem(viewType)

    open class NewsListContentItem(
            viewType: Int,
            var content: Content,
            var frontHeadline: String? = null,
            var promoImage: Image? = null,
            var sectionType: SectionType? = null,
            ) : NewsListItem(viewType) {
        var isBigStoryArticle: Boolean = false
    }

    /**
     * Passes null for the headline and the promo image, so only the content and section type reach
     * the parent.
     */
    open class LoadMoreNewsListContentItem(
        viewType: Int,
        content: Content,
        sectionType: SectionType? = null,
        ) : NewsListContentItem(viewType, content, null, null, sectionType)

    open class NewsListPersonalizedContentItem(
        viewType: Int,
        val module: PersonalizeModule) : NewsListItem(viewType)

    // View type 41 is the newsletter item
    open class NewsListNewsLetterItem(val config: NewsLetterConfig?) : NewsListItem(41) {
        val upsellNewsletters: MutableList<NewsLetterConfig> = ArrayList()
    }
}
