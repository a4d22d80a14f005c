package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/** The bottom-bar Puzzles tab; Jackson reads it as PuzzlesTabConfigImpl. */
@JsonDeserialize(`as` = PuzzlesTabConfigImpl::class)
interface PuzzlesTabConfig {
    /**
     * Jackson builds PuzzlesTabConfigImpl, since an interface cannot be instantiated.
     */
    val enabled: Boolean
    val title: String
}
