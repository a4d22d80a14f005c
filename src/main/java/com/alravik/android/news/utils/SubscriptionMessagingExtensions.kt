package com.alravik.android.news.utils

import androidx.core.text.HtmlCompat
import com.alravik.android.configuration.impl.AtomsExpression

/** The atoms copy is HTML ("<b>Save 50%</b>"); trailing blank lines from block tags are dropped. */
fun String.toHtml(): CharSequence =
    HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).trimEnd()

/** The entry point's expression, else the DEFAULT one, else an empty expression (all texts ""). */
fun Map<String, AtomsExpression>.getOrGetDefault(entryPoint: String): AtomsExpression =
    this[entryPoint] ?: this[DEFAULT] ?: AtomsExpression()
