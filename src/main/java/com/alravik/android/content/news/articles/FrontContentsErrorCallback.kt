/*
 * Deferred error delivery for a front feed request: invoking it forwards the held exception to
 * onError when a listener exists.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.core_networking.ContentRetrievalListener

internal class FrontContentsErrorCallback(private val listener: ContentRetrievalListener<ContentFeed>?,
                                          private val e: Exception) :
        () -> Unit {
    override fun invoke() {
        listener?.onError(e)
    }
}
