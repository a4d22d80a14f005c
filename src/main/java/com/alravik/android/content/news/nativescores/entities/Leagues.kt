package com.alravik.android.content.news.nativescores.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The leagues that have scores, each with the url of its scoreboard feed. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Leagues(
    var leagues: List<League> = emptyList()
) {
    /**
     * Each field stays null when the feed leaves it out, so callers must check scoresUrl before
     * using it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class League(
        var id: String? = null,
        var name: String? = null,
        var scoresUrl: String? = null
    )
}
