package com.alravik.android.news.utils

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.ChartbeatErrorCallback
import com.alravik.android.content.news.articles.ChartbeatResponseCallback
import com.alravik.android.content.news.articles.determineSiteCode
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.invokeCallback
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.base.utils.UrlProducer
import java.io.IOException

/** What a personalized module asks the most-popular service for: the site's most-read stories of one type. */
fun personalizedModuleSearchParams(siteCode: String, contentType: Content.ContentType): SearchParameters =
    SearchParameters(siteCodes = listOf(determineSiteCode(siteCode)), contentTypes = listOf(contentType.canonicalName))

/**
 * The site's most-read stories from the most-popular service: it answers the pages ranked by
 * readers ({"pages": [{"assetId": ...}]}), and the stories are loaded from the content API in that
 * order. [listener] gets them as a feed on the main thread.
 */
fun loadMostPopular(isProduction: Boolean, listener: ContentRetrievalListener<ContentFeed>?, cache: ContentRetriever.CachePolicy,
                    maxCacheAgeInMilliseconds: Long, siteCode: String, searchParameters: SearchParameters): CancelableRequest {
    // Only the first content type is sent; with none, TEXT is asked for.
    val url = UrlProducer.produceMostPopularUrl(isProduction, determineSiteCode(siteCode),
        searchParameters.contentTypes.firstOrNull() ?: Content.ContentType.TEXT.canonicalName, searchParameters.pageSize)
    return ContentRetriever.loadRawResult(url, cache, object : ContentRetrievalListener<ByteArray> {
        override fun onResponse(data: ByteArray) {
            // A missing "pages" list or entries without an assetId give fewer ids, not an error;
            // only unreadable JSON, whose Jackson exceptions are IOExceptions, is reported.
            val ids = try {
                (Parser.objectMapper.readValue(data, Map::class.java)["pages"] as? List<*>).orEmpty()
                    .mapNotNull { (it as? Map<*, *>)?.get("assetId")?.toString() }
            } catch (e: IOException) {
                // This is the raw listener's own onError, so the failure reaches the listener
                // through the same ChartbeatErrorCallback path; return skips loading the stories.
                onError(e)
                return
            }
            // The ids keep the service's ranking, which fixes the order of the feed.
            loadContentsList(isProduction, ids, siteCode, cache, maxCacheAgeInMilliseconds, listener = object : ContentRetrievalListener<List<Content>> {
                override fun onResponse(data: List<Content>) = ChartbeatResponseCallback(listener, data).invoke()
                override fun onError(e: Exception) = ChartbeatErrorCallback(listener, e).invoke()
            })
        }

        // Both failed requests and unreadable bodies end here.
        override fun onError(e: Exception) = invokeCallback(false, ChartbeatErrorCallback(listener, e))
    })
}
