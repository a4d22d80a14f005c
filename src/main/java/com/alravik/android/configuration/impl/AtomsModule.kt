package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One offer of the atoms config: its copy per entry point ("default" and others) and what it sells.
 * A missing digital_access or adfree_mode stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AtomsModule(
    val enabled: Boolean = false,
    @JsonProperty("digital_access") val digitalAccess: Boolean? = null,
    @JsonProperty("adfree_mode") val adfreeMode: Boolean? = null,
    val expressions: Map<String, AtomsExpression> = mapOf(),
    /** Days between two cart-abandonment dialogs ("abandon-dialog" module); null: the app's default. */
    @JsonProperty("cadence_day") val cadenceDay: Int? = null
) : Serializable
