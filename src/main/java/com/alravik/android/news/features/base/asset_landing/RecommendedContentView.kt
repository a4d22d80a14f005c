/*
 * Shows one recommended page as a horizontal row with a thumbnail and a headline, reusing the
 * related-content layout without its number. setRecommendedArticle fills the row and makes a tap
 * open the article's URL.
 */
package com.alravik.android.news.features.base.asset_landing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation
import com.alravik.android.news.R

/** A recommended (promoted) page under an asset: its picture and name; a tap opens the page. */
class RecommendedContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val image: FlexGlideImageView
    private val headline: TextView

    init {
        orientation = HORIZONTAL
        // The layout is attached to this view, so the lookups below must run after the inflation.
        LayoutInflater.from(context).inflate(R.layout.related_content_view, this, true)
        image = findViewById(R.id.related_content_image)
        headline = findViewById(R.id.related_content_headline)
        // Recommendations are not numbered, so the layout's number field is hidden.
        findViewById<TextView>(R.id.related_content_number).visibility = GONE
    }

    fun setRecommendedArticle(article: Article, asset: TaboolaRecommendation.TaboolaAsset) {
        headline.text = article.headline
        // Only the first thumbnail is used; with no thumbnails, a null URL is passed.
        image.setImageUrl(asset.thumbnails.firstOrNull()?.url)
        // Each call replaces the previous listener; the tap hands the article's URL to any
        // activity that can view it.
        setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(article.url))) }
    }
}
