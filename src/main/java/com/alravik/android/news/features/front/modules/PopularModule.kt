/*
 * Wraps one most-popular story in the popular card layout, built at construction and rebuilt by
 * update. The rank given to the mapper is the module's position, so position must be set before
 * the card is built.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.front.view.FrontArticle

/**
 * A most-popular story as the popular card (its rank and headline), in a grouping of a popular
 * front; [position] is its place in the list.
 */
class PopularModule(
    context: Context,
    content: Content?,
    private val iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener?,
    sectionType: SectionType?,
    newsListClickListener: NewsListFragment.NewsListClickListener?,
    position: Int
) : StoryModule(content, newsListClickListener) {

    /**
     * Kotlin runs initializers in declaration order, and this block precedes the view property, so
     * position and sectionType are set before initView reads them. Placed below, the card would be
     * built with whatever position the base class held.
     */
    init {
        this.position = position
        this.sectionType = sectionType
    }

    private var view: View = initView(context)

    private fun initView(context: Context): View {
        val content = content ?: return View(context).apply { visibility = View.GONE }
        return FrontArticle(context, R.layout.front_article_popular).apply {
            // position takes the place of the front type passed elsewhere, and the card's rank
            // comes from it.
            setData(FrontContentViewModel.Mapper.map(content, null, null, context,
                FrontContentViewModel.Theme.THEME_LIGHT, position), iconStatusUpdateRegistrationListener, false)
            setContentClickListener(contentClickListener)
            setSaveClickListener(saveClickListener)
            setShareClickListener(shareClickListener)
            setOnLongClickListener(longClickListener)
        }
    }

    override fun getView(container: ViewGroup): View = view

    override fun getType(): Type = Type.POPULAR

    /**
     * Rebuilding re-reads the current position, so a rank change shows after update and a fresh
     * getView.
     */
    override fun update(context: Context) {
        view = initView(context)
    }
}
