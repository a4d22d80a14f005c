package com.alravik.android.news.features.saved

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.front.view.FrontArticle

/**
 * A saved story's card in the saved list: the front card with the date the story was last updated
 * (`time2`) beside its save and share buttons. The save button shows the look the list gives it
 * ([setSavedStateAppearance]), or whether the story is saved now ([toggleSavedState]).
 */
class SavedArticleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrontArticle(context, attrs) {

    /**
     * icon_1 must be the save button in the front card's layout. The lookup runs after
     * FrontArticle's constructor has built it.
     */
    private val saveIcon: SavedArticleIcon = findViewById(R.id.icon_1)

    init {
        // This must follow the lookup above, as it needs the icon's parent row.
        addSavedTime(saveIcon)
    }

    /** After a tap on the save button: the button shows whether the story of [articleId] is saved now. */
    fun toggleSavedState(articleId: String) {
        saveIcon.articleId = articleId
    }

    fun setSavedStateAppearance(saved: Boolean) {
        saveIcon.showSaved(saved)
    }
}

/** Puts the card's `time2` line in the row of its save button, before the buttons. */
internal fun addSavedTime(saveIcon: SavedArticleIcon) {
    // The save button's parent must be a ViewGroup, or this cast throws.
    val row = saveIcon.parent as ViewGroup
    // Not attached on inflate, so it takes the row's layout params. Index 0 puts the time before
    // the buttons.
    row.addView(LayoutInflater.from(saveIcon.context).inflate(R.layout.saved_article_time, row, false), 0)
}

/** The save button's saved or unsaved look. */
internal fun SavedArticleIcon.showSaved(saved: Boolean) {
    // Selected state follows too, so selectors keyed on it match the icon.
    isSelected = saved
    setImageResource(if (saved) R.drawable.ic_saved_article else R.drawable.ic_save_article)
    // The spoken label changes with the state, so screen readers hear saved or save.
    contentDescription = context.getString(
        if (saved) R.string.saved_article_icon_saved else R.string.saved_article_icon_save
    )
}
