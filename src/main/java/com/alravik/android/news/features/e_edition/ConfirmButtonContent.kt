/*
 * Draws a text-only confirm button whose label and click handler both come from the caller.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun ConfirmButtonContent(
    confirmButtonOnClick: () -> Unit,
    confirmButtonText: String,
) {
    // Black content colour replaces the default text-button colour, so the label is drawn in
    // black.
    val colors =
        ButtonDefaults.textButtonColors(
            contentColor = Color.Black,
        )
    TextButton(onClick = confirmButtonOnClick, colors = colors) {
        Text(text = confirmButtonText)
    }
}
