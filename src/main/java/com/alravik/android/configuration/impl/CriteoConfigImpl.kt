package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.CriteoConfig
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** Jackson binding for "criteo". */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CriteoConfigImpl(
    override var enabled: Boolean = false,
    override var publisherId: String = "",
    override var adUnits: Map<String, String> = emptyMap()
) : CriteoConfig
