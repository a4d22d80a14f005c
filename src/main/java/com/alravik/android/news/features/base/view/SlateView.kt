/*
 * Inflates the slate layout into itself and fills it through setContent. Each of the three text
 * parts shows only when it has text, and the button opens its link with an ACTION_VIEW intent.
 * Every setContent call resets all three parts and the click listener, so the view can be filled
 * again.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alravik.android.news.R

/**
 * A view the targeting config places in a front (a "slate"): its title, its text and a button
 * that opens its link; a part the config leaves out is hidden.
 */
class SlateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title: TextView
    private val text: TextView
    private val button: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.slate_view, this, true)
        // Fills the parent's width and wraps the content's height. A parent that adds the slate
        // with params of its own replaces these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        title = findViewById(R.id.slate_title)
        text = findViewById(R.id.slate_text)
        button = findViewById(R.id.slate_button)
    }

    fun setContent(titleText: String?, bodyText: String?, buttonText: String?, link: String?) {
        show(title, titleText)
        show(text, bodyText)
        show(button, buttonText)
        // A null or empty link clears the listener, so a button kept visible by its text does
        // nothing. A set link is parsed only on click and goes to whichever app handles that URL.
        button.setOnClickListener(if (link.isNullOrEmpty()) null else View.OnClickListener {
            it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        })
    }

    private fun show(view: TextView, value: String?) {
        view.text = value
        // Null and "" both hide the view. GONE also frees its space in the vertical layout.
        view.visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
    }
}
