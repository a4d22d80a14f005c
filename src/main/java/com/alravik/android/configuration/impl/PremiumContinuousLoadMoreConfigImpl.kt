/*
 * Holds the premium continuous load-more settings, matching ContinuousLoadMoreConfigImpl field for
 * field. transform updates and returns this instance, and each field keeps its current value when
 * its key is missing or wrongly typed.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.PremiumContinuousLoadMoreConfig
import com.alravik.android.content.Transformer

/** Reads "premiumContinuousLoadMore": enabled, searchInterval, searchCount. */
class PremiumContinuousLoadMoreConfigImpl : PremiumContinuousLoadMoreConfig,
    Transformer<Map<String, Any?>, PremiumContinuousLoadMoreConfigImpl> {
    override var enabled: Boolean = false
        private set
    /**
     * Starting values of 2 and 5 apply until a map supplies numbers; e.g. {"searchInterval": 3}
     * gives 3 and leaves searchCount at 5.
     */
    override var searchInterval: Int = 2
        private set
    override var searchCount: Int = 5
        private set

    override fun transform(input: Map<String, Any?>): PremiumContinuousLoadMoreConfigImpl {
        enabled = input.boolean("enabled", enabled)
        searchInterval = input.int("searchInterval", searchInterval)
        searchCount = input.int("searchCount", searchCount)
        return this
    }
}
