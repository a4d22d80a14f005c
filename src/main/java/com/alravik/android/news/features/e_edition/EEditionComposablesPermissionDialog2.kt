/*
 * Renders a black cancel text button labeled with the platform's android.R.string.cancel string;
 * each click runs the dismissOnClick callback given at construction.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

internal class EEditionComposablesPermissionDialog2(
    private val dismissOnClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = dismissOnClick,
            colors = ButtonDefaults.textButtonColors(contentColor = Color.Black),
            content = { Text(stringResource(android.R.string.cancel)) }
        )
    }
}
