package com.alravik.android.common.ui.view

import android.content.Context
import android.util.AttributeSet

/**
 * A GlideImageView whose height follows its width by [widthRatio]:[heightRatio] (4:3 unless set),
 * so a picture keeps its shape whatever the width the layout gives it.
 */
open class FlexGlideImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GlideImageView(context, attrs, defStyleAttr) {

    var widthRatio: Int = 4
        set(value) {
            field = value
            // The height is derived from the ratio, so a change needs a new measure.
            requestLayout()
        }

    var heightRatio: Int = 3
        set(value) {
            field = value
            requestLayout()
        }

    /** A crop named "w_h" (e.g. "3_4") sets the ratio; other names leave it as it is. */
    override fun applyCrop(crop: String) {
        val parts = crop.split("_")
        val width = parts.getOrNull(0)?.toIntOrNull()
        val height = parts.getOrNull(1)?.toIntOrNull()
        // "16_9" sets 16:9. "4_3_1", "0_1" and "a_b" leave the ratio as it is.
        if (parts.size == 2 && width != null && height != null && width > 0 && height > 0) {
            widthRatio = width
            heightRatio = height
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // An unspecified width gives no size to scale. A ratio width of 0 or less would divide by
        // zero.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || widthRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // The height ignores the parent's height spec. 400 px wide at 4:3 gives 300 px, and the
        // integer division rounds down.
        setMeasuredDimension(width, width * heightRatio / widthRatio)
    }
}
