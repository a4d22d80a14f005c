/*
 * Jackson model of one GraphQL error with message and locations, ignoring unknown fields.
 */
package com.alravik.android.core_networking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class GraphQLError (
    var message: String? = null,
    var locations: List<GraphQLErrorLocation>? = null
)
