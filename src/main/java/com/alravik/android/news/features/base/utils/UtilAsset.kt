package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.news.R

object UtilAsset {

    /**
     * The start/end margin that centres the article body on a tablet: half of what the screen has
     * beyond the body's widest size; 0 on narrower screens or without a context.
     */
    @JvmStatic
    fun getMarginForTabletArticle(context: Context?): Int {
        val resources = context?.resources ?: return 0
        val screenWidth = resources.displayMetrics.widthPixels
        val maxWidth = resources.getDimensionPixelSize(R.dimen.tablet_article_max_width)
        // A 1600 px screen with a 1200 px body gives 200 on each side. A 1000 px screen gives
        // -100, clamped to 0.
        return ((screenWidth - maxWidth) / 2).coerceAtLeast(0)
    }
}
