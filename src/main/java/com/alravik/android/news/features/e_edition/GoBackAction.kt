/*
 * Steps the wrapped WebView back one history entry, or does nothing when no history remains.
 */
package com.alravik.android.news.features.e_edition

import android.webkit.WebView

internal class GoBackAction(
    private val webView: WebView,
) : () -> Unit {
    override fun invoke() {
        if (webView.canGoBack()) {
            webView.goBack()
        }
    }
}
