package com.alravik.android.euclid_repository.tracking

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle

/** The trim level at which the app's UI is hidden, for the trackers' memory trims. */
const val TRIM_MEMORY_UI_HIDDEN = ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN

/**
 * Follows the app's foreground and background through the activity lifecycle and memory trims,
 * starting and ending sessions in storage.
 */
interface SessionTracker : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    fun startAsync()
    fun stopAsync()

    /**
     * Empty defaults let an implementation override only the callbacks it needs.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {}
    override fun onTrimMemory(level: Int) {}

    companion object {
        /** Registers the app's session tracker for its activities and memory trims. */
        @JvmStatic
        fun initialize(app: Application) {
            // One instance takes both the lifecycle and the trim callbacks, so they share its
            // state.
            val tracker = AppSessionTracker(app)
            app.registerActivityLifecycleCallbacks(tracker)
            // Component callbacks are what deliver onTrimMemory to the tracker.
            app.registerComponentCallbacks(tracker)
        }
    }
}
