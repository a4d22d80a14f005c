package com.alravik.android.content.news.articles.impl.contentapi

import com.alravik.android.content.news.articles.entities.Content

/**
 * Reads a content as the content API sends it, before it is parsed into an entity.
 */
class RawContentWrapper(private val raw: Map<*, *>) {
    /**
     * Null when "type" is absent or is not a string. Any other string is looked up by
     * fromCanonicalName.
     */
    val type: Content.ContentType?
        get() = (raw["type"] as? String)?.let { Content.ContentType.fromCanonicalName(it) }

    /** The ids of the assets this content refers to. */
    fun extractAssetIds(): List<String> = (raw["assetIds"] as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList()
}
