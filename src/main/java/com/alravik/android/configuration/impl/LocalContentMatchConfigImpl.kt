package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.LocalContentMatchConfig

/** Reads "localContentMatching": enabled, topicIdSiteCode and siteCodeDisplay maps. */
data class LocalContentMatchConfigImpl(
    override val enabled: Boolean = false,
    override val topicIdSiteCode: Map<String, String> = emptyMap(),
    override val siteCodeDisplay: Map<String, String> = emptyMap()
) : LocalContentMatchConfig {
    companion object {
        /** A missing or non-map value gives the disabled default, never null. */
        @JvmStatic
        fun transform(config: Any?): LocalContentMatchConfig {
            val map = config as? Map<*, *> ?: return LocalContentMatchConfigImpl()
            // Non-string keys and null values are dropped; other values become text, e.g. 5
            // becomes "5".
            return LocalContentMatchConfigImpl(map.boolean("enabled"), map.stringMap("topicIdSiteCode"), map.stringMap("siteCodeDisplay"))
        }
    }
}
