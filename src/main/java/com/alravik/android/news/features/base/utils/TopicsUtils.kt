@file:JvmName("TopicsUtilsKt")

package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.configuration.impl.FeaturedTopicsConfig
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.news.features.base.targeting.TargetingConfiguration
import com.alravik.android.news.features.base.targeting.TargetingConfigurationImpl
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * The topic a content offers to follow: the first of its related topics that is not excluded from
 * following; none while following topics is off in the config.
 */
fun getFollowableTopic(context: Context, relatedTopics: List<Topic>?): Topic? {
    if (!ApplicationConfiguration.getAppConfig(context).isFollowTopicsEnabled) return null
    return relatedTopics?.firstOrNull { !it.isExcludedFromFollowing }
}

/** The featured topics of [tag], from the targeting config's "featuredTopics"; null when it has none. */
fun getFeaturedTopicConfig(context: Context, tag: String): FeaturedTopicsConfig? {
    val config = (TargetingConfiguration.getTargetingConfig(context) as? TargetingConfigurationImpl)?.config ?: return null
    val featured = (config["featuredTopics"] as? Map<*, *>)?.get(tag) ?: return null
    return Parser.objectMapper.convertValue(featured, FeaturedTopicsConfig::class.java)
}
