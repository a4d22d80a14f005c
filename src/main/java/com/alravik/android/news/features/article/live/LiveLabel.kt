/*
 * A red text badge that starts hidden and is shown or hidden per article through isLiveArticle.
 * Every constructor runs the same init styling. onLayout then reapplies the right margin on each
 * layout pass.
 */
package com.alravik.android.news.features.article.live

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.alravik.android.news.R

/** Label used to show the live breaking news label */
class LiveLabel : AppCompatTextView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Resets visibility to GONE on each call. Only the horizontal padding is replaced; the top and
     * bottom padding already set on the view are kept.
     */
    fun init() {
        visibility = GONE

        text = resources.getString(R.string.live_label)
        typeface = ResourcesCompat.getFont(context, R.font.unify_sans_bold)
        setBackgroundResource(R.color.breaking_news_red)
        setTextColor(ContextCompat.getColor(context, R.color.white))
        val labelHPadding = resources.getDimensionPixelOffset(R.dimen.article_list_info_icon_padding_right)
        setPadding(
            labelHPadding,
            paddingTop,
            labelHPadding,
            paddingBottom
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The cast needs a parent whose layout params are MarginLayoutParams; any other kind
        // throws ClassCastException here.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = resources.getDimensionPixelOffset(R.dimen.dpr_medium_spacing)
        layoutParams = params
    }

    /**
     * GONE rather than INVISIBLE, so a non-live article's label takes no space in the row.
     */
    fun isLiveArticle(isLive: Boolean){
        visibility = if(isLive) VISIBLE else GONE
    }

}
