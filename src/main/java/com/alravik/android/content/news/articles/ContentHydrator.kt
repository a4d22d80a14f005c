/*
 * Acts as the listener for a primary content fetch and, once content arrives, starts follow-up
 * loads before passing it on to the outer listener. It requests exclusion data, the profile image
 * for emphasis items and the delegate content when a delegate id exists, each with its own
 * listener. Assets load only when includeSubassets is set, the content is not an AssetGallery and
 * it has asset ids; the outer listener then hears after the assets are populated, otherwise at
 * once. Every delivery to the outer listener goes through invokeCallback with mainThreadCallback.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.AssetImpl
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

/**
 * Responsible for loading and populating all of the secondary assets of a given [Content].
 */
internal class ContentHydrator(
        val isProd: Boolean,
        val siteCode: String,
        val caching: ContentRetriever.CachePolicy,
        val cacheTime: Long,
        val mainThreadCallback: Boolean,
        val includeSubassets: Boolean,
        val listener: ContentRetrievalListener<Content>) :
        ContentRetrievalListener<ContentImpl>, CancelableRequest {

    /**
     * Assigned only when the asset load starts, so cancel and isCanceled reach only that request;
     * before then cancel does nothing.
     */
    var cancelable: CancelableRequest? = null
    /**
     * Holds the last content given to onResponse; null until the first response.
     */
    var content: Content? = null

    override fun cancel() {
        cancelable?.cancel()
    }

    /**
     * Reports false when no asset request has been started.
     */
    override fun isCanceled(): Boolean = cancelable?.isCanceled() ?: false

    override fun onResponse(data: ContentImpl) {
        content = data
        loadExclusion(isProd, data.id, ExclusionListener(data))
        if (data.isEmphasis) {
            loadContent(isProd, data.profileImageId, siteCode, caching, cacheTime,
                    listener = ProfileImageListener(data))
        }
        if (data.delegateId != null) {
            loadContent(isProd, data.delegateId!!, siteCode, caching, cacheTime,
                    listener = DelegateListener())
        }
        // The outer listener's onResponse is called from exactly one of these two branches.
        if (includeSubassets && data !is AssetGallery && !data.assetIds.isEmpty()) {
            val assetIds = data.assetIds
            cancelable = loadAssets(isProd, assetIds, siteCode, caching, cacheTime,
                    false, false, object : ContentRetrievalListener<List<AssetImpl>> {
                // Here data still means the outer ContentImpl; the loaded assets arrive as data1
                // and are written into it before delivery.
                override fun onResponse(data1: List<AssetImpl>) {
                    data.populateAssets(data1)
                    invokeCallback(mainThreadCallback) {
                        listener.onResponse(data)
                    }
                }

                override fun onError(e: Exception) {
                    invokeCallback(mainThreadCallback) {
                        listener.onError(e)
                    }
                }
            })
        } else {
            // Example: with includeSubassets false, an AssetGallery, or an empty assetIds list,
            // the content goes to the outer listener at once without waiting for assets.
            invokeCallback(mainThreadCallback) {
                listener.onResponse(data)
            }
        }
    }

    /**
     * A failed primary fetch is passed straight through; no follow-up loads are started.
     */
    override fun onError(e: Exception) {
        invokeCallback(mainThreadCallback) {
            listener.onError(e)
        }
    }
}
