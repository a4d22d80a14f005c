package com.alravik.android.configuration.entities

/** Optional content API features the app may use. */
interface ContentApiFeatures {
    /**
     * Read-only: callers cannot switch it.
     */
    val excludeAssetIds: Boolean
}
