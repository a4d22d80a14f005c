package com.alravik.android.news.features.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alravik.android.news.R

/**
 * A tag label (topic, section, "see all") drawn with a coloured bar under its text. A transparent
 * colour shows the label without the bar.
 */
class UnderlineTagTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Starts with the resource colour; setUnderLineColor replaces it for this view only.
     */
    private val underlinePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.shared_views_underline)
        style = Paint.Style.FILL
    }
    private val underlineHeight = resources.getDimension(R.dimen.shared_views_underline_height)

    fun setUnderLineColor(color: Int) {
        underlinePaint.color = color
        // Redraws, so the new colour shows without waiting for another change.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The layout is null before the text is first laid out; no bar is drawn then.
        val layout = layout ?: return
        // The bar sits under each line of text, as wide as that line.
        for (line in 0 until layout.lineCount) {
            // The layout's coordinates start inside the padding. Adding compoundPaddingLeft and
            // extendedPaddingTop puts the bar where super.onDraw drew the text.
            val left = compoundPaddingLeft + layout.getLineLeft(line)
            val right = compoundPaddingLeft + layout.getLineRight(line)
            val bottom = extendedPaddingTop + layout.getLineBottom(line).toFloat()
            // The bar is drawn after the text and ends at the line's bottom. With
            // extendedPaddingTop 8, line bottom 40 and height 2, it spans y 46 to 48.
            canvas.drawRect(left, bottom - underlineHeight, right, bottom, underlinePaint)
        }
    }
}
