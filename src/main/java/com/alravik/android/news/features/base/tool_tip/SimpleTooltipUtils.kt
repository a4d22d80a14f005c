package com.alravik.android.news.features.base.tool_tip

import android.content.Context
import android.view.View
import androidx.core.text.HtmlCompat
import com.alravik.android.subscriptions.SubscriptionManager

object SimpleTooltipUtils {

    /**
     * Asks a signed-out reader to sign in (or create an account) with a tooltip at [anchor] showing
     * [text]. A tap on it opens the login, which calls [listener] once the login check is done;
     * closing it does nothing. No context, no tooltip.
     */
    @JvmStatic
    fun showCreateAccountToolTip(
        context: Context?,
        text: String,
        anchor: View,
        listener: SubscriptionManager.LoginStatusCheckListener,
        arrowDirection: Int,
        gravity: Int
    ) {
        // A null context shows no tooltip.
        if (context == null) return
        // The text is read as HTML in legacy mode, so markup in it is rendered rather than shown.
        SimpleTooltip.Builder(context)
            .anchorView(anchor)
            .text(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .arrowDirection(arrowDirection)
            .gravity(gravity)
            .onClick { SubscriptionManager.launchLogin(context, null, listener) }
            .build()
            .show()
    }
}
