/*
 * Draws the closing part of the "your sections" block by inflating its layout into a vertical
 * column that fills its parent's width and wraps its height. bind keeps the host's listener on the
 * footer.
 */
package com.alravik.android.news.features.front.modules.yoursections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alravik.android.news.R

/** The "your sections" block's closing rule. */
class FrontFooterYS @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /** What the footer's host hears; the footer itself reports nothing yet. */
    interface InteractionListener

    private var listener: InteractionListener? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.front_footer_ys, this, true)
        // Setting the layout params here keeps the footer full-width even when a parent adds it
        // without params of its own.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun bind(listener: InteractionListener) {
        this.listener = listener
    }
}
