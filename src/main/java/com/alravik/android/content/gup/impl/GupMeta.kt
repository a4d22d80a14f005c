package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The "meta" of a user platform answer: the status code it reports.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GupMeta(
    var status: Int? = null
)
