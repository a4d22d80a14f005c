package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alravik.android.news.R

/** The spinner row at the end of a front while its next page of stories loads. */
class ContinuousLoadMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.continuous_load_more_view, this)
        // Full width and wrapped height, so the spinner row spans the list even when added without
        // params.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
