/*
 * Draws a single horizontal listicle rule across its full width, using the configured color and
 * thickness. The constructor fixes the margins, height and paint once, so a view built earlier
 * keeps its values.
 */
package com.alravik.android.news.features.article.listicle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.UtilAsset

class ListicleDividerView(context: Context) : View(context) {
    private val paint: Paint = Paint()
    private val startEndMargin: Int
    private val dividerHeight: Int

    @ColorInt
    private val dividerColor: Int

    init {
        // Phones use the fixed article margin; tablets compute theirs through UtilAsset.
        startEndMargin = if (!resources.getBoolean(R.bool.isTablet))
            resources.getDimensionPixelOffset(R.dimen.article_margin)
        else
            UtilAsset.getMarginForTabletArticle(context)

        dividerHeight = Listicle.dividerHeight(context)
        dividerColor = Listicle.dividerColor(context)

        // The view is exactly as tall as the stroke width set below, with the vertical spacing
        // coming from the top and bottom margins.
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
        params.setMargins(startEndMargin, resources.getDimensionPixelOffset(R.dimen.listicle_top_margin), startEndMargin,
            resources.getDimensionPixelOffset(R.dimen.listicle_bottom_margin))

        layoutParams = params

        this.paint.color = dividerColor
        this.paint.strokeWidth = dividerHeight.toFloat()
        this.paint.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas?) {
        // Draws at the top edge from x 0 to the current width, so the line stretches with whatever
        // width layout assigns.
        canvas?.drawLine(
                0f, 0f,
                width.toFloat(), 0f,
                paint)
    }
}
