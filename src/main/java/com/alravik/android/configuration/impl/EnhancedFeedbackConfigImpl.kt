package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.EnhancedFeedbackConfig
import com.alravik.android.exceptions.InvalidEntityException
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** Jackson binding for "enhancedFeedback"; [transform] checks it after parsing. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EnhancedFeedbackConfigImpl(
    override var enabled: Boolean = false,
    override var title: String = "",
    override var options: List<String> = emptyList(),
    override var sessionInterval: Int = 0
) : EnhancedFeedbackConfig {

    /** An enabled config must offer at least one option. */
    @Throws(InvalidEntityException::class)
    fun transform(): EnhancedFeedbackConfigImpl {
        // A disabled config passes even with no options. The same instance is returned so the
        // check can be chained after parsing.
        if (enabled && options.isEmpty()) throw InvalidEntityException("Enhanced feedback enabled without options")
        return this
    }
}
