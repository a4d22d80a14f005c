/*
 * Jackson fills these ContentPrefs properties from single-letter JSON keys; a missing key leaves
 * an empty string, and unknown keys are ignored.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.gup.entities.ContentPrefs

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ContentPrefsImpl(
    @JsonProperty("i") override val id: String = "",
    @JsonProperty("n") override val displayName: String = "",
    @JsonProperty("t") override val type: String = ""
) : ContentPrefs
