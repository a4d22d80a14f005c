/*
 * Zero-argument callback that calls the optional dismiss when present.
 */
package com.alravik.android.news.features.e_edition

internal class EEditionComposablesWebViewPopUpDownloadListener1(private val dismiss: (() -> Unit)?) : Function0<Unit> {
    override fun invoke() {
        dismiss?.invoke()
    }
}
