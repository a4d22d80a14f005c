/*
 * Deferred success delivery for a front feed: invoking it passes the already built ContentFeedImpl
 * unchanged to onResponse, skipped if the listener is null.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.impl.ContentFeedImpl
import com.alravik.android.core_networking.ContentRetrievalListener

internal class FrontContentsResponseCallback(private val listener: ContentRetrievalListener<ContentFeed>?, private val feed: ContentFeedImpl) :
        () -> Unit {
    override fun invoke() {
        listener?.onResponse(feed)
    }
}
