package com.alravik.android.configuration.entities

/** Where article auto-fragments (inline promos) are placed. */
interface AutoFragmentConfig {
    /** Ads to pass before a fragment is inserted. */
    val afterAds: Int

    /** Paragraphs to pass before a fragment; ad-free readers use their own count. */
    fun getParagraphs(adFree: Boolean): Int

    /** Whether the fragment with [id] is switched on. */
    fun isFragmentEnabled(id: String?): Boolean
}
