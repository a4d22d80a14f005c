package com.alravik.android.news.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * How Article Plus recognises the stories that get a topper: the id of the tag they carry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TagIdentifier {
    /**
     * Stays "" when the JSON has no "id" key.
     */
    @JsonProperty("id")
    var id: String = ""
}
