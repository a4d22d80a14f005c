/*
 * Jackson target for AtomsConfig: unknown JSON fields are ignored, and modules defaults to an
 * empty mutable map.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.entities.AtomsConfig

@JsonIgnoreProperties(ignoreUnknown = true)
data class AtomsConfigImpl(override var modules: Map<String, AtomsModule> = mutableMapOf<String, AtomsModule>()) : AtomsConfig
