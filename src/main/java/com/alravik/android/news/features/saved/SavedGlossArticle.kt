package com.alravik.android.news.features.saved

import android.content.Context
import android.util.AttributeSet
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.FrontGlossArticle
import com.alravik.android.news.features.base.view.SavedArticleIcon

/**
 * A saved gallery's or video's card in the saved list: the gloss card with the date the story was
 * last updated (`time2`) beside its save and share buttons, whose save button looks as
 * [SavedArticleView]'s does.
 */
class SavedGlossArticle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrontGlossArticle(context, attrs) {

    /**
     * gloss_save must be the save button in the gloss card's layout.
     */
    private val saveIcon: SavedArticleIcon = findViewById(R.id.gloss_save)

    init {
        // This must follow the lookup above, as addSavedTime needs the icon's row.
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
