package com.alravik.android.configuration.entities

/** Taboola placements on fronts. */
interface TaboolaFrontsConfig {
    val enabled: Boolean
    /**
     * Non-null; no placements is an empty list.
     */
    val items: List<TaboolaItemConfig>
}
