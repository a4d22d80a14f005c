package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.LiveCoverage
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** Jackson binding for "liveCoverage"; the no-arg instance is the disabled default. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LiveCoverageImpl(
    override var enabled: Boolean = false,
    override var refreshIntervalInSeconds: Int = 60
) : LiveCoverage
