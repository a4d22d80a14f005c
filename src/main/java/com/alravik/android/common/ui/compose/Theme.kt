/*
 * Wraps Compose content in a MaterialTheme whose colours follow the system dark-mode setting
 * unless the caller overrides it. Typography and shapes stay the same in both modes.
 */
package com.alravik.android.common.ui.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

val DarkColorPalette = darkColors()

val LightColorPalette = lightColors()

@Composable
fun AlravikNewsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Both palettes are built with no arguments, so they are the Material default colours.
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = shapes,
        content = content
    )
}
