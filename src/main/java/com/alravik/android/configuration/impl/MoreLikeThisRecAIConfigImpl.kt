/*
 * Holds two JSON-bound flags, enabled and premiumOnly, which both stay false when their keys are
 * absent.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.MoreLikeThisRecAIConfig

/**
 * The properties are var, so the flags can change after parsing; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MoreLikeThisRecAIConfigImpl(
    @JsonProperty("enabled")
    override var enabled: Boolean = false,

    @JsonProperty("premiumOnly")
    override var premiumOnly: Boolean = false) : MoreLikeThisRecAIConfig
