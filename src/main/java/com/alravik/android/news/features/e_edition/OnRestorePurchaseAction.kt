/*
 * Wraps the view model's onRestorePurchase call as a plain no-argument callback.
 */
package com.alravik.android.news.features.e_edition

internal class OnRestorePurchaseAction(
    private val viewModel: EEditionViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onRestorePurchase()
    }
}
