package com.alravik.android.news.features.article.dig_deeper

import android.content.Context
import com.alravik.android.configuration.entities.LocalContentMatchConfig
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * Local content match ("dig deeper"): stories of a local publication on the article's topic,
 * for the topics that the config maps to a local site.
 */
object LocalContentMatchUtil {

    /** The config, when it is on and maps the article's primary topic to a local site; else null. */
    @JvmStatic
    fun getConfig(context: Context, article: Article): LocalContentMatchConfig? {
        val config = ApplicationConfiguration.getAppConfig(context).localContentMatchConfig
        // An article without a primary tag never gets a match.
        val topicId = article.primaryTag?.id ?: return null
        // The config needs both its enabled flag and a site mapped to this topic.
        return if (config.enabled && config.topicIdSiteCode.containsKey(topicId)) config else null
    }

    /** The newest stories of the topic on the local site [siteCode]. */
    @JvmStatic
    fun loadData(context: Context, topicId: String, siteCode: String, cachePolicy: ContentRetriever.CachePolicy,
                 listener: ContentRetrievalListener<Array<Content>>) {
        // Asks only the one local site, and only for text stories that carry the topic's tag. The
        // cachePolicy and listener are passed through as given.
        loadAssetSearch(ApiEnvironmentManager.isProduction(context), siteCode, "asset_by_tag_id",
            SearchParameters(siteCodes = listOf(siteCode), contentTypes = listOf(Content.ContentType.TEXT.canonicalName),
                tagIds = listOf(topicId)),
            cachePolicy, listener = listener)
    }
}
