package com.alravik.android.configuration.entities

import com.alravik.android.configuration.impl.CriteoConfigImpl
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/** Criteo header bidding settings; Jackson reads it as CriteoConfigImpl. */
@JsonDeserialize(`as` = CriteoConfigImpl::class)
interface CriteoConfig {
    /**
     * Without the annotation Jackson cannot build this interface, and reading the config fails.
     */
    val enabled: Boolean
    val publisherId: String
    val adUnits: Map<String, String>
}
