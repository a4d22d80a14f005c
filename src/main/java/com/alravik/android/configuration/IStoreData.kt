package com.alravik.android.configuration

import android.content.Context

/** The app as the store it was installed from lists it. */
interface IStoreData {
    /** The app's name, as the launcher shows it. */
    fun getAppName(context: Context): String

    /** The app's page in its store, for a review. */
    fun getAppUrl(context: Context): String
}
