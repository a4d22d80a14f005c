/*
 * Renders the blocked e-edition screen from a Blocked UI state. It shows two stacked text lines,
 * an offers button and a footer, all centred in a column with 30 dp side padding. Each user action
 * is passed straight through as a callback, so the caller decides what signing in, restoring a
 * purchase and accepting an offer actually do.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun BlockerContent(
    onBlocked: () -> Unit,
    state: EEditionViewModel.EEditionUiState.Blocked,
    onAcceptOffer: () -> Unit,
    onSignIn: () -> Unit,
    onRestorePurchase: () -> Unit,
) {
    // SideEffect runs after every successful composition. That means onBlocked fires when the
    // screen first appears and again on every recomposition, not only once.
    SideEffect {
        onBlocked()
    }

    Column(
        modifier = Modifier
            .padding(start = 30.dp, end = 30.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The headline uses 24 sp bold text on 28 sp lines. The secondary line below it is smaller
        // and sits 8 dp further down.
        EEditionComposables.DisplayText(
            text = state.primaryText.text.toString(),
            textColor = state.primaryText.color,
            textSize = 24.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 28.sp,
        )
        EEditionComposables.DisplayText(
            text = state.secondaryText.text.toString(),
            textColor = state.secondaryText.color,
            modifier = Modifier.padding(top = 8.dp),
            textSize = 15.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 18.sp,
        )
        EEditionComposables.OffersButton(offerButton = state.offerButton, onAcceptOffer = onAcceptOffer)
        EEditionComposables.SpannableFooter(
            footer = state.footerText,
            onSignIn = onSignIn,
            onRestorePurchase = onRestorePurchase,
        )
    }
}
