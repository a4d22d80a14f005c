/*
 * Builds one standard front card at construction, returns the cached view from getView and
 * rebuilds it on update. The secondary constructor gives the non-big-story form. The card is
 * marked as viewed only when RealmDb's viewed-content flag is on and the story's id is recorded as
 * viewed.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.front.view.FrontArticle

/**
 * A story as a front card (headline, chatter, picture); in a big-story grouping the card leaves
 * out its chatter and takes the big story's background.
 */
class StandardModule(
    context: Context,
    content: Content?,
    private val frontHeadline: String?,
    private val promoImage: Image?,
    private val iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener?,
    private val isBigStory: Boolean,
    newsListClickListener: NewsListFragment.NewsListClickListener?
) : StoryModule(content, newsListClickListener) {

    /**
     * Delegates with isBigStory false, so callers outside big-story groupings need not pass it.
     */
    constructor(
        context: Context,
        content: Content?,
        frontHeadline: String?,
        promoImage: Image?,
        iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener?,
        newsListClickListener: NewsListFragment.NewsListClickListener?
    ) : this(context, content, frontHeadline, promoImage, iconStatusUpdateRegistrationListener, false, newsListClickListener)

    /**
     * This is built during construction; the primary-constructor properties are set by then.
     */
    private var view: View = initView(context)

    private fun initView(context: Context): View {
        val content = content ?: return View(context).apply { visibility = View.GONE }
        return FrontArticle(context).apply {
            // The big-story styling is applied before the data is bound.
            if (isBigStory) {
                hideChatter()
                setBackgroundColor(ContextCompat.getColor(context, R.color.bigstory_background_color))
            }
            val model = FrontContentViewModel.Mapper.map(content, frontHeadline, promoImage, context,
                FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.HOME)
            // The && skips the isViewed lookup whenever the flag is off, so the viewed state is
            // true only when both hold.
            setData(model, iconStatusUpdateRegistrationListener, RealmDb.identifyViewedContentEnabled && RealmDb.isViewed(content.id))
            setContentClickListener(contentClickListener)
            setSaveClickListener(saveClickListener)
            setShareClickListener(shareClickListener)
            setOnLongClickListener(longClickListener)
        }
    }

    override fun getView(container: ViewGroup): View = view

    override fun getType(): Type = Type.STANDARD

    /**
     * Rebuilding picks up a changed viewed state; containers holding the old view get the new one
     * only by calling getView again.
     */
    override fun update(context: Context) {
        view = initView(context)
    }
}
