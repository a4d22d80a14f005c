/*
 * Response part of a GupStatus payload; both fields stay null when absent from the JSON.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class GupStatusResponse(
    var subscription_details: SubscriptionState? = null,
    var gup_lsid: String? = null
)
