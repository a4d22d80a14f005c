/*
 * Deferred error delivery: running this passes the stored exception to the listener's onError, or
 * does nothing when the listener is null.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener

internal class AssetSearchCursorErrorCallback(private val listener: ContentRetrievalListener<Array<Content>>?,
                                        private val e: Exception) :
        () -> Unit {
    override fun invoke() {
        listener?.onError(e)
    }
}
