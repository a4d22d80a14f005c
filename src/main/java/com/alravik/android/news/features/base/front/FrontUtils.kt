package com.alravik.android.news.features.base.front

import android.content.Context
import com.alravik.android.news.features.local_storage.PreferencesManager

/**
 * Front helpers.
 *
 * The ad-free prompts are timed by app launches: PreferencesManager keeps the launch count since
 * the last upgrade and the launch at which the user was first seen with a subscription but
 * without ad-free (-1 when none). The modal shows on the 2nd launch after that one, the first
 * toast on the 5th and the second toast on the 10th.
 */
object FrontUtils {
    private const val NO_SESSION = -1
    private const val AD_FREE_MODAL_SESSIONS_AFTER_PREMIUM = 2
    private const val PRIMARY_AD_FREE_TOAST_SESSIONS_AFTER_PREMIUM = 5
    private const val SECONDARY_AD_FREE_TOAST_SESSIONS_AFTER_PREMIUM = 10

    @JvmStatic
    fun isAdFreeModalSession(context: Context): Boolean =
        sessionsSincePremium(context) == AD_FREE_MODAL_SESSIONS_AFTER_PREMIUM

    @JvmStatic
    fun isPrimaryAdFreeToastSession(context: Context): Boolean =
        sessionsSincePremium(context) == PRIMARY_AD_FREE_TOAST_SESSIONS_AFTER_PREMIUM

    @JvmStatic
    fun isSecondaryAdFreeToastSession(context: Context): Boolean =
        sessionsSincePremium(context) == SECONDARY_AD_FREE_TOAST_SESSIONS_AFTER_PREMIUM

    /** Density-independent pixels to pixels, rounded. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        Math.round(dp * context.resources.displayMetrics.density)

    /** Pixels to density-independent pixels, rounded. */
    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int =
        Math.round(px / context.resources.displayMetrics.density)

    /** Launches since the user was first seen with a subscription but not ad-free; null when never. */
    private fun sessionsSincePremium(context: Context): Int? {
        val premiumSession = PreferencesManager.getSessionUserAcquiredPremium(context)
        if (premiumSession == NO_SESSION) {
            return null
        }
        return PreferencesManager.getLaunchCounterSinceUpgrade(context) - premiumSession
    }
}
