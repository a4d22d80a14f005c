package com.alravik.android.content.news.weather.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** A weather location found by search: its key for the weather feeds, and where it is. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Location(
    var key: String? = null,
    var name: String? = null,
    var adminArea: String? = null,
    var country: String? = null
)
