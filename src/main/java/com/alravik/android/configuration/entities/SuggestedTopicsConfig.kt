package com.alravik.android.configuration.entities

/** Topics suggested to users who follow topics. */
interface SuggestedTopicsConfig {
    val title: String
    /**
     * Bare strings, unlike SuggestedTopic's pairs of id and display name.
     */
    val topics: List<String>
}
