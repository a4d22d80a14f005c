/*
 * Deferred success delivery: running this copies the stored content list into an array and hands
 * it to onResponse, skipped if the listener is null.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener

internal class AssetSearchCursorResponseCallback(private val listener: ContentRetrievalListener<Array<Content>>?,
                                           private val data: List<Content>) :
        () -> Unit {
    override fun invoke() {
        listener?.onResponse(data.toTypedArray())
    }
}
