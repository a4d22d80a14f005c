/*
 * Extension readers that pull typed values out of untyped config maps. Each accepts a null map and
 * returns its default rather than throwing.
 */
package com.alravik.android.configuration.impl

/** Lenient typed reads from an untyped config map: a missing or wrongly typed value gives the default. */
internal fun Map<*, *>?.boolean(key: String, default: Boolean = false): Boolean = this?.get(key) as? Boolean ?: default

/**
 * Any Number is accepted and truncated, so 3.7 gives 3, and a Long outside the Int range wraps.
 */
internal fun Map<*, *>?.int(key: String, default: Int = 0): Int = (this?.get(key) as? Number)?.toInt() ?: default

internal fun Map<*, *>?.double(key: String, default: Double = 0.0): Double = (this?.get(key) as? Number)?.toDouble() ?: default

internal fun Map<*, *>?.string(key: String, default: String = ""): String = this?.get(key) as? String ?: default

/**
 * Entries with a non-string key or a null value are dropped; other values become text, so 5
 * becomes "5".
 */
internal fun Map<*, *>?.stringMap(key: String): Map<String, String> =
    (this?.get(key) as? Map<*, *>)?.entries
        ?.mapNotNull { (k, v) -> if (k is String && v != null) k to v.toString() else null }
        ?.toMap() ?: emptyMap()

/**
 * Null elements are dropped, and the rest are converted with toString.
 */
internal fun Map<*, *>?.stringList(key: String): List<String> =
    (this?.get(key) as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList()
