package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** Jackson binding for "storyHighlights": the article key-points box. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StoryHighlightsConfig(
    var enabled: Boolean = false,
    var title: String = "Story Highlights"
)
