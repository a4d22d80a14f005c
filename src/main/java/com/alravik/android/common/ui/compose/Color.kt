/*
 * Defines one shared brand colour from 0–255 RGB components.
 */
package com.alravik.android.common.ui.compose

import androidx.compose.ui.graphics.Color

val CoreBlue = Color(red = 0, green = 155, blue = 255)
