package com.alravik.android.news.features.configuration

/**
 * Tracks how long the user has been away, to send them back to the home front after the
 * configured inactivity period.
 */
object AutoNavUserHomeTracker {

    /** The app config's autoNavUserHomeInactivityPeriod, in milliseconds. */
    private var autoNavUserHomeInactivityPeriod: Long = 0L

    /**
     * Lets Java call it on the class, without INSTANCE.
     */
    @JvmStatic
    fun setAutoNavUserHomeInactivityPeriod(periodInMillis: Long) {
        // The period is 0 until this is called.
        autoNavUserHomeInactivityPeriod = periodInMillis
    }
}
