/*
 * Holds the text fields of one Atoms expression as read from JSON. Unknown properties are ignored,
 * every field defaults to an empty string, and snake_case JSON keys are mapped to camelCase
 * properties through @JsonProperty.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The sign_in key maps to the property signin, not signIn, so callers must read it under that
 * lowercase name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AtomsExpression(val header: String = "",
                           val subheader: String = "",
                           val body: String = "",
                           val sale: String = "",
                           val title: String = "",
                           @JsonProperty("intro_price") val introPrice: String = "",
                           @JsonProperty("intro_frequency") val introFrequency: String = "",
                           val price: String = "",
                           val frequency: String = "",
                           @JsonProperty("cancel_text") val cancelText: String = "",
                           @JsonProperty("positive_button") val positiveButton: String = "",
                           @JsonProperty("negative_button") val negativeButton: String = "",
                           @JsonProperty("sign_in") val signin: String = "",
                           val special: String = "",
                           val sku: String = "")
