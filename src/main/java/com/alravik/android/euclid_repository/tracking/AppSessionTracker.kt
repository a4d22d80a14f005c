/*
 * Records app usage sessions in Realm. The first resume after the app was in the background calls
 * startAsync. That call extends the last stored session if it ended within the reset window, and
 * otherwise inserts a new one. A pause, or a trim at the UI-hidden level, calls stopAsync, which
 * sets the last session's end to now. The appInForeground flag makes each transition run only
 * once. The clock is a TimeGetter, so the second constructor can supply both the time source and
 * the repository.
 */
package com.alravik.android.euclid_repository.tracking

import android.app.Activity
import android.app.Application
import android.content.Context

import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.euclid_repository.tracking.repository.AppSessionRepository
import com.alravik.android.euclid_repository.tracking.repository.SessionRepository

import java.util.concurrent.TimeUnit

class AppSessionTracker: SessionTracker {
    /**
     * Set on the first resume and cleared on pause or UI-hidden, so repeated resumes don't start
     * extra sessions.
     */
    private var appInForeground: Boolean = false
    private var storage: SessionRepository
    private var clock: TimeGetter
    /**
     * Null when built with the repository constructor, and then the reset window is always 5
     * minutes.
     */
    private var appContext: Context? = null

    interface TimeGetter {
        fun currentMillis(): Long
    }

    /*
     * Constructors
     */
    constructor(app: Application) {
        storage = AppSessionRepository()
        clock = object : TimeGetter {
            override fun currentMillis(): Long = System.currentTimeMillis()
        }
        this.appContext = app.applicationContext
    }

    constructor(repo: SessionRepository,
                timeGetter: TimeGetter) {
        storage = repo
        clock = timeGetter
    }

    /*
     * override functions
     */
    override fun startAsync() {
        storage.withConnectionAsync({ db, onSuccess, onError, realm ->
            var session: Session? = db.getAll(realm).lastOrNull()
            // Worked example: the last session ended at 0 ms and the app resumes at 90000 ms. With
            // the short-session preference the window is 60000 ms, so a new session starts; with
            // the default 300000 ms window the old session is extended.
            var minutesToSesionReset =
                if (appContext == null || (appContext != null &&
                            !PreferencesManager.getShortSessionEnabled(appContext)))
                    5L else 1L
            if (session != null &&
                clock.currentMillis() - session!!.end <
                TimeUnit.MINUTES.toMillis(minutesToSesionReset)) {
                // Keeps the id and start and moves only the end to now, so the gap between the two
                // visits is folded into one session.
                db.updateAsync(
                    mutableMapOf("id" to session.id,
                        "start" to session.start,
                        "end" to clock.currentMillis()),
                    onSuccess, onError, realm)
            } else {
                var session = Session()
                session.start = clock.currentMillis()
                session.end = clock.currentMillis()
                db.saveAsync(session, onSuccess, onError, realm)
            }

        })
    }

    override fun stopAsync() {
        storage.withConnectionAsync({
            db, onSuccess, onError, realm ->
            var session = db.getAll(realm).lastOrNull()
            if (session != null) {
                val map = mutableMapOf("id" to session.id,
                    "start" to session.start,
                    "end" to clock.currentMillis())
                // Only updates when the default Realm opened; otherwise no transaction runs and no
                // callback fires.
                if (realm != null)
                    db.updateAsync(map, onSuccess, onError, realm)
            }
        })
    }

    override fun onActivityResumed(activity: Activity) {
        if (!appInForeground) {
            appInForeground = true
            startAsync()
        }
    }

    override fun onTrimMemory(level: Int){
        when(level) {
            // Clears the flag here as well, so the next resume starts or extends a session even if
            // no pause arrived first.
            TRIM_MEMORY_UI_HIDDEN -> {
                appInForeground = false
                stopAsync()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (appInForeground) {
            appInForeground = false
            stopAsync()
        }
    }
}
