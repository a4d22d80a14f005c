package com.alravik.android.news.features.notifications

import android.content.Context
import android.content.Intent

import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.configuration.AppConfigTasks
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.urbanairship.UAirship
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.push.PushManager

const val LOG_TAG = "Airship"

/**
 * Set only after the deferred setup has run; until then intents are queued in airshipIntents
 * instead of started.
 */
var airshipInitialized = false
var airshipInstance: UAirship? = null
val airshipIntents = mutableListOf<Intent>()

/**
 * Stores the instance first so the deferred task can use it; setup runs now if both configs are
 * loaded, otherwise it is queued until config loading completes.
 */
fun urbanAirshipInitialization(context: Context, airship: UAirship) {
    airshipInstance = airship
    if (ApplicationConfiguration.isConfigLoaded() && AtomsConfiguration.configLoaded) {
        val appConfig = ApplicationConfiguration.getAppConfig(context)
        urbanAirshipInitializationInternal(context, appConfig)
    } else {
        AppConfigTasks.addTask(context, ::urbanAirshipInitializationInternal)
        // If the config is not loaded, start loading it
        ApplicationConfiguration.ensureRemoteConfigLoaded(context)
    }
}

/**
 * Intents arriving before setup finishes are held and started in arrival order once
 * airshipInitialized becomes true.
 */
fun broadcastAfterAirshipInitialization(context: Context, intent: Intent) {
    if (airshipInitialized) {
        context.startActivity(intent)
    } else {
        airshipIntents.add(intent)
    }
}

/**
 * Does nothing if no instance was stored, so the flag stays false and queued intents stay queued.
 */
private fun urbanAirshipInitializationInternal(context: Context, appConfig: ApplicationConfiguration) {
    airshipInstance?.apply {

        pushManager.isQuietTimeEnabled = PreferencesManager.getQuietTimePref(context)

        initNotificationPreferences(
            context.applicationContext,
            appConfig,
            pushManager,
            channel
        )

        // Now that UA is initialized, let's establish the system level tags
        AlertsHelper.setSystemTags(this)

        // Stash the channel ID
        channel.id?.also { PreferencesManager.setUaChannelId(context.applicationContext, it) }

        // The flag must be set before draining the queue so intents arriving during the drain
        // start directly rather than joining a list being iterated.
        airshipInitialized = true

        airshipIntents.forEach {
            context.startActivity(it)
        }
        airshipIntents.clear()
    }
}

// Prep notification preferences for this user. Alert preferences are only seeded for tags that have no cached
// preference yet; the remaining sync steps run every time.
private fun initNotificationPreferences(
    appContext: Context,
    appConfig: ApplicationConfiguration,
    pushPrefs: PushManager,
    airshipChannel: AirshipChannel
) {

    // Initial notification state sync
    AlertTagsManager.getAllAlertTags(appConfig).values.forEach { tag ->

        // Can use localBehavior as an indication that we need to sync the alarm status always, even if the user
        // has not initially had this alert turned on (e.g. morning briefing opt-in only)
        if (tag.isOnByDefault &&
            !PreferencesManager.containsAlertPref(appContext, tag.prefKey) &&
            (!tag.requiresSubscription() || SubscriptionManager.hasAccess(appContext))) {

            // A newly seeded alert follows the overall push state, so with push disabled the tag
            // is recorded as off rather than on.
            val alertsOn = pushPrefs.isPushEnabled
            PreferencesManager.setAlertPref(appContext, tag.prefKey, alertsOn)
            AlertsHelper.toggleTagDirect(
                appContext,
                pushPrefs,
                airshipChannel,
                tag,
                alertsOn,
                AlertsHelper.determineAlertsEnabled(appContext)
            )
        }

        // Local behavior is rescheduled on every start for tags whose stored preference is on, not
        // only for newly seeded ones.
        tag.localBehavior?.also {
            val tagState = PreferencesManager.getAlertPref(appContext, tag.prefKey)
            if (tagState) {
                AlertsHelper.scheduleLocalBehavior(appContext, tag, true)
            }
        }
    }

    // Push alert server state to local
    AlertsHelper.synchronizeAlertPrefs(airshipChannel, appContext)

    // Apply the cached adjust campaign ID if it exists as well
    val adjustCampaign = PreferencesManager.getAdjustCampaignId(appContext)
    AlertsHelper.addUniqueTag(adjustCampaign)
    // Guards against an empty ID, a duplicate tag and the literal text "null".
    if (!adjustCampaign.isNullOrEmpty() && !airshipChannel.tags.contains(adjustCampaign) && adjustCampaign != "null") {
        airshipChannel.editTags().addTag(adjustCampaign).apply()
    }

    // Ensure the sports+GUP topic subscriptions are in the proper state
    SportsPlusGupTopicUtils.initGupAlertsSync(appContext)

    // Quiet time
    PreferencesManager.setQuietTimePref(appContext, pushPrefs.isQuietTimeEnabled)
    // Each end of the interval is cached separately, so a null start or end leaves that stored
    // value unchanged.
    val quietTimeInterval = pushPrefs.quietTimeInterval
    quietTimeInterval?.apply {
        if (get(0) != null) {
            PreferencesManager.setQuietTimeFromPref(appContext, get(0)!!.time)
        }
        if (get(1) != null) {
            PreferencesManager.setQuietTimeToPref(appContext, get(1)!!.time)
        }
    }
    // Retrieve the preference values here *regardless* of whether there is a valid quiet time enabled to
    // ensure they are cached locally even if they aren't being metered.
    val qtInterval = PreferencesManager.getQuietTimeInterval(appContext, quietTimeInterval)
    // The interval is written back only when both ends are known; a half-set interval is never
    // applied.
    if (qtInterval[0] != null && qtInterval[1] != null) {
        pushPrefs.setQuietTimeInterval(qtInterval[0]!!, qtInterval[1]!!)
    }

}
