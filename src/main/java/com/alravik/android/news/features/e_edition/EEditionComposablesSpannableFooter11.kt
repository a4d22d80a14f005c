/*
 * Click handler for an annotated footer: given a character offset, it takes the first string
 * annotation covering that offset and runs onSignIn or onRestore depending on the annotation's
 * tag.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.ui.text.AnnotatedString

internal class EEditionComposablesSpannableFooter11(
    private val footer: AnnotatedString,
    private val onSignIn: () -> Unit,
    private val onRestore: () -> Unit
): Function1<Int, Unit> {
    override fun invoke(offset: Int) {
        // Because start and end are both the offset, only annotations spanning that position
        // match; with no match, or any other tag, nothing runs.
        footer.getStringAnnotations(start = offset, end = offset).firstOrNull()
            ?.let { range ->
                when (range.tag) {
                    "Sign in" -> {
                        onSignIn()
                    }
                    "Restore Purchase" -> {
                        onRestore()
                    }
                    else -> {
                    }
                }
            }
    }

}
