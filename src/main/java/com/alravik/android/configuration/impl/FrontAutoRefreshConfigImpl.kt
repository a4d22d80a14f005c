/*
 * Collects per-front refresh minutes from every JSON key through the any-setter. transform then
 * moves the "default" entry into defaultRefreshTimeInMinutes and rejects negative values. Lookups
 * fall back to that default for fronts without their own entry, so transform must run before any
 * reads.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.FrontAutoRefreshConfig
import com.alravik.android.exceptions.InvalidEntityException
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore

/** Jackson binding for "frontsAutoRefreshTimeInMinute": front name to minutes, "default" for the rest. */
class FrontAutoRefreshConfigImpl : FrontAutoRefreshConfig {
    @get:JsonIgnore
    override var defaultRefreshTimeInMinutes: Int = 0
        private set

    @get:JsonIgnore
    override val refreshTimesInMinutes: MutableMap<String, Int> = mutableMapOf()

    /**
     * Non-numeric values are dropped; fractional numbers are truncated, e.g. 2.9 becomes 2.
     */
    @JsonAnySetter
    fun put(front: String, minutes: Any?) {
        (minutes as? Number)?.let { refreshTimesInMinutes[front] = it.toInt() }
    }

    /**
     * Example: after transform, {"home": 5, "default": 15} gives 5 for "home" and 15 for "sports".
     */
    override fun getRefreshTimeInMinutes(frontName: String): Int = refreshTimesInMinutes[frontName] ?: defaultRefreshTimeInMinutes

    /** Moves "default" out of the map; negative times are rejected. */
    @Throws(InvalidEntityException::class)
    fun transform(): FrontAutoRefreshConfigImpl {
        // Without a "default" key the default stays 0.
        refreshTimesInMinutes.remove("default")?.let { defaultRefreshTimeInMinutes = it }
        if (defaultRefreshTimeInMinutes < 0 || refreshTimesInMinutes.values.any { it < 0 }) {
            throw InvalidEntityException("Negative front refresh time")
        }
        return this
    }
}
