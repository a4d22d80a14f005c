/*
 * Request and response shapes for fetching one related story: Request carries site, content and
 * visitor ids plus a premium filter, and Jackson fills Result with one asset id and its
 * attribution token.
 */
package com.alravik.android.data_rec_ai.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

class MoreStoriesAbout {
    data class Request(
        val siteCode: String,
        val contentId: String,
        val visitorId: String,
        val premiumFilter: PremiumFilter,
    ) {
        /**
         * Computed at construction from the filter, so PremiumOnly gives 2; as a body property, it
         * is not part of equals, hashCode or copy's parameters.
         */
        val contentProtectionState = premiumFilter.pathValue
        override fun toString(): String {
            return "siteCode=$siteCode|contentId=$contentId|vistorId=$visitorId|cps=$contentProtectionState"
        }
    }

    /**
     * Missing fields keep their empty strings, and unknown fields are skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result {
        @JsonProperty(value = "assetID")
        var assetID: String = ""
        @JsonProperty(value = "attributionToken")
        var attributionToken: String = ""

        constructor()

        constructor(assetId: String, attributionToken: String) {
            this.assetID = assetId
            this.attributionToken = attributionToken
        }

        override fun toString(): String {
            return "assetID=$assetID|attributionToken=$attributionToken"
        }
    }
}
