/*
 * Fetches Firebase Remote Config values and turns the A/B test keys into feature flags held on a
 * singleton. init stores the Firebase installation token, then chains the config settings, the
 * bundled defaults and fetchAndActivate. Only after a successful fetch does it report the assigned
 * variants to analytics and alert tags, refresh the flags through updateConfigs and call the
 * optional callback. Until then every flag keeps its initial value and remoteConfigLoaded stays
 * false. variantsAssigned and variantsAsSegments format every key that starts with the A/B test
 * prefix, for logging and segmentation.
 */
package com.alravik.android.news.features.configuration

import android.app.Activity
import android.util.Log
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.Locale

/**
 * Utility class for working with Firebase Remote Config
 */
object RemoteConfig {
    private val TAG = RemoteConfig::class.java.canonicalName

    /**
     * This prefix decides which remote keys count as A/B tests in variantsAssigned and
     * variantsAsSegments; every named key below shares it.
     */
    private const val ABTEST_KEY_PREFIX = "abtest_"
    private const val KEY_RECOMMENDED_FOR_YOU_MODULE = "abtest_MP2610"
    private const val KEY_MULTI_PREPURCHASE_SCREEN = "abtest_MP2656"
    private const val KEY_PREPURCHASE_SCREEN_ABC = "abtest_MP2686"
    private const val KEY_PREPURCHASE_BLOCKER = "abtest_MP2720"
    private const val KEY_FRONT_TOAST_VARIANT = "abtest_MP2727"

    /**
     * These are log prefixes; the update methods append on or off, or the variant value.
     */
    private const val LOG_RECOMMENDED_FOR_YOU_MODULE =
        "AB Test [abtest_MP2610]: Show Recommended For You Module"
    private const val LOG_MULTI_PREPURCHASE_SCREEN =
        "AB Test [abtest_MP2656]: Show Multi Prepurchase Screen"
    private const val LOG_PREPURCHASE_SCREEN_ABC =
        "AB Test [abtest_MP2686]: Show A/B/C Prepurchase Screen Alternatives"
    private const val LOG_PREPURCHASE_BLOCKER =
        "AB Test [abtest_MP2720]: Pre-purchase screen as premium blocker"
    private const val LOG_FRONT_TOAST =
        "AB Test [abtest_MP2727]: Show Front Toast"

    /**
     * Set to true only after a successful fetch has refreshed all the flags.
     */
    var remoteConfigLoaded = false

    //AB Testing feature flags
    /**
     * Show the Recommended For You module on the front page
     */
    var showRecommendedForYouModule = false
        private set
    var showMultiPrepurchaseScreen = false
        private set
    var hidePrepurchaseScreenAnnualBullets = false
        private set
    @JvmStatic
    var usePrepurchaseScreenAsBlocker = false
        private set
    /**
     * Stays a until a successful fetch replaces it with the remote string value.
     */
    var frontToastVariant = "a"

    /**
     * init calls this only after a successful fetch and flag refresh, and never on failure.
     */
    interface CompleteCallback {
        fun onComplete()
    }

    /**
     * Get the assigned variants as a string for data logging
     */
    @JvmStatic
    fun variantsAssigned(): String {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Example: keys abtest_MP2610 with true and abtest_MP2727 with b give
        // abtest_MP2610|true,abtest_MP2727|b.
        return remoteConfig.getKeysByPrefix(ABTEST_KEY_PREFIX)
            .joinToString(",") { key ->
                "$key|${remoteConfig.getValue(key).asString()}"
            }
    }

    @JvmStatic
    fun variantsAsSegments(): List<String> {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
            // Returns the same keys as variantsAssigned, but each as its own key_value entry, for
            // example abtest_MP2727_b.
            return remoteConfig.getKeysByPrefix(ABTEST_KEY_PREFIX)
                .map { key ->
                    "${key}_${remoteConfig.getValue(key).asString()}"
                }
    }

    /**
     * Initialize the remote config settings
     */
    @JvmStatic
    fun init(activity: Activity, completeCallback: CompleteCallback?) {
        // The settings are built with no options, so the library defaults apply; the token request
        // below runs apart from the config chain and stores the token only on success.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .build()

        // store the Firebase installation token
        FirebaseInstallations.getInstance().getToken(false).addOnSuccessListener { result ->
            PreferencesManager.setFirebaseInstanceId(activity.applicationContext, result.token)
        }

        val remoteConfig = FirebaseRemoteConfig.getInstance()

        remoteConfig.setConfigSettingsAsync(configSettings)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Defaults are set only after the settings task succeeds, and onSuccessTask
                    // starts the fetch only if loading the defaults succeeds; a failure at either
                    // stage ends the chain without a callback.
                    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                        .onSuccessTask {
                            // The listener is tied to the activity, so the Tasks API drops it when
                            // the activity stops, and the flags and callback are then not updated.
                            remoteConfig.fetchAndActivate()
                                .addOnCompleteListener(activity) { task ->
                                    if (task.isSuccessful &&
                                        remoteConfig.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS
                                    ) {
                                        // task.result is true when fetched values were activated,
                                        // and false when the active config was already current.
                                        val updated = task.result
                                        Log.d(TAG, "Config params updated: $updated")
                                        Log.d(TAG, "Fetch and activate succeeded")

                                        AnalyticsUtility.gaReportSplit(
                                            activity.applicationContext,
                                            variantsAssigned()
                                        )

                                        AlertsHelper.addUniqueTags(variantsAsSegments())

                                        // The callback runs last, so it sees the refreshed flags
                                        // and remoteConfigLoaded set to true.
                                        updateConfigs(remoteConfig)
                                        completeCallback?.onComplete()
                                    }
                                }
                        }
                }
            }
    }

    private fun updateConfigs(remoteConfig: FirebaseRemoteConfig) {
        // Order matters: the multi prepurchase boolean is read first, then updateFrontToastConfig
        // calls updatePrepurchaseABCConfig, whose multi variant can set showMultiPrepurchaseScreen
        // back to true.
        updateRecommendedForYouConfig(remoteConfig)
        updateMultiPrepurchaseConfig(remoteConfig)
        updatePrepurchaseBlockerConfig(remoteConfig)
        updateFrontToastConfig(remoteConfig)
        remoteConfigLoaded = true
    }

    private fun updateFrontToastConfig(remoteConfig: FirebaseRemoteConfig) {
        frontToastVariant = remoteConfig.getString(KEY_FRONT_TOAST_VARIANT)
        Log.d(TAG, "$LOG_FRONT_TOAST$frontToastVariant")
        // The A/B/C prepurchase key and the blocker key are also applied from here, after the
        // multi prepurchase boolean has been read.
        updatePrepurchaseABCConfig(remoteConfig)
        updatePrepurchaseBlockerConfig(remoteConfig)
    }

    private fun updateRecommendedForYouConfig(remoteConfig: FirebaseRemoteConfig) {
        // getBoolean gives false when neither the fetched values nor the defaults hold the key.
        showRecommendedForYouModule = remoteConfig.getBoolean(KEY_RECOMMENDED_FOR_YOU_MODULE)
        Log.d(TAG, "$LOG_RECOMMENDED_FOR_YOU_MODULE${if (showRecommendedForYouModule) " on" else " off"}")
    }

    private fun updateMultiPrepurchaseConfig(remoteConfig: FirebaseRemoteConfig) {
        showMultiPrepurchaseScreen = remoteConfig.getBoolean(KEY_MULTI_PREPURCHASE_SCREEN)
        Log.d(TAG, "$LOG_MULTI_PREPURCHASE_SCREEN${if (showMultiPrepurchaseScreen) " on" else " off"}")
    }

    private fun updatePrepurchaseABCConfig(remoteConfig: FirebaseRemoteConfig) {
        val configValue = remoteConfig.getString(KEY_PREPURCHASE_SCREEN_ABC)
        // An empty value leaves both flags as they were.
        if (configValue != "") {
            Log.d(TAG, "$LOG_PREPURCHASE_SCREEN_ABC variant $configValue")
            // Matching ignores case: Multi or MULTI sets showMultiPrepurchaseScreen, and
            // Simplified sets hidePrepurchaseScreenAnnualBullets. Any other value changes nothing,
            // and this method never sets either flag back to false.
            when(configValue.lowercase(Locale.ROOT)) {
                "simplified" -> hidePrepurchaseScreenAnnualBullets = true
                "multi" -> showMultiPrepurchaseScreen = true
            }
        }
    }

    private fun updatePrepurchaseBlockerConfig(remoteConfig: FirebaseRemoteConfig) {
        usePrepurchaseScreenAsBlocker = remoteConfig.getBoolean(KEY_PREPURCHASE_BLOCKER)
        Log.d(TAG, "$LOG_PREPURCHASE_BLOCKER${if (usePrepurchaseScreenAsBlocker) " on" else " off"}")
    }
}
