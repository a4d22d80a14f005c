package com.alravik.android.news.features.article.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list that lays out one screen height beyond what shows, so the article's next rows
 * (ads, images) are built and loading before they are scrolled to.
 */
class PreCachingLayoutManager(private val context: Context) : LinearLayoutManager(context) {

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // One full screen height is added above and below the visible rows. On a 2000 px tall
        // display, 2000 px are laid out each way.
        val extra = context.resources.displayMetrics.heightPixels
        extraLayoutSpace[0] = extra
        extraLayoutSpace[1] = extra
    }
}
