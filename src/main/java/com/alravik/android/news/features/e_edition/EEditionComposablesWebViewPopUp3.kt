/*
 * Popup body for a secondary WebView, shown in a Surface at 75% of the available width; it shows a
 * progress indicator until pageReady is true, then shows newWebView.
 */
package com.alravik.android.news.features.e_edition

import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

internal class EEditionComposablesWebViewPopUp3(
    private val pageReady: MutableState<Boolean>,
    private val newWebView: WebView
) {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.75F)
        ) {
            // Reading pageReady.value during composition makes this body recompose when the page
            // client sets it to true.
            if (pageReady.value) {
                // The factory returns the existing newWebView instead of building one, so the
                // WebView is created elsewhere and is only hosted here.
                AndroidView(factory = { newWebView })
            } else {
                EEditionComposables.ProgressIndicator()
            }
        }
    }

}
