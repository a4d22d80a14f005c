/*
 * Jackson data classes for a league's scoreboard: scoreboard, then games, then each side's team
 * score. Every level skips unknown keys, and absent keys keep the constructor defaults.
 */
package com.alravik.android.content.news.nativescores.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** A league's scoreboard: its games with both teams, their scores and the game status. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NativeScores(
    var league: String? = null,
    var games: List<Game> = emptyList()
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Game(
        var id: String? = null,
        var status: String? = null,
        var startTime: String? = null,
        var home: TeamScore? = null,
        var away: TeamScore? = null
    )

    /**
     * Score reads 0 when the key is absent, the same as a real score of 0.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class TeamScore(
        var teamId: String? = null,
        var name: String? = null,
        var score: Int = 0
    )
}
