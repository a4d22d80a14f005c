/*
 * Gives a text view the app's bold headline font, keeping the platform's default text view style
 * unless a caller passes another.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.alravik.android.news.R

/** A front card's headline: the app's bold headline face. */
class FrontArticleHeadlineTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        // In the layout editor's preview the font isn't loaded, and the view keeps its default
        // face.
        if (!isInEditMode) typeface = ResourcesCompat.getFont(context, R.font.unify_sans_bold)
    }
}
