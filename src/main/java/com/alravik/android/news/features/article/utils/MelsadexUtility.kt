package com.alravik.android.news.features.article.utils

import android.content.Context
import com.alravik.android.configuration.entities.MelsadexConfig
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.article.ArticleViewModel
import com.alravik.android.news.features.article.PhoneArticleViewModel
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * The Melsadex in-read video unit of the open article: built when the article is shown (for
 * readers with ads, in articles that allow them), placed after the configured paragraph, and
 * dropped when the article's view goes.
 */
object MelsadexUtility {

    /** The unit of the open article, or null. */
    @JvmStatic
    var inReadAd: InReadAd? = null
        /**
         * Only buildInReadAd sets this and only destroy clears it, so at most one unit exists at a
         * time.
         */
        private set

    class InReadAd(val articleId: String, val articleUrl: String, val nightMode: Boolean)

    /** The list item of the unit (view type 27). */
    class MelsadexArticleItem(val ad: InReadAd) : ArticleViewModel.ArticleItem(ArticleViewModel.VIEW_TYPE_MELSADEX)

    @JvmStatic
    fun buildInReadAd(config: MelsadexConfig?, context: Context, article: Article, nightMode: Boolean) {
        /**
         * The old unit is cleared first, so an article that gets no unit never shows the previous
         * article's one.
         */
        destroy()
        if (config == null || !config.enabled || !article.areAdsEnabled()
            || SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)) {
            return
        }
        inReadAd = InReadAd(article.id, article.url, nightMode)
    }

    /**
     * The items with the unit placed after the configured paragraph (counting text paragraphs
     * when [countTextOnly], else any item); unchanged without a unit for this config, or when the
     * article is shorter.
     */
    @JvmStatic
    fun includeInArticle(config: MelsadexConfig?, items: List<ArticleViewModel.ArticleItem>,
                         countTextOnly: Boolean): MutableList<ArticleViewModel.ArticleItem> {
        // This is a copy, so the caller's list stays as it was.
        val result = items.toMutableList()
        val ad = inReadAd
        if (config == null || !config.enabled || ad == null || config.paragraphPosition < 0) return result
        var seen = 0
        for ((index, item) in items.withIndex()) {
            // Example: with paragraphPosition 2 and countTextOnly, the items [text, image, text]
            // get the unit at index 3, after the second text. A position beyond the count adds
            // nothing.
            if (!countTextOnly || item is PhoneArticleViewModel.TextItem) seen++
            if (seen == config.paragraphPosition) {
                // Inserting into the copy while looping over the original keeps the indices right,
                // because the loop stops after this one insertion.
                result.add(index + 1, MelsadexArticleItem(ad))
                break
            }
        }
        return result
    }

    @JvmStatic
    fun destroy() {
        inReadAd = null
    }
}
