package com.alravik.android.content.news.weather.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The forecast for one hour: its start time, temperature (°F), phrase and icon number. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HourlyForecast(
    var time: String? = null,
    var temperature: Double = 0.0,
    var phrase: String? = null,
    var icon: Int = 0
)
