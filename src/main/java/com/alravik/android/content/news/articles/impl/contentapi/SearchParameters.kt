package com.alravik.android.content.news.articles.impl.contentapi

/**
 * What an asset search asks for: the sites and content types to search, a section (ssts), tags
 * or keywords, the page size, the assets to leave out, and how old they may be ("2d").
 */
class SearchParameters(
    var siteCodes: List<String> = emptyList(),
    var contentTypes: List<String> = emptyList(),
    var ssts: String? = null,
    var tagIds: List<String>? = null,
    var keywords: String? = null,
    var pageSize: Int = 20,
    var excludedAssets: List<String>? = null,
    var age: String? = null
) {
    /** The parameters as the content API's search variables. */
    fun toVariables(): Map<String, Any?> = mapOf(
        "siteCodes" to siteCodes, "contentTypes" to contentTypes, "ssts" to ssts, "tagIds" to tagIds,
        "keywords" to keywords, "pageSize" to pageSize, "excludeIds" to excludedAssets, "age" to age
    ).filterValues { it != null }
}
