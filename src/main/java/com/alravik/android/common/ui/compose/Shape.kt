package com.alravik.android.common.ui.compose

import androidx.compose.material.Shapes

/**
 * Material default shapes, shared by both palettes.
 */
val shapes = Shapes()
