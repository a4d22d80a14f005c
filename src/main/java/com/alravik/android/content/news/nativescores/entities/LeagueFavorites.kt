package com.alravik.android.content.news.nativescores.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The teams marked as favorites in a league, by team id. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LeagueFavorites(
    var league: String? = null,
    var teamIds: List<String> = emptyList()
)
