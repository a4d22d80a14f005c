package com.alravik.android.content.news.articles.impl.contentapi

/**
 * What an asset search asks for: the sites and content types to search, a section (ssts), tags
 * or keywords, the page size, and the assets to leave out.
 */
class SearchParameters(
    var siteCodes: List<String> = emptyList(),
    var contentTypes: List<String> = emptyList(),
    var ssts: String? = null,
    var tagIds: List<String>? = null,
    var keywords: String? = null,
    var pageSize: Int = 20,
    var excludedAssets: List<String>? = null
) {
    /** The parameters as the content API's search variables. */
    fun toVariables(): Map<String, Any?> = mapOf(
        "siteCodes" to siteCodes, "contentTypes" to contentTypes, "ssts" to ssts, "tagIds" to tagIds,
        "keywords" to keywords, "pageSize" to pageSize, "excludeIds" to excludedAssets
    ).filterValues { it != null }
}
