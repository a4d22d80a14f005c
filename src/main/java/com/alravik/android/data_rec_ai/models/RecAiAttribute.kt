/*
 * Wraps the site code and a fixed android platform as text-list attribute maps.
 */
package com.alravik.android.data_rec_ai.models

import com.fasterxml.jackson.annotation.JsonProperty

data class RecAiAttribute(
    val _siteCode: String,
) {
    val platform: Map<String, List<String>> = mapOf("text" to listOf("android"))
    /**
     * Serialized under the site_code key.
     */
    @JsonProperty("site_code")
    val siteCode: Map<String, List<String>> = mapOf("text" to listOf(_siteCode))
}
