package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.SuggestedTopic
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The topics a featured-topics module offers (the featured ones, those featured everywhere, and the
 * trending ones, in that order), and the text of a front's see-all card.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FeaturedTopicsConfig() {
    var featuredTopicsSeeAllText: String = ""
    /**
     * Jackson fills this from "topics"; featuredTopics is its read-only view.
     */
    var topics: List<SuggestedTopicImpl> = emptyList()
    var allFeaturedTopics: List<SuggestedTopicImpl> = emptyList()
    var featuredTrendingTopics: List<SuggestedTopicImpl> = emptyList()

    val featuredTopics: List<SuggestedTopic>
        get() = topics

    /**
     * The no-arg constructor is the one Jackson uses; this one takes the topic lists directly.
     */
    constructor(
        featuredTopics: List<SuggestedTopicImpl>,
        allFeaturedTopics: List<SuggestedTopicImpl>,
        featuredTrendingTopics: List<SuggestedTopicImpl>
    ) : this() {
        this.topics = featuredTopics
        this.allFeaturedTopics = allFeaturedTopics
        this.featuredTrendingTopics = featuredTrendingTopics
    }
}
