package com.alravik.android.configuration.entities

/** Continuous "load more" on fronts: a search every [searchInterval] loads, at most [searchCount]. */
interface ContinuousLoadMoreConfig {
    val enabled: Boolean
    /**
     * Same three members as PremiumContinuousLoadMoreConfig.
     */
    val searchInterval: Int
    val searchCount: Int
}
