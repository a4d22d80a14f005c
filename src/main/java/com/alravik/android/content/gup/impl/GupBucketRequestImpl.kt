/*
 * Wraps a GupBucket under the JSON key "request" for Jackson; the field is null when that key is
 * absent, and other keys are ignored.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.gup.entities.GupBucket
import com.alravik.android.content.gup.entities.GupBucketRequest

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class GupBucketRequestImpl(
    @JsonProperty("request") override val request: GupBucket? = null
) : GupBucketRequest
