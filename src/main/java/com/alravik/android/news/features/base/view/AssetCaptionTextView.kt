package com.alravik.android.news.features.base.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The caption of an asset (a slide, a video): styled text whose links open when tapped. */
class AssetCaptionTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setRichCaption(caption: CharSequence?) {
        // Without a LinkMovementMethod, links in the caption are drawn but do not respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
        text = caption
        // A null or empty caption hides the view so it takes no space.
        visibility = if (caption.isNullOrEmpty()) GONE else VISIBLE
    }
}
