/*
 * Jackson-bound GupBucket that holds only an optional attributes object, which stays null when the
 * JSON omits it; unknown keys are skipped.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.gup.entities.GupBucket
import com.alravik.android.content.gup.entities.GupBucketAttributes

@JsonIgnoreProperties(ignoreUnknown = true)
data class GupBucketImpl(
    @JsonProperty("attributes") override val attributes: GupBucketAttributes? = null
) : GupBucket
