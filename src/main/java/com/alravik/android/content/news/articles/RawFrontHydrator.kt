/*
 * Fetches the assets a front references before passing the front on: the injected extractor picks
 * asset ids from the map, RawAssetsRetriever loads them, and the listener then receives the
 * original front, all callbacks going through invokeCallback(true).
 */
package com.alravik.android.content.news.articles

import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

internal class RawFrontHydrator(val isProd: Boolean, val siteCode: String, val caching: ContentRetriever.CachePolicy, val cacheTime: Long, val listener: ContentRetrievalListener<Map<*,*>>?, val assetExtractor: (Map<*, *>) -> List<String>): ContentRetrievalListener<Map<*,*>> {

    override fun onResponse(frontData: Map<*, *>) {
        val assetIds = assetExtractor(frontData)
        RawAssetsRetriever(false, isProd, assetIds, siteCode, caching, cacheTime, object : ContentRetrievalListener<List<Map<*,*>>> {
            // The fetched list is unused here; success only means loading finished, and the
            // nullable listener gets the untouched front map.
            override fun onResponse(data: List<Map<*,*>>) {
                invokeCallback(true) {
                    listener?.onResponse(frontData)
                }
            }

            override fun onError(error: Exception) {
                invokeCallback(true) {
                    listener?.onError(error)
                }
            }

        }).load()
    }

    override fun onError(error: Exception) {
        invokeCallback(true) {
            listener?.onError(error)
        }
    }


}
