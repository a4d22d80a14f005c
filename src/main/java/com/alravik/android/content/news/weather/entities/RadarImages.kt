package com.alravik.android.content.news.weather.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The radar loop for a location: its frames, oldest first, each an image url and its time. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RadarImages(
    var images: List<Image> = emptyList()
) {
    /**
     * A frame's url and time stay null when the feed leaves them out.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Image(
        var url: String? = null,
        var time: String? = null
    )
}
