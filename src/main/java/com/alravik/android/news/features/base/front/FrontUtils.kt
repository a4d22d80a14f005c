package com.alravik.android.news.features.base.front

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.alravik.android.news.R
import android.util.TypedValue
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
    /**
     * Stored when the user was never seen with a subscription but without ad-free.
     */
    private const val NO_SESSION = -1
    private const val AD_FREE_MODAL_SESSIONS_AFTER_PREMIUM = 2
    private const val PRIMARY_AD_FREE_TOAST_SESSIONS_AFTER_PREMIUM = 5
    private const val SECONDARY_AD_FREE_TOAST_SESSIONS_AFTER_PREMIUM = 10

    /**
     * Each check is an exact match, so each prompt fits a single launch. A null count never
     * matches.
     */
    @JvmStatic
    fun isAdFreeModalSession(context: Context): Boolean =
        sessionsSincePremium(context) == AD_FREE_MODAL_SESSIONS_AFTER_PREMIUM

    @JvmStatic
    fun isPrimaryAdFreeToastSession(context: Context): Boolean =
        sessionsSincePremium(context) == PRIMARY_AD_FREE_TOAST_SESSIONS_AFTER_PREMIUM

    @JvmStatic
    fun isSecondaryAdFreeToastSession(context: Context): Boolean =
        sessionsSincePremium(context) == SECONDARY_AD_FREE_TOAST_SESSIONS_AFTER_PREMIUM

    /** Launches since the user was first seen with a subscription but not ad-free; null when never. */
    private fun sessionsSincePremium(context: Context): Int? {
        val premiumSession = PreferencesManager.getSessionUserAcquiredPremium(context)
        if (premiumSession == NO_SESSION) {
            return null
        }
        // Example: first seen at launch 3 and now at launch 5 gives 2, the modal's launch. Launch
        // 8 gives 5, the first toast.
        return PreferencesManager.getLaunchCounterSinceUpgrade(context) - premiumSession
    }

    /** [sp] scaled pixels in pixels of this screen, at the reader's text scale. */
    @JvmStatic
    fun toSp(sp: Int, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics)

    /** [px] pixels of this screen in density-independent pixels. */
    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density).toInt()

    /** [dp] density-independent pixels in pixels of this screen. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /** The feedback line of an asset's page: the string, its last sentence styled as a link. */
    @JvmStatic
    fun getFeedbackSpannable(context: Context, @StringRes text: Int): Spannable {
        val string = context.getString(text)
        val spannable = SpannableString(string)
        // The link starts after the last ". ". Example: "Tell us. Send feedback" links "Send
        // feedback". With no sentence break, the whole string is styled as the link.
        val linkStart = string.lastIndexOf(". ").let { if (it < 0) 0 else it + 2 }
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.standard_link_color)),
            linkStart, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(UnderlineSpan(), linkStart, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /** The app's settings (the system's page of the app), from an asset's feedback line. */
    @JvmStatic
    fun launchSettingsFromAssetFeedback(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }
}
