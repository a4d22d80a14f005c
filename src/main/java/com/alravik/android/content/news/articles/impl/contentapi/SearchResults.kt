package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One page of an asset search: the ids found, and the cursor of the next page (none on the last).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SearchResults(
    var assetIds: List<AssetId>? = null,
    var cursor: String? = null
) {
    /**
     * Each found id comes wrapped in its own object. Other fields in it are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class AssetId(var id: String? = null)
}
