package com.alravik.android.content.news.weather.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The forecast for the coming days, one entry a day with its low and high (°F). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DailyForecasts(
    var headline: String? = null,
    var days: List<Day> = emptyList()
) {
    /**
     * A day sent without low or high reads 0.0, which cannot be told from a real 0 °F.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Day(
        var date: String? = null,
        var low: Double = 0.0,
        var high: Double = 0.0,
        var phrase: String? = null,
        var icon: Int = 0
    )
}
