package com.alravik.android.content.news.articles

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.RawContentWrapper
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

/**
 * Takes response from the Assets API (based on requested assetIds (s param)) and
 * hydrates them into full data bodies (ala response of Content API)
 */
internal class RawContentHydrator(val isProd: Boolean, val siteCode: String, val caching: ContentRetriever.CachePolicy, val cacheTime: Long, val mainThreadCallback: Boolean, val listener: ContentRetrievalListener<Map<*, *>>): ContentRetrievalListener<Map<*,*>>, CancelableRequest {

    /**
     * Cancelable being used to retrieve assets and then hydrate
     */
    var cancelable: CancelableRequest? = null

    /**
     * Cancels the asset retrieval if one was started; when the content needed no hydration there
     * is nothing to cancel.
     */
    override fun cancel() {
        cancelable?.cancel()
    }

    /**
     * Reports false until an asset retrieval has been started.
     */
    override fun isCanceled() = cancelable?.isCanceled() ?: false

    /**
     * Photo content and content with no asset ids go straight to the listener, without
     * invokeCallback, so they arrive on the current thread.
     */
    override fun onResponse(rawContentResponse: Map<*,*>) {
        val wrapper = RawContentWrapper(rawContentResponse)
        val allParamIds = wrapper.extractAssetIds()
        //Note: photos are not hydrated
        if (wrapper.type != Content.ContentType.PHOTOS && allParamIds.isNotEmpty()) {
            //And we're going to need to hydrate asset ids
            cancelable = RawAssetsRetriever(false, isProd, allParamIds, siteCode, caching, cacheTime, object : ContentRetrievalListener<List<Map<*,*>>> {
                override fun onResponse(data: List<Map<*,*>>) {
                    invokeCallback(mainThreadCallback) {
                        listener.onResponse(rawContentResponse)
                    }
                }

                override fun onError(error: Exception) {
                    invokeCallback(mainThreadCallback) {
                        listener.onError(error)
                    }
                }

            }).load()
        } else {
            //Pass over this requested content
            listener.onResponse(rawContentResponse)
        }
    }

    /**
     * Errors from the initial retrieval honour the same mainThreadCallback choice as hydration
     * results.
     */
    override fun onError(error: Exception) {
        invokeCallback(mainThreadCallback) {
            listener.onError(error)
        }
    }
}
