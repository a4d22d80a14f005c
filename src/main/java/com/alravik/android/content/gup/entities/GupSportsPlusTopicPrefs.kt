package com.alravik.android.content.gup.entities

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A sports-plus topic the user follows. Keys other than id, name and type are kept and written
 * back unchanged, so a bucket update never drops what another client stored.
 */
class GupSportsPlusTopicPrefs {
    /**
     * The short keys i, n and t are the wire names, so renaming these properties leaves the JSON
     * unchanged.
     */
    @JsonProperty("i")
    var id: String? = null

    @JsonProperty("n")
    var displayName: String? = null

    @JsonProperty("t")
    var type: String? = null

    /**
     * mutableMapOf keeps insertion order, so extra keys are written back in the order they were
     * read.
     */
    private val otherFields = mutableMapOf<String, Any?>()

    @JsonAnySetter
    fun setOtherField(key: String, value: Any?) {
        otherFields[key] = value
    }

    /**
     * Jackson writes these entries at the top level, beside i, n and t.
     */
    @JsonAnyGetter
    fun getOtherFields(): Map<String, Any?> = otherFields
}
