/*
 * Sends links whose text contains a social-network name, tel: or mailto: to an external app with a
 * view, dial or send-to intent, then runs the optional action. All other URLs get the default
 * WebView handling.
 */
package com.alravik.android.news.features.e_edition

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class EEditionWebViewClient(private val action: (() -> Unit)? = null) :
    WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url
        // A null request gives the string "null", which matches no case.
        val urlStr = url.toString()
        val emailOrDialIntent = when {
            // This is a case-sensitive substring match anywhere in the URL. The tel: and mailto:
            // checks ignore case.
            urlStr.contains("whatsapp") || urlStr.contains("facebook") || urlStr.contains("twitter") -> { Intent(Intent.ACTION_VIEW, url) }
            urlStr.contains("tel:",true) -> { Intent(Intent.ACTION_DIAL, url) }
            urlStr.contains("mailto:",true) -> { Intent(Intent.ACTION_SENDTO, url) }
            else -> null
        }
        val context = view?.context
        if (url != null && context != null && emailOrDialIntent != null) {
            try {
                emailOrDialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(emailOrDialIntent)
            } catch (ex: ActivityNotFoundException) { }
            action?.invoke()
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
