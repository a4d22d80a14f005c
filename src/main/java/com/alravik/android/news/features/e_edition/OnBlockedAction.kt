/*
 * Wraps the view model's onBlocked call as a plain no-argument callback.
 */
package com.alravik.android.news.features.e_edition

internal class OnBlockedAction(
    private val viewModel: EEditionViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onBlocked()
    }
}
