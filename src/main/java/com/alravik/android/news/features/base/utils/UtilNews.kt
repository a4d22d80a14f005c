package com.alravik.android.news.features.base.utils

import java.util.Collections

object UtilNews {

    /** Ids of the assets opened in this run of the app (from push alerts and links). */
    private val readAssets: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /** Marks the asset as read. */
    @JvmStatic
    fun rememberReadAsset(assetId: String) {
        // The set is synchronized, so adds may come from any thread. A repeated id is ignored and
        // insertion order is kept.
        readAssets.add(assetId)
    }
}
