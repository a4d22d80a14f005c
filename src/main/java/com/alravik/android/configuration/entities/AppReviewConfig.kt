package com.alravik.android.configuration.entities

/** When to ask the user for a store review. */
interface AppReviewConfig {
    val enabled: Boolean
    /**
     * AppReviewConfigImpl defaults to disabled, 5 sessions and 7 days.
     */
    val minimumSessionCount: Int
    val minimumDaysSinceInstall: Int
}
