/*
 * Defines two fixed Compose text lambdas, a dismiss label and a bold permission title, as values
 * that callers can reuse.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * The RowScope receiver lets this be passed to row-content slots, such as a button's content.
 */
internal val dismissLabel: @Composable RowScope.() -> Unit = {
    Text("Dismiss")
}

internal val permissionRequiredTitle: @Composable () -> Unit = {
    Text("Permission Required", fontWeight = FontWeight.Bold)
}
