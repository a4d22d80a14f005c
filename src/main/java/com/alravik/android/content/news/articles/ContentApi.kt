/*
 * Builds content API URLs from module-level settings and sends each one through ContentApiRequest,
 * whose listeners parse, hydrate and hand back the results. initContentApiService must run first:
 * it makes sure the shared OkHttp client exists and sets the URL pattern, key and default site
 * code that every URL is built from. Lists go through loadMany, which can hydrate each element
 * with ContentHydrator and reports once all of them are done. A front chains a front request into
 * a contents-list request. Asset searches share module-level cursors between a first page and the
 * pages after it.
 */
package com.alravik.android.content.news.articles

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Parser
import com.alravik.android.content.Transformer
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.impl.AssetImpl
import com.alravik.android.content.news.articles.impl.ContentFeedImpl
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.impl.contentapi.SearchResults
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import com.alravik.android.core_networking.RootContentApiRequest
import okhttp3.Request
import java.io.IOException
import java.net.URLEncoder
import java.util.TreeMap

/*
 * The content API: fronts, contents and assets by id, exclusions and asset searches. Every request is
 * <pattern with the environment's host prefix>query=<name>&variables=<JSON>&api_key=<key>, answered
 * {data: {response}, errors}.
 */

private var apiUrlPattern = "https://%1\$scontent-api.content-host.example/assets?"
private var apiKey = ""
/**
 * Five minutes in milliseconds, used as the cache lifetime when a caller gives none.
 */
private const val DEFAULT_CACHE_TIME = 300000L

/** The site whose content the app shows, from the app config. */
var defaultSiteCode: String = ""

/** The content types a search asks for when its caller names none. */
val defaultContentTypes: List<String> = listOf(Content.ContentType.TEXT, Content.ContentType.PHOTOS, Content.ContentType.VIDEO).map { it.canonicalName }

/** Where the next page of the last saved asset search starts. */
var continuousLoadMoreCursor: String? = null
/**
 * Read instead of continuousLoadMoreCursor when a next-page search is premium.
 */
var premiumContinuousLoadMoreCursor: String? = null

/**
 * The shared OkHttp client is created only if none exists. Repeat calls just replace the pattern,
 * key and site code, which affect only URLs built afterwards.
 */
fun initContentApiService(context: Context, apiBaseUrlPattern: String, apiKey: String, siteCode: String) {
    if (ContentRetriever.okHttpClient == null) ContentRetriever.initRetrofit(context)
    apiUrlPattern = apiBaseUrlPattern
    // The name is qualified because the parameter apiKey shadows the top-level property.
    com.alravik.android.content.news.articles.apiKey = apiKey
    defaultSiteCode = siteCode
}

/**
 * An empty site code means the default: "" gives defaultSiteCode, and any other value is used as
 * it is.
 */
fun determineSiteCode(siteCode: String): String = siteCode.ifEmpty { defaultSiteCode }

internal fun contentApiUrl(isProduction: Boolean, query: String, variables: Map<String, Any?>): String {
    // The variables go through a TreeMap so their keys are written in sorted order. The same
    // variables therefore always give the same URL, and that URL is also the default cache key.
    val json = Parser.objectMapper.writeValueAsString(TreeMap(variables))
    // Production fills the host prefix with nothing, and other environments with "staging-". Each
    // query part is URL-encoded, e.g. {"id":"x"} is sent as %7B%22id%22%3A%22x%22%7D.
    return String.format(apiUrlPattern, if (isProduction) "" else "staging-") +
        "query=" + URLEncoder.encode(query, "UTF-8") + "&variables=" + URLEncoder.encode(json, "UTF-8") +
        "&api_key=" + URLEncoder.encode(apiKey, "UTF-8")
}

/** Runs [callback] now, or posts it to the main thread. */
fun invokeCallback(mainThread: Boolean, callback: () -> Unit) {
    // A new Handler is made for each call, and posting means the callback runs later even when the
    // caller is already on the main thread.
    if (mainThread) Handler(Looper.getMainLooper()).post(callback) else callback()
}

/**
 * One content API request over the app's OkHttp client, its parsed result kept in the object
 * cache under [key] (the URL unless told otherwise).
 */
internal class ContentApiRequest<I, T>(
    private val url: String,
    cachePolicy: CachePolicy,
    cacheLifetime: Long,
    intermediateType: Class<I>,
    type: Class<T>,
    listener: ContentRetrievalListener<T>?,
    transformer: Transformer<I, T>? = null,
    key: String = url
) : RootContentApiRequest<I, T>(key, cachePolicy, cacheLifetime, intermediateType, type, listener, transformer) {
    /**
     * Computed once from the policy and lifetime when the request is built, then sent as HTTP
     * headers on the network call.
     */
    private val headers = cachePolicy.getRequestHeaders(cacheLifetime)
    /**
     * Kept so that cancel can stop the OkHttp call; it stays null until networkRequest runs.
     */
    private var call: okhttp3.Call? = null

    override fun networkRequest() {
        val request = Request.Builder().url(url).apply { headers.forEach { (name, value) -> header(name, value) } }.build()
        // The request is its own OkHttp callback and is enqueued asynchronously. okHttpClient must
        // have been set up by initContentApiService, or the !! throws.
        call = ContentRetriever.okHttpClient!!.newCall(request).also { it.enqueue(this) }
    }

    /**
     * Hands the body to the base class's parseResponse.
     */
    override fun handleSuccess(data: Any) = parseResponse(data)

    /**
     * Cancels the base request first, then the OkHttp call if one was started.
     */
    override fun cancel() {
        super.cancel()
        call?.cancel()
    }
}

/**
 * The returned Class is the raw List class, so the element type T is checked only by the compiler,
 * not at run time.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> listType() = List::class.java as Class<List<T>>

/**
 * Turns each raw map into the element class through Jackson's convertValue, one element at a time,
 * keeping the order.
 */
private fun <E : ContentImpl> elementsOf(elementType: Class<E>) = Transformer<List<Map<*, *>>, List<E>> { maps ->
    maps.map { Parser.objectMapper.convertValue(it, elementType) }
}

/**
 * Loads [ids] as [elementType], in the order asked for, each hydrated (its exclusions, profile
 * image, delegate and assets loaded) when [includeSubassets] is set.
 */
private fun <E : ContentImpl> loadMany(isProduction: Boolean, ids: List<String>, siteCode: String, cachePolicy: CachePolicy,
                                       cacheTime: Long, mainThreadCallback: Boolean, includeSubassets: Boolean,
                                       elementType: Class<E>, listener: ContentRetrievalListener<List<E>>?): CancelableRequest? {
    // The "assets" query takes all ids in one request, so one response carries every element.
    val url = contentApiUrl(isProduction, "assets", mapOf("ids" to ids, "siteCode" to siteCode))
    val delivering = object : ContentRetrievalListener<List<E>> {
        override fun onResponse(data: List<E>) {
            // Without hydration, or with nothing to hydrate, the list goes straight to the
            // listener.
            if (!includeSubassets || data.isEmpty()) {
                invokeCallback(mainThreadCallback) { listener?.onResponse(data) }
                return
            }
            // One slot per element; a slot stays null until that element's hydrator answers, so an
            // array with no nulls means every element is done.
            val done = arrayOfNulls<Any>(data.size)
            // Once this is set, later errors and completions deliver nothing more, so the listener
            // hears at most one error and no success after it.
            var failed = false
            data.forEachIndexed { index, element ->
                ContentHydrator(isProduction, siteCode, cachePolicy, cacheTime, false, true, object : ContentRetrievalListener<Content> {
                    override fun onResponse(data1: Content) = finish { done[index] = data1 }
                    override fun onError(e: Exception) = finish { if (!failed) { failed = true; invokeCallback(mainThreadCallback) { listener?.onError(e) } } }
                    // Synchronized on done so that two answers can't both see the array as
                    // complete, or both miss it.
                    private fun finish(record: () -> Unit) = synchronized(done) {
                        record()
                        // Delivery happens on the finish call that fills the last slot: with three
                        // elements, the third answer delivers.
                        if (!failed && done.all { it != null }) invokeCallback(mainThreadCallback) { listener?.onResponse(data) }
                    }
                }).onResponse(element)
            }
        }

        // A failed assets request skips hydration and goes straight to the listener.
        override fun onError(e: Exception) = invokeCallback(mainThreadCallback) { listener?.onError(e) }
    }
    // The response is fetched as raw maps and turned into elementType by elementsOf. The key
    // appends the class name, so contents and assets from the same URL are cached apart.
    return ContentApiRequest(url, cachePolicy, cacheTime, listType<Map<*, *>>(), listType<E>(), delivering, elementsOf(elementType),
        key = "$url#${elementType.name}").submit()
}

/**
 * A null site code falls back to defaultSiteCode, and a null policy falls back to PREFER_FRESH.
 */
fun loadContentsList(isProduction: Boolean, assetIds: List<String>, siteCode: String? = null, cachePolicy: CachePolicy? = null,
                     cacheTime: Long = 0, mainThreadCallback: Boolean = true, includeSubassets: Boolean = true,
                     listener: ContentRetrievalListener<List<Content>>?): CancelableRequest? =
    loadMany(isProduction, assetIds, determineSiteCode(siteCode ?: ""), cachePolicy ?: CachePolicy.PREFER_FRESH, cacheTime,
        mainThreadCallback, includeSubassets, ContentImpl::class.java, listener)

/**
 * Same as loadContentsList, but typed as AssetImpl and with every option required.
 */
fun loadAssets(isProduction: Boolean, assetIds: List<String>, siteCode: String, cachePolicy: CachePolicy, cacheTime: Long,
               mainThreadCallback: Boolean, includeSubassets: Boolean, listener: ContentRetrievalListener<List<AssetImpl>>): CancelableRequest? =
    loadMany(isProduction, assetIds, siteCode, cachePolicy, cacheTime, mainThreadCallback, includeSubassets, AssetImpl::class.java, listener)

/** Loads one content by id, hydrated: its exclusions, profile image, delegate and assets. */
fun loadContent(isProduction: Boolean, contentId: String, siteCode: String, caching: CachePolicy, cacheTime: Long,
                mainThreadCallback: Boolean = true, includeSubassets: Boolean = true,
                listener: ContentRetrievalListener<Content>): CancelableRequest? {
    // The hydrator is the request's listener, so the loaded content is hydrated before the
    // caller's listener hears of it.
    val hydrator = ContentHydrator(isProduction, siteCode, caching, cacheTime, mainThreadCallback, includeSubassets, listener)
    val url = contentApiUrl(isProduction, "asset", mapOf("id" to contentId, "siteCode" to siteCode))
    return ContentApiRequest(url, caching, cacheTime, ContentImpl::class.java, ContentImpl::class.java, hydrator).submit()
}

/**
 * Uses the default site, a five-minute cache lifetime, a main-thread callback and full hydration.
 */
fun loadContent(isProduction: Boolean, contentId: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<Content>): CancelableRequest? =
    loadContent(isProduction, contentId, defaultSiteCode, cachePolicy, DEFAULT_CACHE_TIME, listener = listener)

/** Loads the assets of a partly loaded [content]; the listener gets it back with them in place. */
@JvmOverloads
fun populateContent(isProduction: Boolean, content: Content, siteCode: String = determineSiteCode(content.siteCode),
                    cachePolicy: CachePolicy = CachePolicy.PREFER_FRESH, cacheTime: Long = DEFAULT_CACHE_TIME,
                    listener: ContentRetrievalListener<Content>): CancelableRequest? {
    // Content that is already populated is handed back posted to the main thread; no request is
    // made, hence the null.
    if (content.areAssetsPopulated()) {
        invokeCallback(true, PopulateContentResponseCallback(listener, content))
        return null
    }
    // Only a ContentImpl is filled in place; any other Content is reloaded by id with full
    // hydration.
    if (content !is ContentImpl) return loadContent(isProduction, content.id, siteCode, cachePolicy, cacheTime, listener = listener)
    // Assets load without a main-thread post and without hydration (both false), because this
    // listener posts once the assets are in place.
    return loadAssets(isProduction, content.assetIds, siteCode, cachePolicy, cacheTime, false, false,
        object : ContentRetrievalListener<List<AssetImpl>> {
            override fun onResponse(data: List<AssetImpl>) {
                content.populateAssets(data)
                invokeCallback(true, PopulateContentResponseCallback(listener, content))
            }

            override fun onError(e: Exception) = invokeCallback(true, PopulateContentErrorCallback(listener, e))
        })
}

/** Loads the ad categories kept away from a content. */
fun loadExclusion(isProduction: Boolean, contentId: String, listener: ContentRetrievalListener<List<String>>): CancelableRequest? =
    ContentApiRequest(contentApiUrl(isProduction, "exclusion", mapOf("id" to contentId)), CachePolicy.PREFER_FRESH,
        DEFAULT_CACHE_TIME, listType<String>(), listType<String>(), listener).submit()

/**
 * Writes the loaded exclusions straight onto the content; a failed load leaves the content as it
 * was.
 */
internal class ExclusionListener(private val content: ContentImpl) : ContentRetrievalListener<List<String>> {
    override fun onResponse(data: List<String>) {
        content.contentApiExclusions = data
    }

    /** A content whose exclusions don't load keeps none. */
    override fun onError(e: Exception) {}
}

/**
 * Stores the loaded profile image on the content; a failed load leaves profileImage unchanged.
 */
internal class ProfileImageListener(private val content: ContentImpl) : ContentRetrievalListener<Content> {
    override fun onResponse(data: Content) {
        content.profileImage = data
    }

    override fun onError(e: Exception) {}
}

/** The delegate of a content is loaded into the caches only; nobody waits for it. */
internal class DelegateListener : ContentRetrievalListener<Content> {
    override fun onResponse(data: Content) {}

    override fun onError(e: Exception) {}
}

/** Loads the raw maps of [assetIds], as the content API sends them. */
internal class RawAssetsRetriever(private val mainThreadCallback: Boolean, private val isProduction: Boolean,
                                  private val assetIds: List<String>, private val siteCode: String,
                                  private val caching: CachePolicy, private val cacheTime: Long,
                                  private val listener: ContentRetrievalListener<List<Map<*, *>>>) {
    fun load(): CancelableRequest? {
        // This is the same "assets" URL that loadMany builds; the "#raw" key keeps raw maps cached
        // apart from the typed lists of that URL.
        val url = contentApiUrl(isProduction, "assets", mapOf("ids" to assetIds, "siteCode" to siteCode))
        return ContentApiRequest(url, caching, cacheTime, listType<Map<*, *>>(), listType<Map<*, *>>(), object : ContentRetrievalListener<List<Map<*, *>>> {
            override fun onResponse(data: List<Map<*, *>>) = invokeCallback(mainThreadCallback) { listener.onResponse(data) }
            override fun onError(e: Exception) = invokeCallback(mainThreadCallback) { listener.onError(e) }
        }, key = "$url#raw").submit()
    }
}

private fun frontAssetIds(front: Map<*, *>): List<String> = ContentFeedImpl.frontAssetIds(front)

/**
 * Loads a front: the listener gets its contents, loaded by the asset ids the front lists; the raw
 * listener gets the front as sent, once its assets are in the caches.
 */
fun loadFront(isProduction: Boolean, content_id: String, listener: ContentRetrievalListener<ContentFeed>?,
              rawListener: ContentRetrievalListener<Map<*, *>>? = null, cachePolicy: CachePolicy = CachePolicy.PREFER_FRESH,
              maxCacheAgeInMilliseconds: Long = DEFAULT_CACHE_TIME): CancelableRequest? {
    // Fronts always use defaultSiteCode; only the id comes from the caller.
    val url = contentApiUrl(isProduction, "front", mapOf("id" to content_id, "siteCode" to defaultSiteCode))
    return ContentApiRequest(url, cachePolicy, maxCacheAgeInMilliseconds, Map::class.java, Map::class.java, object : ContentRetrievalListener<Map<*, *>> {
        override fun onResponse(data: Map<*, *>) {
            // The raw listener is served by its own RawFrontHydrator, independently of the
            // contents list loaded below.
            rawListener?.let { RawFrontHydrator(isProduction, defaultSiteCode, cachePolicy, maxCacheAgeInMilliseconds, it, ::frontAssetIds).onResponse(data) }
            if (listener == null) return
            // The contents load without a main-thread post (false) and with hydration (true). The
            // callbacks here do the posting, and the feed combines the loaded contents with the
            // raw front map.
            loadContentsList(isProduction, frontAssetIds(data), defaultSiteCode, cachePolicy, maxCacheAgeInMilliseconds, false, true,
                object : ContentRetrievalListener<List<Content>> {
                    override fun onResponse(data1: List<Content>) = invokeCallback(true, FrontContentsResponseCallback(listener, ContentFeedImpl(data1, data)))
                    override fun onError(e: Exception) = invokeCallback(true, FrontContentsErrorCallback(listener, e))
                })
        }

        // A failed front request fails both listeners, each through its own path.
        override fun onError(e: Exception) {
            rawListener?.let { RawFrontHydrator(isProduction, defaultSiteCode, cachePolicy, maxCacheAgeInMilliseconds, it, ::frontAssetIds).onError(e) }
            if (listener != null) invokeCallback(true, FrontContentsErrorCallback(listener, e))
        }
    }).submit()
}

private fun searchRequest(isProduction: Boolean, siteCode: String, template: String, parameters: SearchParameters, cursor: String?,
                          cachePolicy: CachePolicy, cacheTime: Long, assembler: SearchResultsAssembler): CancelableRequest? {
    // On shared keys the right-hand map wins, so siteCode and cursor override any the parameters
    // carry. A null cursor, as on a first page, is removed by the filter below instead of being
    // sent as null.
    val variables = parameters.toVariables() + mapOf("siteCode" to determineSiteCode(siteCode), "cursor" to cursor)
    val url = contentApiUrl(isProduction, template, variables.filterValues { it != null })
    return ContentApiRequest(url, cachePolicy, cacheTime, SearchResults::class.java, SearchResults::class.java, assembler).submit()
}

/**
 * Searches assets with the search [assetSearchTemplate] (by section, tags or keywords); the first
 * page's cursor is kept for [loadAssetSearchNextPage].
 */
fun loadAssetSearch(isProduction: Boolean, siteCode: String, assetSearchTemplate: String, searchParameters: SearchParameters,
                    cachePolicy: CachePolicy, cacheTime: Long = DEFAULT_CACHE_TIME, isPremium: Boolean = false,
                    listener: ContentRetrievalListener<Array<Content>>?): CancelableRequest? {
    // Both outcomes are posted to the main thread through the asset-search callbacks, and
    // isPremium is passed on to the assembler.
    val assembler = SearchResultsAssembler(isProduction, determineSiteCode(siteCode), true, object : ContentRetrievalListener<List<Content>> {
        override fun onResponse(data: List<Content>) = invokeCallback(true, AssetSearchResponseCallback(listener, data))
        override fun onError(e: Exception) = invokeCallback(true, AssetSearchErrorCallback(listener, e))
    }, isPremium)
    // The first page is sent with a null cursor and with the caller's cache policy and lifetime.
    return searchRequest(isProduction, siteCode, assetSearchTemplate, searchParameters, null, cachePolicy, cacheTime, assembler)
}

/** The page after the last one loaded by [loadAssetSearch] or by this, from the kept cursor. */
fun loadAssetSearchNextPage(isProduction: Boolean, siteCode: String, assetSearchTemplate: String, searchParameters: SearchParameters,
                            isPremium: Boolean = false, listener: ContentRetrievalListener<Array<Content>>?): CancelableRequest? {
    // Premium and normal searches continue from separate cursors.
    val cursor = if (isPremium) premiumContinuousLoadMoreCursor else continuousLoadMoreCursor
    // With no kept cursor, the listener gets an IOException on the main thread and no request is
    // made.
    if (cursor == null) {
        invokeCallback(true, AssetSearchCursorErrorCallback(listener, IOException("no search to continue")))
        return null
    }
    val assembler = SearchResultsAssembler(isProduction, determineSiteCode(siteCode), true, object : ContentRetrievalListener<List<Content>> {
        override fun onResponse(data: List<Content>) = invokeCallback(true, AssetSearchCursorResponseCallback(listener, data))
        override fun onError(e: Exception) = invokeCallback(true, AssetSearchCursorErrorCallback(listener, e))
    }, isPremium)
    // Unlike the first page, later pages always bypass the cache: UNCACHED with a lifetime of 0.
    return searchRequest(isProduction, siteCode, assetSearchTemplate, searchParameters, cursor, CachePolicy.UNCACHED, 0, assembler)
}
