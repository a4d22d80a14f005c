package com.alravik.android.configuration.entities

/** The inline "was this helpful" feedback module on fronts. */
interface EnhancedFeedbackConfig {
    val enabled: Boolean
    val title: String
    /**
     * Plain strings, in the order given.
     */
    val options: List<String>
    val sessionInterval: Int
}
