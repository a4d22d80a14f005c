package com.alravik.android.configuration.entities

/** Texts and switch for the prompt offering the ad-free purchase. */
interface AdFreePromptConfig {
    /**
     * AdFreePromptConfigImpl's default is disabled, with empty texts.
     */
    val enabled: Boolean
    val title: String
    val body: String
    val buttonText: String
}
