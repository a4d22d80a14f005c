package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.alravik.android.extensions.findActivity
import com.alravik.android.news.R
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection

/**
 * The "Hide ads" link of an ad row (id hide_ad_dialog_view in the row). A tap asks in a dialog
 * whether to go ad-free; yes opens the offer screen as an upsell, with the place the ad was shown
 * in as its entry point.
 */
class HideAdDialogView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Empty until configure sets it; passed to the offer screen as its entry point.
     */
    private var from: String = ""

    init {
        setText(R.string.hide_ad_link)
        setOnClickListener { showDialog() }
    }

    private fun showDialog() {
        // The dialog needs an activity, not just any context the view was built with.
        val activity = context.findActivity()
        AlertDialog.Builder(activity)
            .setTitle(R.string.hide_ad_dialog_title)
            .setMessage(R.string.hide_ad_dialog_message)
            .setPositiveButton(R.string.hide_ad_dialog_subscribe) { _, _ ->
                ActivitySubscriptionSelection.showPreview(activity, null, true, from)
            }
            .setNegativeButton(R.string.hide_ad_dialog_cancel, null)
            .show()
    }

    companion object {
        /**
         * Sets up the link of the ad row [view] for ads shown in [from]: hidden when [hide], with
         * the side padding of list rows when [includePadding]. A row without the link is left as
         * it is.
         */
        @JvmStatic
        @JvmOverloads
        fun configure(view: View, from: String, hide: Boolean, includePadding: Boolean = false) {
            // The view may be the link itself or a row containing it; when it is neither, nothing
            // changes.
            val link = view as? HideAdDialogView
                ?: view.findViewById(R.id.hide_ad_dialog_view) ?: return
            link.from = from
            link.visibility = if (hide) View.GONE else View.VISIBLE
            // Zero when padding isn't asked for, so a reused row loses side padding set earlier.
            val padding = if (includePadding) link.resources.getDimensionPixelSize(R.dimen.shared_views_padding) else 0
            // Only the sides change; the top and bottom padding are kept.
            link.setPadding(padding, link.paddingTop, padding, link.paddingBottom)
        }

        /** A paramount ad fills the row's width: the link shows, without side padding. */
        @JvmStatic
        fun configureParamount(view: View, from: String) {
            // Always visible and always without side padding.
            configure(view, from, false, false)
        }
    }
}
