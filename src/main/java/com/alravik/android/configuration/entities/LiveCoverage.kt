package com.alravik.android.configuration.entities

import com.alravik.android.configuration.impl.LiveCoverageImpl
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/** Live coverage (live blog) settings; Jackson reads it as LiveCoverageImpl. */
@JsonDeserialize(`as` = LiveCoverageImpl::class)
interface LiveCoverage {
    val enabled: Boolean
    /**
     * In seconds, while front auto-refresh counts minutes.
     */
    val refreshIntervalInSeconds: Int
}
