/*
 * Builds a gloss card for one story and returns that same view from every getView call until
 * update replaces it. Subclasses shape the card by overriding cardType and ratio, which initView
 * reads while building. Style and brand logo come from the constructor. Null content gives a
 * hidden empty view instead of a card.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.FrontGlossArticle

/**
 * A story as a gloss card (title over its picture) in the given [style] (1 the large card of a
 * grouping's lead, 2 the compact one); a sponsor's [brandLogoUrl], when the front has one, is shown
 * in the card's corner.
 */
open class GlossyModule(
    context: Context,
    content: Content?,
    private val frontHeadline: String?,
    private val promoImage: Image?,
    private val iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener?,
    private val style: Int,
    private val brandLogoUrl: String?,
    newsListClickListener: NewsListFragment.NewsListClickListener?
) : StoryModule(content, newsListClickListener) {

    /**
     * initView runs here during construction, so the open cardType and ratio are called before any
     * subclass initializers have run; overrides must return values that do not depend on subclass
     * state.
     */
    private var view: View = initView(context)

    /** The card's kind for FrontGlossArticle.setCardType: 0 with its description, -1 without. */
    protected open fun cardType(): Int = 0

    /** The picture's crop. */
    protected open fun ratio(): String? = null

    protected open fun initView(context: Context): View {
        val content = content ?: return View(context).apply { visibility = View.GONE }
        val article = FrontGlossArticle(context).apply {
            style = this@GlossyModule.style
            setCardType(cardType())
            // ratio() is passed to the mapper as the crop, and the base returns null.
            setData(FrontContentViewModel.Mapper.map(content, frontHeadline, promoImage, context,
                FrontContentViewModel.Theme.THEME_DARK, FrontContentViewModel.FrontType.HOME, ratio()), iconStatusUpdateRegistrationListener)
            setContentClickListener(contentClickListener)
            setSaveClickListener(saveClickListener)
            setShareClickListener(shareClickListener)
            setOnLongClickListener(longClickListener)
        }
        // The logo is added with FrameLayout params, so it sits at the top end corner as a square
        // whose side comes from front_brand_logo_size.
        if (brandLogoUrl != null) {
            val size = context.resources.getDimensionPixelSize(R.dimen.front_brand_logo_size)
            article.addView(GlideImageView(context).apply { setImageUrl(brandLogoUrl) },
                FrameLayout.LayoutParams(size, size, android.view.Gravity.TOP or android.view.Gravity.END))
        }
        return article
    }

    override fun getView(container: ViewGroup): View = view

    override fun getType(): Type = Type.GLOSSY

    /**
     * This replaces the cached view; a container that already holds the old card keeps it until
     * getView is called again.
     */
    override fun update(context: Context) {
        view = initView(context)
    }
}
