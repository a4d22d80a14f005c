package com.alravik.android.news.features.base.utils

import androidx.viewpager.widget.ViewPager
import com.alravik.android.news.R

object UtilGallery {

    /** Lets the neighbouring slides of an inline gallery show at its sides. */
    @JvmStatic
    fun setGalleryPeekWidth(pager: ViewPager) {
        val resources = pager.resources
        val peek = resources.getDimensionPixelSize(R.dimen.gallery_peek_width)
        // Pages may draw into the padding, where the neighbours peek in. The page margin keeps
        // them apart.
        pager.clipToPadding = false
        pager.setPadding(peek, pager.paddingTop, peek, pager.paddingBottom)
        pager.pageMargin = resources.getDimensionPixelSize(R.dimen.gallery_page_margin)
    }
}
