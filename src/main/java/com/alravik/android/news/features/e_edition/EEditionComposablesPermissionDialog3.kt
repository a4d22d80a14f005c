/*
 * Composable slot that shows the given contentText as plain Material Text.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class EEditionComposablesPermissionDialog3(private val contentText: String) {
    @Composable
    operator fun invoke() {
        Text(contentText)
    }

}
