/*
 * Builds the big-story hero card for a front from one Content item. initView maps the content into
 * a FrontContentViewModel with a light theme, the HOME front type and a "16_9" image ratio. It
 * then wires share, open, long-press and save actions to the optional NewsListClickListener. The
 * view is built once in init, rebuilt on every update, and rebuilt in getView only if it is still
 * null. Content clicks also pass the position and sectionType inherited from FrontModule.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.front.view.FrontBigStoryHeroArticle

class BigStoryHeroModule
    (
    context: Context,
    val content: Content?,
    private val frontHeadline: String?,
    private val promoImage: Image?,
    private val iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
    newsListClickListener: NewsListFragment.NewsListClickListener?
) : Front.FrontModule(newsListClickListener) {

    // Replaced by each initView call, so getView returns the most recently built card.
    private var view: View? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val heroView = FrontBigStoryHeroArticle(context)
            // Content must be non-null here, because it is force-unwrapped before mapping.
            val content = FrontContentViewModel.Mapper.map(
                content!!,
                frontHeadline,
                promoImage,
                context,
                FrontContentViewModel.Theme.THEME_LIGHT,
                FrontContentViewModel.FrontType.HOME,
                "16_9"
            )
            // Once an image URL is present, the mapped Image object is cleared and only the URL is
            // kept.
            if (content.imageUrl != null) {
                content.image = null
            }

            if (this.content != null && RealmDb.identifyViewedContentEnabled) {
                RealmDb.isViewed(this.content.id)
            }
            heroView.apply {
                setBackgroundColor(ContextCompat.getColor(context, R.color.bigstory_background_color))
                setData(
                    content,
                    iconStatusUpdateRegistrationListener,
                    false
                )
                // The share action does nothing when the listener or the content is null.
                setShareClickListener(
                    View.OnClickListener { v ->
                        if (newsListClickListener != null) {
                            this@BigStoryHeroModule.content?.let { newsListClickListener?.onShareClicked(it, v) }
                        }
                    })
                setContentClickListener(
                    View.OnClickListener { v ->
                        if (newsListClickListener != null && this@BigStoryHeroModule.content != null) {
                            this@BigStoryHeroModule.content?.let {
                                // Video and playlist items get an extra big-story tracking event
                                // with the module's position before the generic click callback.
                                if (it is Video || it is VideoPlaylist) {
                                    AnalyticsUtility.trackBigStoryArticle(context, position)
                                }
                            }
                            newsListClickListener?.onContentClicked(
                                this@BigStoryHeroModule.content,
                                v,
                                position,
                                sectionType
                            )
                        }
                    })
                // Returning true consumes the long press even when there is no listener to handle
                // it.
                setOnLongClickListener { v ->
                    if (newsListClickListener != null) {
                        this@BigStoryHeroModule.content?.let { newsListClickListener?.onLongClicked(it, v, position) }
                    }
                    true
                }
                // The save action does nothing when the content is null.
                setSaveClickListener { v ->
                    if (this@BigStoryHeroModule.content != null) {
                        newsListClickListener?.onSaveClicked(this@BigStoryHeroModule.content, v)
                    }
                }
            }
        view = heroView
    }

    // A missing view is built here using the container's context.
    override fun getView(container: ViewGroup): View {
        if (view == null) {
            initView(container.context)
        }

        return view!!
    }

    override fun getType() : Type {
        return Type.CONTENT
    }

    // Builds a new card instead of changing the existing one, so the container must call getView
    // again to show the update.
    override fun update(context: Context) {
        initView(context)
    }
}
