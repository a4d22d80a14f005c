package com.alravik.android.news.features.front.utils

import android.content.Context

/**
 * The breaking-news banners the reader closed, by content id: read from the preferences at the
 * app's start, so a closed banner stays closed.
 */
object BreakingNewsUtils {
    private const val PREFERENCES = "StringTags.PREFERENCES"
    private const val CLOSED_BREAKING_NEWS_IDS = "closedBreakingNewsIds"

    val closedBreakingNewsIds: MutableSet<String> = mutableSetOf()

    @JvmStatic
    fun initClosedBreakingNewsIds(context: Context) {
        val stored = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getStringSet(CLOSED_BREAKING_NEWS_IDS, emptySet()).orEmpty()
        // Cleared before adding, so a second call leaves exactly the stored ids instead of merging
        // them with ids added since.
        closedBreakingNewsIds.clear()
        closedBreakingNewsIds.addAll(stored)
    }
}
