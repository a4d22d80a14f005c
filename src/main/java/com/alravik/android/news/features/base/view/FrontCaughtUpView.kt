package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.news.R

/**
 * The "catch up" card: how many of the caught-up stories the reader has not read yet, or an
 * invitation to read them again when none is left; a tap opens them.
 */
class FrontCaughtUpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val count: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.front_caught_up_view, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        count = findViewById(R.id.caught_up_count)
    }

    fun updateCatchUpCount(unread: Int) {
        // Shown on every update, even if hidden earlier.
        visibility = VISIBLE
        // unread is passed twice, once to pick the plural form and once to fill it; zero or less
        // shows the read-again text.
        count.text = if (unread > 0) resources.getQuantityString(R.plurals.front_caught_up_unread, unread, unread)
            else resources.getString(R.string.front_caught_up_read_again)
    }

    fun setListener(listener: () -> Unit) {
        // Replaces any earlier click listener on the card.
        setOnClickListener { listener() }
    }
}
