/*
 * Inflates an image with a caption line below it. setImage stores the image, loads it and hides
 * the caption. The caption appears only when displayImageCredit is called later, so that call has
 * to come after setImage for the current image.
 */
package com.alravik.android.news.features.article.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.R

/** An image of an article's body with its caption line (the image's headline). */
class ArticleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView: FlexGlideImageView
    private val credit: TextView
    /**
     * Holds the last image set, whose headline displayImageCredit reads. Before any setImage it is
     * null, so the caption stays hidden.
     */
    private var image: Image? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.article_image_view, this, true)
        imageView = findViewById(R.id.article_image)
        credit = findViewById(R.id.article_image_credit)
    }

    fun setImage(image: Image) {
        this.image = image
        imageView.setImage(image)
        credit.visibility = View.GONE
    }

    fun setImageClickListener(listener: View.OnClickListener?) {
        imageView.setOnClickListener(listener)
    }

    /** Shows the caption line under the image, when the image has one. */
    fun displayImageCredit() {
        val caption = image?.headline
        credit.text = caption
        // A null or empty headline sets the row to GONE so it takes no space; for example, an
        // image without a headline leaves only the picture.
        credit.visibility = if (caption.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
