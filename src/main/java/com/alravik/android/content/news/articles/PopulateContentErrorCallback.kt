/*
 * Deferred error delivery for content population; the listener is non-null, so invoking this
 * always reaches onError.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener

internal class PopulateContentErrorCallback(private val listener: ContentRetrievalListener<Content>,
                                            private val e: Exception) :
        () -> Unit {
    override fun invoke() {
        listener.onError(e)
    }
}
