package com.alravik.android.news.utils

import java.util.Collections

/**
 * The features this device and user support right now, by name ("AR", "notAdFree", ...). A name
 * is kept once however often it is added.
 */
private val supportedFeatures: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

/**
 * The set is synchronized, so any thread may call this; re-adding a name changes nothing.
 */
fun addFeatureSupport(feature: String) {
    supportedFeatures.add(feature)
}

fun removeFeatureSupport(feature: String) {
    supportedFeatures.remove(feature)
}
