/*
 * The instance holds the reader's id and environment for training events, while the companion's
 * fetchers take the environment and base URL as arguments. Every request goes through execute,
 * which blocks and turns a non-2xx answer into an IOException. Each answer that parses overwrites
 * the shared attributionToken.
 */
package com.alravik.android.euclid_repository.impl

import android.content.Context
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.invokeCallback
import com.alravik.android.content.news.articles.loadContent
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.data_rec_ai.models.FeedRecAi
import com.alravik.android.data_rec_ai.models.MoreStoriesAbout
import com.alravik.android.data_rec_ai.models.RecAiAttribute
import com.alravik.android.data_rec_ai.models.RecAiFront
import com.alravik.android.data_rec_ai.models.RecAiProductDetail
import com.alravik.android.data_rec_ai.models.RecAiUserInfo
import com.alravik.android.euclid_repository.IContentRepository
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * RecAI, the recommendation service: the stories it recommends (their ids, then the stories from
 * the content API) and the training events of what the reader read. Requests block, so callers run
 * them on a background dispatcher; listeners are called on the main thread.
 */
class ContentRepository(
    private val userId: String?,
    private val isProduction: Boolean,
    private val recAiBaseUrl: String
) : IContentRepository {

    /**
     * Sends the token from the previous answer, which is null on the first call, and keeps the new
     * one. Network and Jackson errors (both IOException) are not caught and reach the caller.
     */
    override suspend fun trainRecAi(contentId: String, anonymousId: String, siteCode: String) {
        // The user agent is the JVM's http.agent system property, null when it is unset.
        val event = FeedRecAi.Request(
            attributionToken,
            anonymousId,
            listOf(RecAiProductDetail(RecAiProductDetail.Product(contentId))),
            RecAiAttribute(siteCode),
            RecAiUserInfo(userId, System.getProperty("http.agent"))
        )
        val body = RequestBody.create(JSON, Parser.objectMapper.writeValueAsBytes(event))
        val result = Parser.objectMapper.readValue(
            execute(Request.Builder().url(UrlProducer.produceRecAiEventUrl(recAiBaseUrl, isProduction)).post(body).build()),
            FeedRecAi.Result::class.java)
        // Set only after the answer parses, so a failure leaves the previous token in place.
        attributionToken = result.attributionToken
    }

    companion object {
        private val JSON = MediaType.parse("application/json; charset=utf-8")

        /** The token of RecAI's last answer, sent back with the next training event. */
        @Volatile
        var attributionToken: String? = null

        /**
         * Reads the signed-in user's guid (null when signed out), the environment and the base URL
         * once. A later login or environment switch needs a new repository.
         */
        @JvmStatic
        fun createContentRepo(context: Context): IContentRepository = ContentRepository(
            SubscriptionManager.getGupUser(context)?.guid,
            ApiEnvironmentManager.isProduction(context),
            ApplicationConfiguration.getAppConfig(context).recAiBaseUrl
        )

        /** The stories RecAI recommends for the front, in its order; [listener] gets them or the failure. */
        fun getFrontRecommendedForYou(context: Context, request: RecAiFront.Request, listener: ContentRetrievalListener<List<Content>>,
                                      isProduction: Boolean, recAiBaseUrl: String) {
            val url = UrlProducer.produceRecAiFrontUrl(recAiBaseUrl, isProduction, request.siteCode,
                request.contentProtectionState, request.visitorId, request.pageSize)
            // Only the RecAI request and its parsing are inside the try; anything after that is
            // left to loadContentsList.
            val result = try {
                Parser.objectMapper.readValue(execute(Request.Builder().url(url).build()), RecAiFront.Result::class.java)
            } catch (e: IOException) {
                invokeCallback(true) { listener.onError(e) }
                // Returning here skips both the token update and the content lookup.
                return
            }
            attributionToken = result.attributionToken
            // The ids go to the content API in RecAI's order, and the listener is handed on to get
            // the stories or the error from there.
            loadContentsList(isProduction, result.assetIDs, request.siteCode, listener = listener)
        }

        /** The one story RecAI finds most like the article; [listener] gets it or the failure. */
        fun getMoreStoriesAbout(context: Context, request: MoreStoriesAbout.Request, listener: ContentRetrievalListener<Content>,
                                isProduction: Boolean, recAiBaseUrl: String) {
            val url = UrlProducer.produceRecAiMoreStoriesAboutUrl(recAiBaseUrl, isProduction, request.siteCode,
                request.contentId, request.contentProtectionState, request.visitorId)
            val result = try {
                Parser.objectMapper.readValue(execute(Request.Builder().url(url).build()), MoreStoriesAbout.Result::class.java)
            } catch (e: IOException) {
                invokeCallback(true) { listener.onError(e) }
                return
            }
            attributionToken = result.attributionToken
            // The one recommended asset is loaded with the PREFER_FRESH policy, and the listener
            // gets its result.
            loadContent(isProduction, result.assetID, ContentRetriever.CachePolicy.PREFER_FRESH, listener)
        }

        /**
         * Runs the call on the calling thread and closes the response through use. A 2xx body is
         * read fully into memory; a 500, for example, throws IOException("RecAI answered 500").
         */
        private fun execute(request: Request): ByteArray =
            ContentRetriever.okHttpClient!!.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("RecAI answered ${response.code()}")
                // A successful response is taken to have a body; the !! throws if it has none.
                response.body()!!.bytes()
            }
    }
}
