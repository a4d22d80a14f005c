/*
 * A GlossyModule fixed to style 2 with no brand logo, differing only in card type, crop and module
 * type.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener

/** A compact gloss card with a square picture and no description. */
class GlossySquareModule(
    context: Context,
    content: Content?,
    frontHeadline: String?,
    promoImage: Image?,
    iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener?,
    newsListClickListener: NewsListFragment.NewsListClickListener?
) : GlossyModule(context, content, frontHeadline, promoImage, iconStatusUpdateRegistrationListener, 2, null, newsListClickListener) {

    /**
     * -1 selects the card without its description.
     */
    override fun cardType(): Int = -1

    /**
     * The crop is a constant, which matters because GlossyModule calls this during its own
     * construction, before this class is initialized.
     */
    override fun ratio(): String = "1_1"

    override fun getType(): Type = Type.GLOSSY_SQUARE
}
