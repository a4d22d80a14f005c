/*
 * Shows a related story or asset as one row: its position number, headline and picture. setArticle
 * and setAsset share one display step that stores the content, and the tap handler reads that
 * stored content later. Only content that is an Article opens a standalone screen.
 */
package com.alravik.android.news.features.article.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Asset
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.R
import com.alravik.android.news.features.standalone.ActivityStandaloneNews

/**
 * A numbered related story (or asset) with its picture; a tap opens a story on its own screen.
 */
class RelatedContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val number: TextView
    private val headline: TextView
    private val image: FlexGlideImageView
    private var section: String? = null
    private var content: Content? = null

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.related_content_view, this, true)
        number = findViewById(R.id.related_content_number)
        headline = findViewById(R.id.related_content_headline)
        image = findViewById(R.id.related_content_image)
        setOnClickListener {
            // The content is read when the tap happens, so a view rebound to other content opens
            // whatever it shows now. Content that is not an Article returns early and the tap does
            // nothing.
            val story = content as? Article ?: return@setOnClickListener
            context.startActivity(ActivityStandaloneNews.getRelatedArticleLaunchIntent(context, story.id))
        }
    }

    fun setArticle(article: Article, index: Int) = show(article, index)

    fun setAsset(asset: Asset, index: Int) = show(asset, index)

    fun setCurrentSection(section: String?) {
        this.section = section
    }

    private fun show(content: Content, index: Int) {
        this.content = content
        // The index is shown as given, so 0 displays "0" and the caller picks where numbering
        // starts.
        number.text = index.toString()
        headline.text = content.headline
        // Content that is an Image is its own picture, and an Article uses its lead asset when
        // that is an Image. Anything else passes null to the image view.
        image.setImage(content as? Image ?: (content as? Article)?.leadAsset as? Image)
    }
}
