package com.alravik.android.extensions

import java.util.Locale

/**
 * Automatic Capitalized First Letters of the words of a String.
 *
 * @return String with First Letter Capitalized for each part of the string.
 */
fun String?.capitalizeFirstLetters(): String? {
    // Null in gives null out, and empty in gives an empty string.
    if (this == null) {
        return null
    }
    if (this.isEmpty()) {
        return ""
    }
    val buffer = StringBuilder()
    // Everything is lowercased first, so "hELLO wORLD" becomes "Hello World".
    val lcString = lowercase(Locale.ROOT)
    // Splits on single spaces only, so repeated spaces produce empty words that stay as spaces.
    for (s in lcString.split(" ")) {
        buffer.append(StringBuilder(s).apply {
            if (isNotEmpty()) {
                setCharAt(0, Character.toUpperCase(this[0]))
            }
        }).append(" ")
    }
    // Drops the trailing space added after the last word.
    buffer.deleteCharAt(buffer.length - 1)
    return buffer.toString()
}
