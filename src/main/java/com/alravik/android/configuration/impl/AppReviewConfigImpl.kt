package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.AppReviewConfig
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** Jackson binding for "appReviewPrompt"; the no-arg instance never prompts. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AppReviewConfigImpl(
    override var enabled: Boolean = false,
    override var minimumSessionCount: Int = 5,
    override var minimumDaysSinceInstall: Int = 7
) : AppReviewConfig
