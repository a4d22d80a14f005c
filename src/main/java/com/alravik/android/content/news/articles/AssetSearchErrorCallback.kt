/*
 * Deferred error delivery for asset search: invoking it forwards the held exception to onError
 * unless the listener is null.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener

internal class AssetSearchErrorCallback(private val listener: ContentRetrievalListener<Array<Content>>?,
                                        private val e: Exception) :
        () -> Unit {
    override fun invoke() {
        listener?.onError(e)
    }
}
