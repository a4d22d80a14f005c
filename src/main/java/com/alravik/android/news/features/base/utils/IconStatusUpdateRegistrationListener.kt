package com.alravik.android.news.features.base.utils

import com.alravik.android.news.features.base.view.SavedArticleIcon

/** The list a card sits on: it redraws the card's save icon when the saved articles change. */
interface IconStatusUpdateRegistrationListener {
    fun registerForIconStatusUpdate(icon: SavedArticleIcon)
}
