package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of an inline gallery; its screen-event listener is told the first time the pager is
 * laid out on screen (the gallery's first slide seen).
 */
class InlineViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var screenEventListener: (() -> Unit)? = null
    private var screenEventSent = false

    fun setScreenEventListener(listener: () -> Unit) {
        screenEventListener = listener
        // A new listener re-arms the event, so it fires once per listener.
        screenEventSent = false
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Fires only once the pager is visible and has a width.
        if (!screenEventSent && isShown && width > 0) {
            screenEventListener?.let {
                // Marked before the call, so a layout triggered by the listener can't send it
                // twice; with no listener set, the flag stays false.
                screenEventSent = true
                it()
            }
        }
    }
}
