/*
 * Disposable effect body for a popup WebView: when the effect leaves composition it calls the
 * optional dismiss, then destroys newWebView.
 */
package com.alravik.android.news.features.e_edition

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class EEditionComposablesWebViewPopUp1(
    private val dismiss: (() -> Unit)?,
    private val newWebView: WebView
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return scope.onDispose {
            dismiss?.invoke()
            newWebView.destroy()
        }
    }
}
