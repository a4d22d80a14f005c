/*
 * Builds a font family from three weights of a bundled font, and a Typography that changes only
 * body1.
 */
package com.alravik.android.common.ui.compose

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.alravik.android.common.R

/**
 * Compose picks a font from this family by the requested weight and falls back to the nearest one.
 */
private val unifySans = FontFamily(
    Font(R.font.unify_sans, weight = FontWeight.Normal),
    Font(R.font.unify_sans_bold, weight = FontWeight.Bold),
    Font(R.font.unify_sans_semibold, weight = FontWeight.SemiBold),
)

/**
 * Every other text style keeps the Material default font.
 */
val Typography = Typography(
    body1 = TextStyle(
        fontFamily = unifySans,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
    ),
)
