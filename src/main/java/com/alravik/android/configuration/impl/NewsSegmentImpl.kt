package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.NewsSegment

/** One entry of "segmentPriority", given as a name or as an object with "name". */
data class NewsSegmentImpl(override val name: String = "") : NewsSegment {
    companion object {
        /** Keeps the configured order; anything that is not a list gives an empty list. */
        @JvmStatic
        fun transform(config: Any?): List<NewsSegment> =
            (config as? List<*>).orEmpty().mapNotNull {
                // Strings and maps may be mixed. Other items and maps without a string name are
                // dropped, e.g. ["a", {"name":"b"}, 3] gives a, b.
                when (it) {
                    is String -> NewsSegmentImpl(it)
                    is Map<*, *> -> (it["name"] as? String)?.let(::NewsSegmentImpl)
                    else -> null
                }
            }
    }
}
