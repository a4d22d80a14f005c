/*
 * Binds saved articles into the saved module's rows and lets the reader remove them.
 * onCreateViewHolder always builds a SavedContentViewHolder, so the cast in onBindViewHolder
 * holds, and getItemCount caps visible rows at size while contents may hold more. Each bind maps a
 * Content through FrontContentViewModel.Mapper, fills image, headline, top info, timestamp and
 * live label, and wires the clicks. The close button deletes the item from SavedContent, from
 * contents and from the list, then refreshes the enclosing SectionNewsListAdapter. For a
 * signed-out user with tooltip text configured, the deletion waits until the account tooltip
 * reports completion.
 */
package com.alravik.android.news.features.saved

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.article.live.LiveLabel
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.FrontArticleHeadlineTextView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * The view holders change contents in place when an item is removed; size is the row cap read by
 * getItemCount.
 */
class SavedArticlesModuleAdapter(
    var contents: ArrayList<Content>,
    var sectionNewsListAdapter: SectionNewsListAdapter?, var size: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class SavedContentViewHolder(
        itemView: View,
        var adapter: SavedArticlesModuleAdapter,
        var frontAdapter: SectionNewsListAdapter?
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up on every bind and all listeners are replaced each time, so a
         * recycled row acts on the content last bound to it.
         */
        fun bind(content: Content, contentClickListener: NewsListFragment.NewsListClickListener?) {
            val imageView = itemView.findViewById<FlexGlideImageView>(R.id.image)
            val textView = itemView.findViewById<FrontArticleHeadlineTextView>(R.id.main_text)

            val topInfoView = itemView.findViewById<FrontArticleTopInfoView>(R.id.top_info)

            val liveLabel = itemView.findViewById<LiveLabel>(R.id.live_label)
            val time2 = itemView.findViewById<TextView>(R.id.time2)
            val close = itemView.findViewById<FrameLayout>(R.id.close)
            val topSection = itemView.findViewById<ViewGroup>(R.id.top_section)


            val newsItem = FrontContentViewModel.Mapper.map(
                content,
                type = FrontContentViewModel.FrontType.SAVED_CONTENT,
                context = itemView.context,
                theme = FrontContentViewModel.Theme.THEME_LIGHT,
                franchiseMarkerIds = null,
                ratio = null
            )

            // Prefers the mapped image and falls back to the content's promo image.
            if (newsItem.image != null) {
                imageView.setImage(newsItem.image)
            } else if (content.promoImage != null) {
                imageView.setImage(content.promoImage)
            }
            textView.text = newsItem.title
            // Set after mapping and before topInfoView.setData, so the top info uses the
            // saved-label colour instead of the mapped accent.
            newsItem.accentColor = itemView.context.getColor(R.color.savedLabel)

            topInfoView.setData(newsItem, false, true)
            time2.setText(Utils.getSavedStoriesTimestamp(content.dateModified))
            liveLabel.isLiveArticle(newsItem.isLive)
            topSection.setOnClickListener {
                // Both the top section and the image report the click with position -1. Nothing
                // happens when no click listener was passed.
                contentClickListener?.onContentClicked(content, it, -1)
            }

            imageView.setOnClickListener {
                contentClickListener?.onContentClicked(content, it, -1)
            }

            close.setOnClickListener {
                var config = ApplicationConfiguration.getAppConfig()
                var toolTipText = config.getSavedRegistrationTooltipText(itemView.context).orEmpty()
                // The tooltip path is taken only when the user is signed out and the configured
                // text is non-blank. orEmpty turns a null text into blank, which falls through to
                // immediate removal.
                if (!SubscriptionManager.isLoggedIn(itemView.context) && !toolTipText.isBlank()) {
                    if (it != null) {
                        SimpleTooltipUtils.showCreateAccountToolTip(
                            itemView.context,
                            toolTipText,
                            it,
                            object : SubscriptionManager.LoginStatusCheckListener {
                                override fun onComplete() {
                                    // Deferred until the tooltip's login-status listener reports
                                    // completion.
                                    SavedContent.remove(content.id);
                                    // The index is read before removing, so notifyItemRemoved gets
                                    // the old position; removing the second of three items
                                    // notifies position 1.
                                    var pos = adapter.contents.indexOf(content)
                                    adapter.contents.remove(content)
                                    adapter.notifyItemRemoved(pos)
                                    frontAdapter?.notifyDataSetChanged()
                                }

                            }, 4, 48
                        )
                    }
                } else {
                    SavedContent.remove(content.id);
                    var pos = adapter.contents.indexOf(content)
                    adapter.contents.remove(content)
                    adapter.notifyItemRemoved(pos)
                    frontAdapter?.notifyDataSetChanged()
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.saved_module_view, parent, false)
        return SavedContentViewHolder(view, this, sectionNewsListAdapter)
    }


    /**
     * The click listener is read from the section adapter at bind time, so a later change to it
     * reaches only rows bound afterwards.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val content = contents[position] as Content
        (holder as SavedContentViewHolder).bind(content, sectionNewsListAdapter?.newsListClickListener)
    }

    override fun getItemCount(): Int {
        // Returns the smaller of contents.size and size: 8 contents with size 5 show 5 rows, and 3
        // contents show 3.
        if (contents.size >= size) return size else return contents.size
    }

}
