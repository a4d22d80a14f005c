/*
 * Factory that ignores the Context it receives and returns the same prebuilt WebView on every
 * call.
 */
package com.alravik.android.news.features.e_edition

import android.content.Context
import android.webkit.WebView

internal class WebViewFactory(
    private val webView: WebView,
) : (Context) -> WebView {
    override fun invoke(it: Context): WebView {
        return webView
    }
}
