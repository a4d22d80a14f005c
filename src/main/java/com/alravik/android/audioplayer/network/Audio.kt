package com.alravik.android.audioplayer.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * An article read aloud: what the player shows, and the stream it plays.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Audio(
    var id: String = "",
    var title: String = "",
    var author: String = "",
    var audioUrl: String = ""
)
