/*
 * Jackson model of a GraphQL reply holding data and errors, ignoring unknown fields.
 */
package com.alravik.android.core_networking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentApiResponse (
    var data: ContentApiDataContainer? = null,
    var errors: List<GraphQLError>? = null
)
