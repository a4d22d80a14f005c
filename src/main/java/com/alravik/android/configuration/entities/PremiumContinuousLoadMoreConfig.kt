package com.alravik.android.configuration.entities

/** Continuous "load more" settings for premium fronts. */
interface PremiumContinuousLoadMoreConfig {
    val enabled: Boolean
    /**
     * A type separate from ContinuousLoadMoreConfig, so premium fronts have their own interval and
     * count.
     */
    val searchInterval: Int
    val searchCount: Int
}
