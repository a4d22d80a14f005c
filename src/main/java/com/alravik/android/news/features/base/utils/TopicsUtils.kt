@file:JvmName("TopicsUtilsKt")

package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.configuration.impl.FeaturedTopicsConfig
import com.alravik.android.configuration.impl.SuggestedTopicImpl
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.base.targeting.TargetingConfiguration
import com.alravik.android.news.features.base.targeting.TargetingConfigurationImpl
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * The topic a content offers to follow: the first of its related topics that is not excluded from
 * following; none while following topics is off in the config.
 */
fun getFollowableTopic(context: Context, relatedTopics: List<Topic>?): Topic? {
    // With following off in the config, no topic is offered whatever the content carries.
    if (!ApplicationConfiguration.getAppConfig(context).isFollowTopicsEnabled) return null
    // Null topics, or topics that are all excluded, give null. The list's order decides which
    // topic is offered.
    return relatedTopics?.firstOrNull { !it.isExcludedFromFollowing }
}

/**
 * The featured-topics module of an article, while the config turns the article module on: the
 * article's own followable tags (after its primary tag, which the module puts first itself).
 */
fun getFeaturedTopicsConfig(context: Context, article: Article): FeaturedTopicsConfig? {
    if (!ApplicationConfiguration.getAppConfig(context).isFeaturedTopicArticleModuleEnabled) return null
    // With no primary tag, primaryId is null and the id test below drops only topics whose id is
    // null.
    val primaryId = article.primaryTag?.id
    val featured = article.relatedTopics.filter { it.id != primaryId && !it.isExcludedFromFollowing }.map { topic ->
        SuggestedTopicImpl().apply {
            id = topic.id
            displayName = topic.displayName
        }
    }
    // Only the first list of the config is filled; the other two are always empty.
    return FeaturedTopicsConfig(featured, emptyList(), emptyList())
}

/** The topics without repeats of an id, the first of each kept. */
fun removeDuplicates(topics: List<SuggestedTopic>): List<SuggestedTopic> = topics.distinctBy { it.id }

/** The newest stories of the topic's tag on the app's site; the listener gets them on the main thread. */
fun loadSuggestedTopicContent(context: Context, topic: SuggestedTopic, cachePolicy: ContentRetriever.CachePolicy,
                              listener: ContentRetrievalListener<Array<Content>>) {
    val siteCode = ApplicationConfiguration.getAppConfig(context).siteCode
    // Asks for a single text story tagged with the topic, from the app's own site code only.
    loadAssetSearch(ApiEnvironmentManager.isProduction(context), siteCode, "asset_by_tag_id",
        SearchParameters(siteCodes = listOf(siteCode), contentTypes = listOf(Content.ContentType.TEXT.canonicalName),
            tagIds = listOf(topic.id), pageSize = 1),
        cachePolicy, listener = listener)
}

/** The featured topics of [tag], from the targeting config's "featuredTopics"; null when it has none. */
fun getFeaturedTopicConfig(context: Context, tag: String): FeaturedTopicsConfig? {
    // Only TargetingConfigurationImpl exposes the raw map. Any other implementation, or none,
    // gives null.
    val config = (TargetingConfiguration.getTargetingConfig(context) as? TargetingConfigurationImpl)?.config ?: return null
    // A missing "featuredTopics" key, a value that is not a map, or no entry for the tag gives
    // null.
    val featured = (config["featuredTopics"] as? Map<*, *>)?.get(tag) ?: return null
    // Jackson's convertValue throws IllegalArgumentException when the entry does not fit
    // FeaturedTopicsConfig.
    return Parser.objectMapper.convertValue(featured, FeaturedTopicsConfig::class.java)
}
