/*
 * Draws an offers button label from a text model, using its colour and the shared unifySans family
 * at 15 sp semibold.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Declared on RowScope, so it can only be called inside a Row, such as a button's content.
 */
@Composable
internal fun RowScope.OffersButtonText(uiTextModel: EEditionComposables.EEditionUiTextModel) {
    Text(
        text = uiTextModel.text.toString(),
        color = uiTextModel.color,
        fontSize = 15.sp,
        fontWeight = FontWeight.W600,
        fontFamily = EEditionComposables.unifySans,
        lineHeight = 18.sp,
    )
}
