/*
 * A GlossyModule fixed to style 1 with no brand logo, differing only in its portrait crop and
 * module type.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener

/** A gloss card with a portrait picture, for a grouping's tall cell. */
class TallModule(
    context: Context,
    content: Content?,
    frontHeadline: String?,
    promoImage: Image?,
    iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener?,
    newsListClickListener: NewsListFragment.NewsListClickListener?
) : GlossyModule(context, content, frontHeadline, promoImage, iconStatusUpdateRegistrationListener, 1, null, newsListClickListener) {

    /**
     * The crop is a constant because GlossyModule reads it while constructing, before this
     * subclass is initialized.
     */
    override fun ratio(): String = "3_4"

    override fun getType(): Type = Type.TALL
}
