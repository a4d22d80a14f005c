/*
 * Deferred success delivery for a content feed: invoking it wraps the held content list in a
 * ContentFeedImpl whose second argument is null and passes that to onResponse, unless the listener
 * is null.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.impl.ContentFeedImpl
import com.alravik.android.core_networking.ContentRetrievalListener

internal class ChartbeatResponseCallback(private val listener: ContentRetrievalListener<ContentFeed>?,
                                         private val data: List<Content>) :
        () -> Unit {
    override fun invoke() {
        listener?.onResponse(ContentFeedImpl(data, null))
    }
}
