package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.news.utils.WINBACK
import com.alravik.android.subscriptions.SubscriptionManager

/** Win-back offers: a reader whose subscription lapsed is offered them instead of the usual ones. */
object WinbackUtils {

    /** The offer screen's entry point: "winback" for a reader eligible for win-back, else [entryPoint]. */
    @JvmStatic
    fun winbackAdjustedEntryPoint(context: Context, entryPoint: String): String =
        if (SubscriptionManager.isEligibleForRetarget(context)) WINBACK else entryPoint
}
