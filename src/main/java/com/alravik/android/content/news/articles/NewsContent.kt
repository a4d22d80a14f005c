package com.alravik.android.content.news.articles

import android.content.Context
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Parser
import com.alravik.android.content.SingletonHolder
import com.alravik.android.content.Transformer
import com.alravik.android.content.nav.entities.Navigation
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation
import com.alravik.android.content.news.articles.impl.ArticleImpl
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.IOException

/**
 * The app's navigation (fetched from the nav config URL, else the last saved or bundled copy),
 * the URL patterns of promo pages, and Taboola's recommendations.
 */
object NewsContent {
    /**
     * Name under which the nav config is fetched and saved; loadNav and getNavigation must use the
     * same one so a fetched copy is what getNavigation later reads.
     */
    private const val NAV_FILE = "/nav_config.js"

    private var navConfigUrl: String? = null
    private var promoUrlPatterns: List<Regex> = emptyList()

    /**
     * Written by the load callback and by getNavigation and read by getNavigation; volatile so a
     * write made on one thread is seen on the others.
     */
    @Volatile
    private var navigation: Navigation? = null

    /** Builds the shared parser, so that the first feed does not wait for it. */
    @JvmStatic
    fun init() {
        SingletonHolder.getInstance()
    }

    /** Fragments of the URLs of pages shown as promos (web pages) rather than native stories. */
    @JvmStatic
    fun setPromoUrlPatterns(patterns: Array<String>) {
        // An invalid pattern throws before the assignment, so the previous patterns stay in force.
        promoUrlPatterns = patterns.map { Regex(it) }
    }

    @JvmStatic
    fun isPromoUrl(url: String): Boolean = promoUrlPatterns.any { it.containsMatchIn(url) }

    @JvmStatic
    fun setNavConfigUrl(url: String) {
        navConfigUrl = url
    }

    private fun parse(map: Map<String, Any>) = Parser.objectMapper.convertValue(map, Navigation::class.java)

    /** Fetches the nav config and saves it for getNavigation; with no URL set, hands on the saved or bundled one. */
    @JvmStatic
    fun loadNav(context: Context, listener: ContentRetrievalListener<Navigation>, rawRes: Int): CancelableRequest? {
        // With no URL set, the listener is called before this returns, and null means there is
        // nothing to cancel.
        val url = navConfigUrl ?: run {
            listener.onResponse(getNavigation(context, rawRes))
            return null
        }
        return ContentRetriever.loadUntyped(url, NAV_FILE, object : ContentRetrievalListener<MutableMap<String, Any>> {
            override fun onResponse(data: MutableMap<String, Any>) {
                // convertValue throws IllegalArgumentException when the map does not fit
                // Navigation. The listener then gets the error, and the navigation already held is
                // kept.
                val loaded = try {
                    parse(data)
                } catch (e: IllegalArgumentException) {
                    listener.onError(e)
                    return
                }
                navigation = loaded
                listener.onResponse(loaded)
            }

            override fun onError(e: Exception) = listener.onError(e)
        })
    }

    /** The navigation last loaded, else the saved copy, else the one bundled as [rawRes]. */
    @JvmStatic
    @JvmOverloads
    fun getNavigation(context: Context, rawRes: Int, transformer: Transformer<Map<String, Any>, Navigation>? = null): Navigation {
        // The held navigation is reused only without a transformer. A transformer always re-reads
        // the saved map, and its result replaces the held one.
        navigation?.takeIf { transformer == null }?.let { return it }
        val map = ContentRetriever.getUntyped(context, NAV_FILE, rawRes)
        return (transformer?.transform(map) ?: parse(map)).also { navigation = it }
    }

    /** Taboola's recommendations at [url]. */
    suspend fun loadTaboolaRecommendation(context: Context, url: String): Result<TaboolaRecommendation> = withContext(Dispatchers.IO) {
        runCatching {
            ContentRetriever.okHttpClient!!.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                // A non-2xx answer or a missing body becomes an IOException, so the caller gets a
                // failed Result; use closes the response either way.
                if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()} ${response.message()}")
                Parser.objectMapper.readValue(body.charStream(), TaboolaRecommendation::class.java)
            }
        }
    }

    /** A recommended page as an article the lists can show and open. */
    @JvmStatic
    fun createPromo(url: String, name: String, assetId: String): Article = ArticleImpl.promo(url, name, assetId)
}
