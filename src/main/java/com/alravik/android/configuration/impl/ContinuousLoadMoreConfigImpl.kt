/*
 * Holds the continuous load-more settings and fills them from an untyped map through transform,
 * which mutates and returns this same instance. Each read passes the field's current value as its
 * default, so a missing or wrongly typed key leaves that field unchanged.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.ContinuousLoadMoreConfig
import com.alravik.android.content.Transformer

/** Reads "continuousLoadMore": enabled, searchInterval, searchCount. */
class ContinuousLoadMoreConfigImpl : ContinuousLoadMoreConfig, Transformer<Map<String, Any?>, ContinuousLoadMoreConfigImpl> {
    override var enabled: Boolean = false
        private set
    /**
     * Starting values that apply until a map supplies a number, e.g. {"searchCount": 8} gives 8
     * and keeps 2 here.
     */
    override var searchInterval: Int = 2
        private set
    override var searchCount: Int = 5
        private set

    override fun transform(input: Map<String, Any?>): ContinuousLoadMoreConfigImpl {
        enabled = input.boolean("enabled", enabled)
        searchInterval = input.int("searchInterval", searchInterval)
        searchCount = input.int("searchCount", searchCount)
        return this
    }
}
