/*
 * Turns a search response into loaded Content: asset ids are pulled from the results, an optional
 * cursor is stored for load-more paging, and loadContentsList fetches the contents for the
 * listener. cancel() and isCanceled() act on that load and do nothing before a response arrives.
 */
package com.alravik.android.content.news.articles

import android.util.Log
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchResults
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import java.io.IOException

/**
 * Takes Search Results (asset ids) returns list of Content
 */
class SearchResultsAssembler(val isProd: Boolean, val siteCode: String, val saveCursor: Boolean, val listener: ContentRetrievalListener<List<Content>>?, val isPremium: Boolean = false): ContentRetrievalListener<SearchResults>, CancelableRequest {

    private var cancelable: CancelableRequest? = null

    override fun cancel() {
        cancelable?.cancel()
    }

    override fun isCanceled() = cancelable?.isCanceled() ?:false

    override fun onResponse(data: SearchResults) {
        //extract Ids
        val idStrings = data.assetIds?.mapNotNull {
            it.id
        }
        //need to have the cursor logic
        if (saveCursor) {
            val cursor = data.cursor
            // A missing cursor leaves the stored cursor unchanged; isPremium picks which of the
            // two stored cursors is overwritten.
            if (cursor != null) {
                if (isPremium) {
                    premiumContinuousLoadMoreCursor = cursor
                    Log.d("CURSOR", "premium cursor: ${premiumContinuousLoadMoreCursor}")

                } else {
                    continuousLoadMoreCursor = cursor
                    Log.d("CURSOR", "regular cursor: ${continuousLoadMoreCursor}")
                }
            }
        }
        if (idStrings != null) {
            // cache time of 5 minutes
            cancelable = loadContentsList(isProd, idStrings, siteCode, ContentRetriever.CachePolicy.PREFER_FRESH, 300000L, true, true, listener)
        } else {
            // Only a null id list fails; an empty list still goes to loadContentsList. The error
            // runs through this class's own onError.
            invokeCallback(true) {
                onError(IOException("404 - not found"))
            }
        }
    }

    override fun onError(error: Exception) {
        invokeCallback(true) {
            listener?.onError(error)
        }
    }


}
