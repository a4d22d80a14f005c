package com.alravik.android.utils

/**
 * Crash reporting as the libraries see it: breadcrumb messages and non-fatal exceptions. The app
 * provides it (ActivityScopedModule), backed by its CrashContext.
 */
interface ReportingService {
    fun log(message: String)

    /**
     * For caught exceptions; the caller carries on after recording.
     */
    fun record(exception: Exception)
}
