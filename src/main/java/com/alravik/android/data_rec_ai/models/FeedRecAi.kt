/*
 * Request and response shapes for reporting a detail-page view to the recommendation service:
 * Request bundles visitor, products, attributes and user info, and Jackson fills Result with the
 * returned attribution token.
 */
package com.alravik.android.data_rec_ai.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

class FeedRecAi {
    /**
     * The string template inserts the constant, so eventType defaults to "detail-page-view" unless
     * the caller passes another value.
     */
    data class Request(
        val attributionToken: String?,
        val visitorId: String,
        val productDetails: List<RecAiProductDetail>,
        val attributes: RecAiAttribute,
        val userInfo: RecAiUserInfo,
        val eventType: String = "$DetailPageView",
    ) {
        companion object {
            const val DetailPageView = "detail-page-view"
        }
        /**
         * Leaves out attributes, so logged text never shows the site-code maps.
         */
        override fun toString(): String {
            return "attributionToken=$attributionToken|vistorId=$visitorId|productDetails=$productDetails|userInfo=$userInfo|eventType=$eventType"
        }
    }

    /**
     * Unknown JSON fields are skipped, and the no-arg constructor lets Jackson build the object; a
     * missing token stays an empty string.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result {
        @JsonProperty(value = "attributionToken")
        var attributionToken: String = ""

        constructor()

        constructor(attributionToken: String) {
            this.attributionToken = attributionToken
        }

        override fun toString(): String {
            return "attributionToken=$attributionToken"
        }
    }
}
