/*
 * Builds a full-width vertical card from the ad_free_inline_view layout, inflated into this view
 * itself, whose button opens the subscription selection preview tagged "adFreeInline".
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alravik.android.extensions.findActivity
import com.alravik.android.news.R
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection

/** A front's ad-free upsell card: its button opens the offer screen for the ad-free offer. */
class AdFreeInlineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.ad_free_inline_view, this, true)
        // Set in init so that the card spans its parent's width when it is added without
        // parameters.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<android.view.View>(R.id.ad_free_inline_button).setOnClickListener {
            // The activity is resolved from the view's context on each click.
            ActivitySubscriptionSelection.showPreview(context.findActivity(), null, true, "adFreeInline")
        }
    }
}
