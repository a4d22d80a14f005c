package com.alravik.android.news.features.media_news_list

import android.app.Activity
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.NewsListViewModel

/** The day-in-pictures list: one gallery card (view type 0) per gallery, in the order given. */
class DayGalleryListViewModel(context: Activity, galleries: List<AssetGallery>) : NewsListViewModel(context) {

    /** Two or more front columns: the cards take the dark theme of the wide layout. */
    val isTwoColumns: Boolean = FrontUtilities.getNumberOfFrontColumns(context) > 1

    /**
     * Built once from galleries, and every item gets view type 0. Later changes to the caller's
     * list do not reach it.
     */
    override val newsListItems: MutableList<NewsListItem> =
        galleries.mapTo(ArrayList()) { NewsListContentItem(0, it) }
}
