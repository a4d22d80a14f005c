package com.alravik.android.utils

import android.content.Context

/** The analytics calls of the app's navigation shell (the app's AnalyticsUtility). */
interface AnalyticsService {
    /** The reader chose the bottom bar's [tabSection] tab. */
    fun gaNavigationTab(context: Context, tabSection: String)
}
