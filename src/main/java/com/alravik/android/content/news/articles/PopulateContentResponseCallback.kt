/*
 * Deferred success delivery for populated content; the listener is non-null, so invoking this
 * always passes the held content to onResponse.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener

internal class PopulateContentResponseCallback(private val listener: ContentRetrievalListener<Content>,
                                               private val content: Content) :
        () -> Unit {
    override fun invoke() {
        listener.onResponse(content)
    }
}
