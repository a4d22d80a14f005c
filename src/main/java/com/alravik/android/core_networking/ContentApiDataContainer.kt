package com.alravik.android.core_networking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The "data" of a content API answer; response is parsed later into the type the request wants.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentApiDataContainer(
    var response: Any? = null
)
