package com.alravik.android.news.features.front.modules.yoursections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.news.R
import com.alravik.android.news.features.local_storage.PreferencesManager

/**
 * The "your sections" prompt: it offers the reader the section their reading suggests; adding it
 * stores it among the chosen sections (which the your-sections block then shows), and the close
 * button dismisses the prompt.
 */
class FrontCTAYS @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface InteractionListener {
        fun onClose()
    }

    private val message: TextView
    private val add: TextView

    init {
        orientation = VERTICAL
        // Inflating with attach set to true makes the layout's children this view's own, so
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.front_cta_ys, this, true)
        // Full width and its own height; these params are used when a host adds the prompt without
        // params of its own.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        message = findViewById(R.id.your_sections_cta_message)
        add = findViewById(R.id.your_sections_cta_add)
    }

    fun bind(section: String, listener: InteractionListener) {
        message.text = resources.getString(R.string.front_your_sections_cta, section)
        // The add button is off when the section is already chosen, and turns off once tapped, so
        // one prompt adds the section at most once.
        add.isEnabled = !PreferencesManager.getSelectedSections(context).contains(section)
        add.setOnClickListener {
            PreferencesManager.setSelectedSections(context, section)
            it.isEnabled = false
        }
        // Closing only tells the listener; the prompt does not hide itself.
        findViewById<android.view.View>(R.id.your_sections_cta_close).setOnClickListener { listener.onClose() }
    }
}
