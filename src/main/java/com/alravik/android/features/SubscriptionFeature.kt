/*
 * Enum of subscription features keyed by string ids, whose companion maps translate standalone and
 * add-on names, including aliases, to those ids.
 */
package com.alravik.android.features

enum class SubscriptionFeature(val id: String) {
    Puzzle("puzzle"),
    AdFree("ad_free"),
    ExpandedAccess("expanded");

    companion object {
        @JvmStatic
        val standaloneFeatures = mapOf(
            "ad_free" to AdFree.id,
            "adfree" to AdFree.id,
            Puzzle.id to Puzzle.id
        )

        @JvmStatic
        val addOnFeatures = mapOf(
            "premium_plus" to AdFree.id,
            ExpandedAccess.id to ExpandedAccess.id
        )

        @JvmStatic()
        fun byName(name: String): SubscriptionFeature? {
            // The match is on the exact id, so "adfree" returns null here.
            return values().find { it.id == name }
        }
    }
}
