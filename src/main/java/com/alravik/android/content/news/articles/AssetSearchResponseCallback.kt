/*
 * Deferred success delivery for asset search: invoking it turns the held list into an array for
 * onResponse, and does nothing without a listener.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener

internal class AssetSearchResponseCallback(private val listener: ContentRetrievalListener<Array<Content>>?,
                                           private val data: List<Content>) :
        () -> Unit {
    override fun invoke() {
        listener?.onResponse(data.toTypedArray())
    }
}
