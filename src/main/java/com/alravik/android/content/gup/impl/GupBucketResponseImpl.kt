/*
 * Reads a GupBucket from the JSON key "response"; the field stays null when the key is missing,
 * and extra payload keys are ignored.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.gup.entities.GupBucket
import com.alravik.android.content.gup.entities.GupBucketResponse

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class GupBucketResponseImpl(
    @JsonProperty("response") override val response: GupBucket? = null
) : GupBucketResponse
