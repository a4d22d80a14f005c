/*
 * Turns one paragraph of article HTML into styled text with the shared HTML helper and the article
 * tag handler, and makes the links in that text respond to taps.
 */
package com.alravik.android.news.features.article.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alravik.android.news.R
import com.alravik.android.news.features.article.ArticleTagHandler
import com.alravik.android.news.features.base.utils.Utils

/** A paragraph of an article's body: HTML text whose links open when tapped. */
class ArticleBodyParagraphView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Without a link movement method, the link spans still draw but tapping them does nothing.
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setTextFromHtml(html: String?) {
        // Each call builds a new tag handler, and the links take the standard link colour resource
        // resolved through this view's context.
        text = Utils.getTextFromHtml(html, ArticleTagHandler(context), ContextCompat.getColor(context, R.color.standard_link_color))
    }
}
