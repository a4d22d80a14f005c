package com.alravik.android.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats dates with a SimpleDateFormat pattern in Locale.US, so the text does not follow the
 * device language.
 */
object DateFormatUtil {
    /**
     * A new SimpleDateFormat is built on every call, because instances are not thread-safe to
     * share.
     */
    @JvmStatic
    fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.US).format(date)
}
