/*
 * Content view of the suggestion bar. It inflates channel_suggest_snackbar into itself and exposes
 * the title, label, body, close button and switch for SuggestSnackbar to fill and wire. It
 * implements ContentViewCallback with empty animations.
 */
package com.alravik.android.news.features.front.feature_promotion.channel_suggest.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alravik.android.news.R
import com.google.android.material.snackbar.ContentViewCallback

class SuggestionSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {
    val title: TextView
    val alertLabel: TextView
    val close: ImageView
    val body: TextView
    val toggle: Switch

    init {
        // Inflating with this as the root adds the layout's views as children, which the lookups
        // below depend on. A missing id makes its non-null assignment fail with a
        // NullPointerException.
        inflate(context, R.layout.channel_suggest_snackbar, this)
        // Lets children draw into this view's padding area.
        clipToPadding = false
        title = findViewById(R.id.channel_suggestions_title)
        alertLabel = findViewById(R.id.channel_suggestions_alert_label)
        close = findViewById(R.id.channel_suggestions_close)
        body = findViewById(R.id.channel_suggestions_body)
        toggle = findViewById(R.id.channel_suggestions_toggle)
    }

    /**
     * Left empty, so the content gets no animation of its own beyond the bar's.
     */
    override fun animateContentIn(delay: Int, duration: Int) {
        // nothing yet
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        // nothing yet
    }
}
