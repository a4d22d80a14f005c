package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.SignInPromptConfig
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** Jackson binding for "signInPrompt"; the no-arg instance is the disabled default. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SignInPromptConfigImpl(
    override var enabled: Boolean = false,
    override var title: String = "",
    override var body: String = "",
    override var sessionInterval: Int = 0
) : SignInPromptConfig
