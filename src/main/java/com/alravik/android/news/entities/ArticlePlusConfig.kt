/*
 * Jackson-mapped configuration holding a tag identifier and a list of toppers; unknown JSON fields
 * are ignored, and missing ones keep the defaults built here.
 */
package com.alravik.android.news.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ArticlePlusConfig {
    @JsonProperty("tagIdentifier")
    var tagIdentifier: TagIdentifier = TagIdentifier()

    @JsonProperty("toppers")
    var toppers: List<Topper> = ArrayList()
}
