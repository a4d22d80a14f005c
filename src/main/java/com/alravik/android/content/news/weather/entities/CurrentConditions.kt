package com.alravik.android.content.news.weather.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The weather at a location now: temperature (°F), a short phrase and its icon number. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CurrentConditions(
    var observationTime: String? = null,
    var temperature: Double = 0.0,
    var phrase: String? = null,
    var icon: Int = 0
)
