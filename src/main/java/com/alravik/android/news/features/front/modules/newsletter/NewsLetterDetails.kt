package com.alravik.android.news.features.front.modules.newsletter

import android.content.Context
import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.content.Parser
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import kotlin.coroutines.resume

/**
 * Asks the newsletter service at [url] for the newsletters of the publication's business unit and
 * publishes the newsletter cards to show in [NewsLetterUseCase.configsLiveData]: the app config's
 * enabled entries that the service lists (matched by listCode), with the service's title,
 * description and image where the config leaves them empty.
 *
 * The service answers a JSON list of newsletters, or an object holding it under "newsletters";
 * each has a listCode and may have title (or name), description and imageUrl. When the request or
 * its parsing fails, the config's enabled entries are published as they are.
 */
internal suspend fun fetchNewsletterDetails(context: Context, url: String) {
    // Only enabled entries are ever published, whether or not the service answers.
    val configs = ApplicationConfiguration.getAppConfig(context).newsLetterConfigs.filter { it.enabled }
    val details = requestNewsletterDetails(url)
    // Entries the service does not list are dropped, and config order is kept. For example,
    // enabled A, B, C with the service listing B, C, D publishes B and C. An empty service list
    // publishes nothing.
    NewsLetterUseCase.configsLiveData.value =
        if (details == null) configs
        else configs.mapNotNull { config -> details[config.listCode]?.let { config.withDetails(it) } }
}

/** The service's newsletters by listCode; null when the request or the parsing fails. */
private suspend fun requestNewsletterDetails(url: String): Map<String, Map<*, *>>? =
    suspendCancellableCoroutine { continuation ->
        val request = ContentRetriever.loadRawResult(
            url,
            ContentRetriever.CachePolicy.PREFER_FRESH,
            object : ContentRetrievalListener<ByteArray> {
                override fun onResponse(data: ByteArray) {
                    val parsed = try {
                        // Jackson's parse errors are IOExceptions, so bad JSON ends as null, just
                        // like a failed request.
                        Parser.objectMapper.readValue(data, Any::class.java)
                    } catch (e: IOException) {
                        null
                    }
                    val list = (parsed as? List<*>) ?: ((parsed as? Map<*, *>)?.get("newsletters") as? List<*>)
                    // Entries without a string listCode are skipped. When two entries share a
                    // listCode, the later one wins.
                    continuation.resume(list?.filterIsInstance<Map<*, *>>()
                        ?.filter { it["listCode"] is String }
                        ?.associateBy { it["listCode"] as String })
                }

                override fun onError(e: Exception) {
                    continuation.resume(null)
                }
            })
        // Cancelling the coroutine also cancels the request.
        continuation.invokeOnCancellation { request.cancel() }
    }

/**
 * A config's own non-empty values win. An empty title takes the service's title, then its name,
 * and otherwise stays empty.
 */
private fun NewsLetterConfig.withDetails(details: Map<*, *>): NewsLetterConfig = copy(
    title = title.ifEmpty { (details["title"] ?: details["name"]) as? String ?: "" },
    description = description.ifEmpty { details["description"] as? String ?: "" },
    imageUrl = imageUrl.ifEmpty { details["imageUrl"] as? String ?: "" }
)
