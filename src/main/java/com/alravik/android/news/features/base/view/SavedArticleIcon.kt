package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.alravik.android.news.R
import com.alravik.android.news.features.saved.SavedContent

/**
 * The save button of an article card: it shows whether the card's article ([articleId]) is among
 * the saved articles (SavedContent). A click that saves or unsaves is followed by [updateImage].
 */
class SavedArticleIcon @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** The article the card shows; set by the card that holds this icon. */
    var articleId: String? = null
        set(value) {
            field = value
            updateImage()
        }

    /**
     * Runs while articleId is still null, so a new icon starts as the unsaved "save" image until a
     * card sets its article.
     */
    init {
        updateImage()
    }

    /** Shows the saved or the save image as the article is saved or not. */
    fun updateImage() {
        // A null articleId counts as not saved. The saved list is read anew on each call, so the
        // image is only as current as the last call.
        val saved = articleId?.let { SavedContent.getSavedArticles().savedArticlesIds.contains(it) } ?: false
        // Selection follows the saved state, so selector drawables or tints on this view change
        // with it.
        isSelected = saved
        setImageResource(if (saved) R.drawable.ic_saved_article else R.drawable.ic_save_article)
        contentDescription = context.getString(
            if (saved) R.string.saved_article_icon_saved else R.string.saved_article_icon_save
        )
    }
}
