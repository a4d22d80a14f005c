package com.alravik.android.configuration.entities

/** Suggests an alert channel once enough reads of one section are stored; channels are keyed by section. */
interface ChannelSuggestConfig {
    val isEnabled: Boolean
    val consumptionTrigger: Int
    /**
     * Each key equals its channel's section; the transform builds both from one map key.
     */
    val channels: Map<String, SingleChannelConfig>
}
