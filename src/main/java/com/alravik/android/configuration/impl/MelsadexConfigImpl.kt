/*
 * Holds the melsadex settings. transform updates this instance from a map and returns it, keeping
 * a field's current value when its key is missing or wrongly typed.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.MelsadexConfig
import com.alravik.android.content.Transformer

/** Reads "melsadex": enabled, paragraphPosition. */
class MelsadexConfigImpl : MelsadexConfig, Transformer<Map<String, Any?>, MelsadexConfigImpl> {
    override var enabled: Boolean = false
        private set
    /**
     * Applies until a map supplies a usable number; e.g. {"paragraphPosition": 5} gives 5.
     */
    override var paragraphPosition: Int = 3
        private set

    override fun transform(input: Map<String, Any?>): MelsadexConfigImpl {
        enabled = input.boolean("enabled", enabled)
        paragraphPosition = input.int("paragraphPosition", paragraphPosition)
        return this
    }
}
