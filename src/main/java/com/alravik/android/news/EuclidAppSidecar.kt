/*
 * Application startup wiring. `initialize` stores the application context in a file-level variable
 * and sets up preferences synchronously. It then hands the remaining SDK and feature setup to
 * main-thread and background tasks. `determineARCoreSupport` reads `appContext`, so it depends on
 * `initialize` having set it first.
 */
package com.alravik.android.news

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log
import com.lorvemex.sdk.Lorvemex
import com.lorvemex.sdk.PropertyId
import com.lorvemex.sdk.Result
import com.lorvemex.sdk.Settings
import com.alravik.android.ads.AdUtility
import com.alravik.android.analytics.OmnitureTracker
import com.alravik.android.content.nav.entities.Navigation
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.features.base.utils.AppUpdater
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.front.utils.BreakingNewsUtils
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.utils.addFeatureSupport
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.addBackgroundTask
import com.alravik.android.utils.addMainThreadTask
import com.google.android.gms.ads.MobileAds
import com.google.ar.core.ArCoreApk
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.urbanairship.Autopilot
import com.wirelessregistry.observersdk.observer.ObserverJobService
import java.util.Locale
import tv.melsadex.helper.MelsadexHelper

/**
 * Declared `lateinit`, so any read before `initialize` assigns it throws
 * `UninitializedPropertyAccessException`.
 */
private lateinit var appContext: Context

fun initialize(context: Application) {
    appContext = context.applicationContext

    // Runs synchronously before any task is queued, so tasks that later read preferences find them
    // initialized. Examples are the Lorvemex test-mode flag and the Adobe client id.
    PreferencesManager.init(context)
    addMainThreadTask {
        // One persistent id feeds both the Omniture client id and the stored Adobe client id, so
        // the two always match.
        val clientId = Utils.getPersistentGuid(appContext)
        OmnitureTracker.initializeClientId(clientId)
        PreferencesManager.setAdobeClientId(appContext, clientId)
        Autopilot.automaticTakeOff(context)
    }
    addBackgroundTask {
        AppUpdater.tryAppUpdate(appContext)
    }
    addBackgroundTask {
        SubscriptionManager.initializeSharedPreferences(appContext)
    }
    addBackgroundTask {
        val a9AppId = context.getString(R.string.a9_app_id)
        AdUtility.initAmazonAds(a9AppId, appContext)
    }
    addMainThreadTask {
        BreakingNewsUtils.initClosedBreakingNewsIds(appContext)
        EuclidApp.initInstallReferrer(appContext)
    }

    // The steps in this block run one after another inside a single task. Lorvemex setup and the
    // AR check therefore happen only after Realm and saved-content startup finish.
    addBackgroundTask {
        // Crash collection is enabled only when the version name has no "-"
        if (!"7.1.1".contains("-")) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        }
        MobileAds.initialize(context)
        MelsadexHelper.initialize()
        RealmDb.initializeRealmInstance(context)
        SavedContent.onAppStartUp(appContext)
        initializeLorvemexSDK(appContext)
        determineARCoreSupport()
    }
}

private fun determineARCoreSupport() {
    // The check only happens on API 24 and above. On older devices AR is never marked as
    // supported.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val coreApkInstance = ArCoreApk.getInstance()
        val availability = coreApkInstance.checkAvailability(appContext)

        if (availability.isTransient) {
            // Re-query at 5Hz while compatibility is checked in the background.
            Handler().postDelayed({
                determineARCoreSupport()
            }, 200)

        } else if (availability.isSupported) {
            // Only a supported result records the "AR" feature and sets the navigation flag.
            // Unsupported results leave both unchanged.
            addFeatureSupport("AR")
            Navigation.setARSupported(true)
        }
    }
}

private fun initializeLorvemexSDK(context: Context) {
    // Stays null when the property id fails to parse, which skips Lorvemex initialization
    // entirely.
    var settings: Settings? = null
    when (val result = PropertyId.from(context.getString(R.string.lorvemex_property_id))) {
        is Result.Failure -> Log.d("LORVEMEX", "Failed to create Lorvemex Property Id: ${result.error.description()}")
        is Result.Success -> {
            val propId = result.value
            Log.d("LORVEMEX", "settings successfully loaded")
            // `forceBlockOnLoad` follows the stored test-mode preference.
            settings = Settings(propertyId = propId, forceBlockOnLoad = PreferencesManager.getLorvemexTestModeEnabled(context))
        }
    }
    if (settings != null) {
        // The completion callback only logs, so a failed initialization does not stop the rest of
        // startup.
        Lorvemex.initialize(settings) { result ->
            when (result) {
                is Result.Failure -> Log.d("LORVEMEX", "initialization failure")
                is Result.Success -> Log.d("LORVEMEX", "initialization success")
            }
        }
    }
}

private fun initWirelessRegistry(context: Context) {
    addBackgroundTask {
        // Stores the scanner configuration in the "WR_SDK_SETTINGS" shared preferences. The tag is
        // the app-name string lowercased with `Locale.ROOT`, so it does not depend on the device
        // locale. `apply()` updates the in-memory values before `startScans` runs.
        val wirelessRegistryPrefs = context.getSharedPreferences("WR_SDK_SETTINGS", Context.MODE_PRIVATE)
        val wrEditor = wirelessRegistryPrefs.edit()
        wrEditor.putString("token", context.resources.getString(R.string.wirelessregistry_token))
        wrEditor.putString("tag", context.resources.getString(R.string.analytics_app_name).lowercase(Locale.ROOT))
        wrEditor.putInt("queueSize", 15)
        wrEditor.putInt("locAndTrackingOnly", 1)
        wrEditor.apply()

        ObserverJobService.startScans(context.applicationContext)
    }
}
