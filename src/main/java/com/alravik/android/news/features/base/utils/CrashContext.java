package com.alravik.android.news.features.base.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Crash reporting: breadcrumb messages and non-fatal exceptions sent with the next report.
 */
public final class CrashContext {

    private CrashContext() {
    }

    public static void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void record(Exception exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    /** A non-fatal failure of the crosswords feature, marked as such in the log. */
    public static void recordCrosswordsNonFatalErorr(Exception exception) {
        // The breadcrumb is logged first so that it goes with the report carrying this exception.
        log("Crosswords: " + exception);
        record(exception);
    }
}
