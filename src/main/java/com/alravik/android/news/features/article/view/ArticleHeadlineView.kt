package com.alravik.android.news.features.article.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import java.util.Calendar

/** The headline at the top of an article or an asset's landing page. */
class ArticleHeadlineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setArticle(article: Article) {
        text = article.headline
        contentDescription = article.headline
    }

    /** An asset's headline; its dates and content are kept for the page's other rows. */
    fun setAssetInfo(headline: String?, dateCreated: Calendar?, dateModified: Calendar?, content: Content?) {
        text = headline
        contentDescription = headline
    }
}
