/*
 * Binds one card of a stacked hero. setData loads the picture, fills the top info and headline,
 * and greys the headline for a story the reader has already viewed. It also stores the card's
 * position as the view's tag.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.SectionNewsListFragment

/**
 * One card of a stacked hero: a picture with the story's hat and headline under it; [position]
 * is its place in the stack, shown as the card's number from the second card on.
 */
class FrontStackedHeroArticle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val image: FlexGlideImageView
    private val topInfo: FrontArticleTopInfoView
    private val title: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.front_stacked_hero_article, this, true)
        image = findViewById(R.id.front_stacked_hero_image)
        topInfo = findViewById(R.id.top_info)
        title = findViewById(R.id.front_stacked_hero_title)
    }

    fun setData(model: FrontContentViewModel, sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener?,
                viewed: Boolean, position: Int) {
        // With an image object the picture keeps its ratio; otherwise the image URL is loaded.
        if (model.image != null) image.setImage(model.image, false, model.ratio) else image.setImageUrl(model.imageUrl)
        topInfo.setData(model, false, true)
        title.text = model.title
        // The color is set on every bind, so a reused card switches back to the normal title color
        // for an unviewed story.
        title.setTextColor(ContextCompat.getColor(context, if (viewed) R.color.viewed_content_grey else R.color.front_article_title))
        // The tag holds the card's index in the stack: for example, 0 for the hero's own story and
        // 1 for the first extra one.
        tag = position
    }

    /**
     * Sets the listener on the whole card view.
     */
    fun setContentClickListener(listener: OnClickListener) = setOnClickListener(listener)
}
