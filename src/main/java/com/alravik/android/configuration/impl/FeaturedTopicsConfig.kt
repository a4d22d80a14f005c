package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.SuggestedTopic
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The topics a front's topics module features, and the text of its see-all card. */
@JsonIgnoreProperties(ignoreUnknown = true)
class FeaturedTopicsConfig {
    var featuredTopicsSeeAllText: String = ""
    var topics: List<SuggestedTopicImpl> = emptyList()

    val featuredTopics: List<SuggestedTopic>
        get() = topics
}
