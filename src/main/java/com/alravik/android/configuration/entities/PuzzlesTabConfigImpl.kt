/*
 * Immutable Jackson-mapped puzzles tab settings whose constructor defaults are disabled and the
 * title "Puzzles".
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.annotation.JsonProperty

data class PuzzlesTabConfigImpl(@JsonProperty("enabled") override val enabled: Boolean = false,
                                @JsonProperty("title") override val title: String = "Puzzles"):PuzzlesTabConfig
