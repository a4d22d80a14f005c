package com.alravik.android.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.view.ContextThemeWrapper

import com.alravik.android.utils.R

fun Context.getAppVersion(): String {
    return try {
        // Falls back to an empty string when the package lookup fails.
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
}

fun Context.getDeviceUiMode(): Int {
    // Returns the night bits only above API 28; older devices always report undefined.
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    } else {
        Configuration.UI_MODE_NIGHT_UNDEFINED
    }
}

fun Context.isTablet(): Boolean {
    return resources.getBoolean(R.bool.isTablet)
}

fun Context.unwrap(): Context {
    var unwrapped = this
    // Only one wrapper level is removed, and an Activity is returned as it is.
    if (unwrapped !is Activity) {
        when (unwrapped) {
            is ContextWrapper -> unwrapped = unwrapped.baseContext
            is ContextThemeWrapper -> unwrapped = unwrapped.baseContext
        }
    }
    return unwrapped
}

fun Context.getStatusBarHeight(): Int {
    var result = 0

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Uses the platform dimen looked up by name; an id of zero means it is absent, so the
        // height stays 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
    }
    return result
}

// iterates through context ancestry until it reaches the activity. Throws if the context doesn't contain
// an activity. In many cases you should be able to reasonably expect that the context contains an Activity,
// in the application remains responsible for making sure this under its control
fun Context.findActivity(): Activity {
    var currentContext = this
    // Walks baseContext links until an Activity is found or a non-wrapper context ends the chain.
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) {
            return currentContext
        }
        currentContext = currentContext.baseContext
    }
    throw IllegalStateException("No Activity Found")
}

// Assumes the context contains an activity and startActivity will launch the component passed in Intent
// Will default to adding the flag for a new task on the back stack if no activity can be found in the context lineage
fun Context.safeStartActivity(intent: Intent) {
    try {
        // Used only as a probe; the returned Activity is discarded.
        findActivity()
    } catch (e: IllegalStateException) {
        // Starting from a context with no Activity in its chain needs a new task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}
