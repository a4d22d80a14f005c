/*
 * Shows a list of galleries in a RecyclerView. The view model is built once from the galleries
 * handed to the constructor, and its newsListItems drive binding by position. View type 0 inflates
 * a gallery card; every other view type gets a CollapseViewHolder. When a card binds, it maps its
 * gallery through FrontContentViewModel.Mapper, using a theme chosen by column mode, and forwards
 * content, save and share clicks to the shared click listener.
 */
package com.alravik.android.news.features.media_news_list

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListAdapter
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.FrontGlossArticle

/**
 * Adapter for the DayInPictures data provider
 */
class DayInPicturesListAdapter(
    context: Activity,
    galleries: List<AssetGallery>,
    override var newsListClickListener: NewsListFragment.NewsListClickListener,
    var iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener
) : NewsListAdapter(context) {

    /**
     * Built from the constructor's galleries; the adapter keeps no other copy of the data.
     */
    override val model = DayGalleryListViewModel(context, galleries)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 ->
                DayGalleryViewHolder(parent)
            else ->
                CollapseViewHolder(parent.context)
        }
    }

    /**
     * Only DayGalleryViewHolder instances are bound; any other holder stays as it was created. The
     * cast to NewsListItem still runs for every position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (model.newsListItems[position] as NewsListViewModel.NewsListItem).run {
            if (holder is DayGalleryViewHolder) {
                holder.bind(
                    this as NewsListViewModel.NewsListContentItem,
                    model.isTwoColumns,
                    newsListClickListener,
                    iconStatusUpdateRegistrationListener
                )
            }
        }
    }

    class DayGalleryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        FrontGlossArticle(parent.context)
    ) {
        /**
         * The cast holds because the FrontGlossArticle built in the constructor call is the
         * itemView passed to the superclass.
         */
        private val frontGlossArticle = itemView as FrontGlossArticle

        /**
         * Style and card type are set once per holder, not on each bind, so recycled holders keep
         * them.
         */
        init {
            frontGlossArticle.setStyle(2)
            frontGlossArticle.setCardType(-2)
        }

        fun bind(
            data: NewsListViewModel.NewsListContentItem,
            isTwoColumn: Boolean,
            newsListClickListener: NewsListFragment.NewsListClickListener,
            iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener
        ) {
            // Items shown in this holder must carry an AssetGallery; any other content type throws
            // ClassCastException here.
            val gallery = data.content as AssetGallery
            val mappedData = FrontContentViewModel.Mapper.map(
                gallery,
                null,
                itemView.context,
                if (isTwoColumn) {
                    FrontContentViewModel.Theme.THEME_DARK
                } else {
                    FrontContentViewModel.Theme.THEME_LIGHT
                }
            )

            frontGlossArticle.setData(mappedData, iconStatusUpdateRegistrationListener)

            frontGlossArticle.setContentClickListener {
                // The originating front-card context is recorded before the click is forwarded, so
                // it is already in place when the listener runs.
                AnalyticsUtility.setOriginatingFrontCardContext(true, true, false)
                // adapterPosition is read when the click happens, not when the holder binds, so it
                // reflects later moves; it is NO_POSITION if the holder is no longer attached.
                newsListClickListener.onContentClicked(gallery, it, adapterPosition)
            }

            frontGlossArticle.setSaveClickListener {
                newsListClickListener.onSaveClicked(gallery, it)
            }
            frontGlossArticle.setShareClickListener {
                newsListClickListener.onShareClicked(gallery, it)
            }
        }
    }
}
