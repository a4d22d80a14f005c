package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.AdFreePromptConfig
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** Jackson binding for the ad-free prompt; the no-arg instance is the disabled default. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdFreePromptConfigImpl(
    override var enabled: Boolean = false,
    override var title: String = "",
    override var body: String = "",
    override var buttonText: String = ""
) : AdFreePromptConfig
