/*
 * Request and response shapes for a front-page recommendation list: Request adds a page size to
 * site, visitor and premium filter, and Jackson fills Result with the asset id list and
 * attribution token.
 */
package com.alravik.android.data_rec_ai.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

class RecAiFront {
    data class Request(
        val siteCode: String,
        val visitorId: String,
        val premiumFilter: PremiumFilter,
        val pageSize: Int,
    ) {
        /**
         * Taken from the filter when the request is built, so ExcludePremium yields 1.
         */
        val contentProtectionState = premiumFilter.pathValue
        override fun toString(): String {
            return "siteCode=$siteCode|vistorId=$visitorId|cps=$contentProtectionState|pageSize=$pageSize"
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result {
        /**
         * Stays an empty list when the response omits assetIDs; unknown fields are ignored.
         */
        @JsonProperty(value = "assetIDs")
        var assetIDs: List<String> = emptyList()
        @JsonProperty(value = "attributionToken")
        var attributionToken: String = ""

        constructor()

        constructor(assetIds: List<String>, attributionToken: String) {
            this.assetIDs = assetIds
            this.attributionToken = attributionToken
        }

        override fun toString(): String {
            return "assetIDs=$assetIDs|attributionToken=$attributionToken"
        }
    }
}
