/*
 * Chrome client that calls the optional dismiss when the page asks to close its window.
 */
package com.alravik.android.news.features.e_edition

import android.webkit.WebChromeClient
import android.webkit.WebView

class EEditionComposablesWebViewPopUpNewWebViewChromeClient(private val dismiss: (() -> Unit)?) : WebChromeClient() {

    override fun onCloseWindow(window: WebView?) {
        dismiss?.invoke()
    }

}
