/*
 * Reads the "abandon-dialog" module of the atoms configuration to decide how often a
 * cart-abandonment prompt may appear and to build that prompt. getCadence can be called on its
 * own. showAbandonDialog shows a two-button AlertDialog that cannot be cancelled, passes a
 * subscribe choice back through CartAbandonmentHandler, and logs display, start and no-thanks
 * analytics events plus a promotion impression.
 */
package com.alravik.android.news.features.subscription_selection

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.utils.SubscriptionMessagingHelper

class CartAbandonmentHelper {

    /**
     * The caller implements this. It is called only from the positive button, before the start
     * event is logged and the dialog is dismissed.
     */
    interface CartAbandonmentHandler {
        fun onSubscribeFromAbandonment()
    }

    companion object{
        fun getCadence(context: Context): Int {
            val abandonModule = AtomsConfiguration.getAtomsConfig(context)["abandon-dialog"]
            // The config's cadenceDay is used first. The cart_abandonment_cadence integer resource
            // is used when the module is missing or its cadenceDay is null.
            return abandonModule?.cadenceDay ?: context.resources.getInteger(R.integer.cart_abandonment_cadence)
        }

        fun showAbandonDialog(context: Context, handler: CartAbandonmentHandler) {
            // The config must hold an abandon-dialog module with a default expression. Otherwise
            // the !! throws NullPointerException before any dialog is built.
            val expression = AtomsConfiguration.getAtomsConfig(context)["abandon-dialog"]!!.expressions["default"]!!
            val title = expression.header
            val body = expression.body
            val positiveText = expression.positiveButton
            val negativeText = expression.negativeButton

            // The dialog is not cancelable, so back presses and outside taps do not close it; the
            // user must pick a button, and each button logs its own event.
            val builder = AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(body)
                    .setPositiveButton(positiveText) { dialog, _ ->
                        handler.onSubscribeFromAbandonment()
                        AnalyticsUtility.trackGenericEvent("abandonmessage|start", context)
                        dialog.dismiss()
                    }
                    .setNegativeButton(negativeText) { dialog, _ ->
                        AnalyticsUtility.trackGenericEvent("abandonmessage|nothanks", context)
                        dialog.dismiss()
                    }
                    .setCancelable(false)
                    .create()

            builder.show()

            // Display and impression are logged once per call, right after show, whether or not
            // the user later taps a button.
            AnalyticsUtility.trackGenericEvent("abandonmessage|display", context)
            AnalyticsUtility.gaPromotionImpression(
                context,
                SubscriptionMessagingHelper(context).getDefaultProductId(),
                positiveText,
                "abandonmessage"
            )
        }
    }
}
