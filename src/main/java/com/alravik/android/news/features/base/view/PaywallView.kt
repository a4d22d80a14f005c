package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The paywall card of the blocker modal (paywall_blocker_modal). Only its place in that layout is
 * used by the code in the build; its content layouts (paywall_view*) bind no variables here.
 */
open class PaywallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
