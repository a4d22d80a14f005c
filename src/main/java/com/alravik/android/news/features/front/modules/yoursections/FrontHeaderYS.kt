/*
 * Draws the header of the "your sections" block. The inflated layout provides the title. bind
 * fills the links row with one tappable text for each section, and each tap hands that section's
 * NavModule to the host's listener. Every bind rebuilds the row from the list it is given.
 */
package com.alravik.android.news.features.front.modules.yoursections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.news.R

/** The "your sections" block's header: its title and a link for each section the reader chose. */
class FrontHeaderYS @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface InteractionListener {
        fun onSectionClicked(navModule: NavModule)
    }

    private val sections: LinearLayout

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.front_header_ys, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The links row must exist in front_header_ys, or bind fails on a null row.
        sections = findViewById(R.id.your_sections_links)
    }

    fun bind(navModules: List<NavModule>, listener: InteractionListener) {
        // Clearing first lets bind run again without doubling the links; an empty list leaves the
        // row empty.
        sections.removeAllViews()
        for (navModule in navModules) {
            sections.addView(TextView(context).apply {
                text = navModule.displayName
                // The 24 pixels of right padding space each link from the next.
                setPadding(0, 0, 24, 0)
                setOnClickListener { listener.onSectionClicked(navModule) }
            })
        }
    }
}
