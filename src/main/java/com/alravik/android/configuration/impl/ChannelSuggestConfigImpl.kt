/*
 * Builds channel-suggestion settings from an untyped config map through the static transform,
 * while the class itself only holds the values. Each well-formed channel entry becomes a
 * SingleChannelConfigImpl keyed by its section, and malformed entries are dropped without error.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.ChannelSuggestConfig
import com.alravik.android.configuration.entities.SingleChannelConfig

/** Reads "notificationChannelSuggestions": enabled, consumptionTrigger and a "channels" map keyed by section. */
class ChannelSuggestConfigImpl(
    override val isEnabled: Boolean = false,
    override val consumptionTrigger: Int = 0,
    override val channels: Map<String, SingleChannelConfig> = emptyMap()
) : ChannelSuggestConfig {

    /** One channel entry of the "channels" map. */
    data class SingleChannelConfigImpl(
        override val section: String = "",
        override val percentThreshold: Int = 0,
        override val prefKey: String = "",
        override val title: String = "",
        override val body: String = "",
        override val channelLabel: String = "",
        override val backgroundColor: String = "#FFFFFF"
    ) : SingleChannelConfig

    companion object {
        /** Null when [config] is not a map, so the feature is then absent. */
        @JvmStatic
        fun transform(config: Any?): ChannelSuggestConfig? {
            val map = config as? Map<*, *> ?: return null
            // A missing or non-map "channels" value gives an empty map, so the config still
            // builds.
            val channels = (map["channels"] as? Map<*, *>).orEmpty().entries.mapNotNull { (key, value) ->
                val section = key as? String ?: return@mapNotNull null
                val c = value as? Map<*, *> ?: return@mapNotNull null
                // The map key is reused as the section, so key and section always match; a missing
                // backgroundColor falls back to white, as in the data class.
                section to SingleChannelConfigImpl(
                    section, c.int("percentThreshold"), c.string("prefKey"), c.string("title"),
                    c.string("body"), c.string("channelLabel"), c.string("backgroundColor", "#FFFFFF")
                )
            }.toMap()
            return ChannelSuggestConfigImpl(map.boolean("enabled"), map.int("consumptionTrigger"), channels)
        }
    }
}
