package com.alravik.android.news.features.e_edition

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.alravik.android.configuration.impl.EEditionConfig

/**
 * [text] with each span's text (its first match, ignoring case) drawn in [highlightStyle] and
 * annotated with the span's text as tag and its url as item; spans not found in the text are
 * left out.
 */
fun createAnnotatedText(
    spans: List<EEditionConfig.Span>?,
    text: String,
    highlightStyle: SpanStyle,
): AnnotatedString = buildAnnotatedString {
    // The whole text is appended first, so span offsets below index into it unchanged.
    append(text)
    spans.orEmpty().forEach { span ->
        val start = text.indexOf(span.spanText, ignoreCase = true)
        // An empty spanText would match at 0 with zero length, so it is skipped. Only the first
        // match, ignoring case, is marked.
        if (span.spanText.isNotEmpty() && start >= 0) {
            val model = SpanUiModel(span.spanText, start, start + span.spanText.length)
            addStyle(highlightStyle, model.startIndex, model.endIndex)
            // The tag is the span's text and the item its url. Overlapping spans each add their
            // own style and annotation.
            addStringAnnotation(tag = model.text, annotation = span.url, start = model.startIndex, end = model.endIndex)
        }
    }
}
