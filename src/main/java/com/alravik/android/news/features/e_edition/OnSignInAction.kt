/*
 * Wraps the view model's onSignIn call as a plain no-argument callback.
 */
package com.alravik.android.news.features.e_edition

internal class OnSignInAction(
    private val viewModel: EEditionViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onSignIn()
    }
}
