package com.alravik.android.configuration.entities

/** Maps topic ids to local site codes, and site codes to display names. */
interface LocalContentMatchConfig {
    val enabled: Boolean
    /**
     * The two maps chain: topic id to site code, then site code to display name.
     */
    val topicIdSiteCode: Map<String, String>
    val siteCodeDisplay: Map<String, String>
}
