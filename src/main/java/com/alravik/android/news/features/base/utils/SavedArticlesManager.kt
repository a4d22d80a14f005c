package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.news.features.base.analytics.AnalyticsUtility

object SavedArticlesManager {

    /** Reports that a saved article was opened from the saved list. */
    @JvmStatic
    fun trackActionArticleOpened(context: Context) {
        // The same action name is sent for every saved article that is opened.
        AnalyticsUtility.trackAction("saved|article|open", context)
    }
}
