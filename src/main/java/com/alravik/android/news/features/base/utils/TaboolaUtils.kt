package com.alravik.android.news.features.base.utils

import android.app.Activity
import android.content.Context

/**
 * Taboola's session: the id its last answer gave, sent with the next request so that one
 * reader's recommendations form one session ("init" before any).
 */
object TaboolaUtils {
    private const val PREFERENCES = "TaboolaUtils"
    private const val SESSION = "session"
    private const val NEW_SESSION = "init"
    private const val LAST_ACTIVE_SCREEN = "lastActiveScreen"
    private const val LAST_ACTIVE_TIME = "lastActiveTime"

    @JvmStatic
    fun getCurrentSession(context: Context): String =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(SESSION, null) ?: NEW_SESSION

    /** Keeps the session of an answer (an empty one keeps the current) and gives the session kept. */
    @JvmStatic
    fun updateSession(session: String?, context: Context): String {
        if (!session.isNullOrEmpty()) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(SESSION, session).apply()
        }
        return getCurrentSession(context)
    }

    /** The screen the reader is on and since when (each resumed activity, from the app's start). */
    @JvmStatic
    fun setLastActivePair(activity: Activity) {
        activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(LAST_ACTIVE_SCREEN, activity.javaClass.name)
            .putLong(LAST_ACTIVE_TIME, System.currentTimeMillis())
            .apply()
    }
}
