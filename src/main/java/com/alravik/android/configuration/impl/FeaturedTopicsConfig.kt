package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.SuggestedTopic

/**
 * The topics a featured-topics module offers: the featured ones, those featured everywhere, and
 * the trending ones, in that order.
 */
class FeaturedTopicsConfig(
    val featuredTopics: List<SuggestedTopic>,
    val allFeaturedTopics: List<SuggestedTopic>,
    val featuredTrendingTopics: List<SuggestedTopic>
)
