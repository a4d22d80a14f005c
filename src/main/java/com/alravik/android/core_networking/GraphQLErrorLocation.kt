/*
 * Where a GraphQL error points, by line and column; both may be absent.
 */
package com.alravik.android.core_networking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class GraphQLErrorLocation(
    var line: Int? = null,
    var column: Int? = null
)
