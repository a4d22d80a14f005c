package com.alravik.android.configuration.impl

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One newsletter signup card: where it shows, its list code and texts; start/end are "yyyy-MM-dd". */
data class NewsLetterConfig(
    val enabled: Boolean = false,
    val businessUnitCode: String = "",
    val listCode: String = "",
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val color: String = "#000000",
    val fronts: List<String> = emptyList(),
    val position: Int = 0,
    val closingThreshold: Int = Int.MAX_VALUE,
    val start: Date? = null,
    val end: Date? = null
) {
    /** The newsletter as analytics name it: its list code. */
    val newsletter: String get() = listCode

    companion object {
        /** Reads the "newsletters" list; anything else gives an empty list. */
        @JvmStatic
        fun transform(config: Any?): List<NewsLetterConfig> =
            (config as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map {
                // Non-map entries are skipped. A missing closingThreshold stays Int.MAX_VALUE.
                NewsLetterConfig(
                    it.boolean("enabled"), it.string("businessUnitCode"), it.string("listCode"),
                    it.string("title"), it.string("description"), it.string("imageUrl"),
                    it.string("color", "#000000"), it.stringList("fronts"), it.int("position"),
                    it.int("closingThreshold", Int.MAX_VALUE), parseDate(it["start"]), parseDate(it["end"])
                )
            }

        /**
         * A non-string or unparsable date gives null. A parsed date is midnight in the device's
         * default time zone.
         */
        private fun parseDate(value: Any?): Date? = (value as? String)?.let {
            try {
                SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it)
            } catch (e: java.text.ParseException) {
                null
            }
        }
    }
}
