package com.alravik.android.content.news.coachespoll.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** One week's coaches poll for a league: the ranked teams, best first. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CoachesPoll(
    var league: String? = null,
    var week: String? = null,
    var teams: List<Team> = emptyList()
) {
    /** One poll row; previousRank is null for a team that was unranked last week. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Team(
        var rank: Int = 0,
        var name: String? = null,
        var record: String? = null,
        var points: Int = 0,
        var previousRank: Int? = null
    )

    /** The polled leagues, in spinner order; toString() is the constant name, displayName the spinner text. */
    enum class League(val displayName: String) {
        /**
         * Declaration order is the spinner order that getLeagues gives, so reordering the
         * constants reorders the spinner.
         */
        NCAAF("NCAA Football"),
        NCAAB("NCAA Men's Basketball"),
        NCAAW("NCAA Women's Basketball"),
        NCAABASE("NCAA Baseball");

        /**
         * fromString matches either name and ignores case: "ncaaf", "NCAAF" and "nCaA football"
         * all give NCAAF.
         */
        companion object {
            /** The league for a spinner item (its display string) or a constant name; throws for anything else. */
            @JvmStatic
            fun fromString(value: String): League =
                entries.firstOrNull { it.displayName.equals(value, true) || it.name.equals(value, true) }
                    ?: throw IllegalArgumentException("No coaches poll league \"$value\"")

            /**
             * Display names in declaration order, used as the spinner items. fromString maps each
             * one back to its league.
             */
            @JvmStatic
            fun getLeagues(): List<String> = entries.map { it.displayName }
        }
    }
}
