/*
 * Builds the item list for a saved-articles news screen, mixing ad slots into the content for
 * users without ad-free access. assembleNewsItemsList drains a content queue built by
 * FrontUtilities. It adds one content item per article and an ad item after every fifth article.
 * newsListItems exposes a mutable copy of that result.
 */
package com.alravik.android.news.features.saved

import android.app.Activity
import android.util.Log

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.simple_news.SimpleNewsListViewModel
import com.alravik.android.subscriptions.SubscriptionManager

class SavedArticlesViewModel(context: Activity, contents: List<Content>) : SimpleNewsListViewModel(context) {

    /**
     * Declared above newsListItems because property initializers run top to bottom; the copy below
     * reads this value.
     */
    private val assembledItems = assembleNewsItemsList(contents)

    private fun assembleNewsItemsList(contents: List<Content>): List<NewsListViewModel.NewsListItem> = buildList {
        // Counts content items added so far and is never reset. An ad goes in whenever the count
        // is a positive multiple of 5.
        var adsSinceLastHide = 0
        var adPosition = 0
        var queue = FrontUtilities.createContentQueue(contents, context, false)
        val isAdFree = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)
        Log.d("TAG", "savedArticles viewModel assembleNewsItemsList: " + contents.size)
        while (queue.size > 0) {


            // Checked before each article, so an ad lands between articles 5 and 6, 10 and 11, and
            // so on.
            if (!isAdFree && adsSinceLastHide > 0 && adsSinceLastHide % 5 == 0)
            {
                // adPosition numbers the ads 0, 1, 2 in the order they are inserted.
                add(
                    NewsListViewModel.NewsListAdItem(
                        3,
                        adPosition++,
                        "saved/main",
                        "saved"
                    ))

            }

            queue.poll()?.let {
                add(
                    NewsListViewModel.NewsListContentItem(
                        viewType = getContentViewType(it),
                        content = it
                    )
                )
                adsSinceLastHide++

            }
        }

        // Covers a count that ends on a multiple of 5, which the loop never rechecks. 5 articles
        // give five items then one ad, 6 articles give an ad before the sixth and none at the end,
        // and 0 articles give no ads.
        if (!isAdFree && adsSinceLastHide > 0 && adsSinceLastHide % 5 == 0)
        {
            add(
                NewsListViewModel.NewsListAdItem(
                    3,
                    adPosition++,
                    "saved/main",
                    "saved"
                ))

        }
        Log.d("TAG", "assembleNewsItemsList: savedArticles newsListItems size: "+this.size)
    }

    override val newsListItems: MutableList<NewsListViewModel.NewsListItem> = assembledItems.toMutableList()

    class Constants {
        companion object {
            const val AD_SSTS = "saved"
            const val AD_CST = "saved/main"
            const val AD_FREQUENCY = 5
        }
    }
}
