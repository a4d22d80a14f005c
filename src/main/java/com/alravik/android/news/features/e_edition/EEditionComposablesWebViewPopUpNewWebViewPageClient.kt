/*
 * Page client that sets pageReady to true once a page finishes loading; dismiss is passed on to
 * EEditionWebViewClient.
 */
package com.alravik.android.news.features.e_edition

import android.webkit.WebView
import androidx.compose.runtime.MutableState

class EEditionComposablesWebViewPopUpNewWebViewPageClient(
    dismiss: (() -> Unit)?,
    private val pageReady: MutableState<Boolean>
): EEditionWebViewClient(dismiss) {
    override fun onPageFinished(
        view: WebView?,
        url: String?
    ) {
        pageReady.value = true
    }

}
