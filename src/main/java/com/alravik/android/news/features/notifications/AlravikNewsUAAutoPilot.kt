/*
 * Starts Airship and defers the setup that depends on remote config. onAirshipReady turns on user
 * notifications, installs the custom provider and one shared listener, identifies the contact, and
 * reports displayed in-app messages to analytics. urbanAirshipInitialization stores the Airship
 * instance and runs the internal setup at once if both configs are loaded; otherwise it queues
 * that setup and starts the load. The top-level airshipInstance, airshipInitialized and
 * airshipIntents are shared, so intents passed to broadcastAfterAirshipInitialization before setup
 * finishes wait in the list and are started when it completes.
 */
package com.alravik.android.news.features.notifications

import android.content.Context
import android.content.Intent
import com.alravik.android.news.R
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.configuration.AppConfigTasks
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.channel.AirshipChannelListener
import com.urbanairship.iam.InAppMessage
import com.urbanairship.iam.InAppMessageListener
import com.urbanairship.iam.ResolutionInfo
import com.urbanairship.iam.banner.BannerDisplayContent
import com.urbanairship.iam.fullscreen.FullScreenDisplayContent
import com.urbanairship.iam.html.HtmlDisplayContent
import com.urbanairship.iam.modal.ModalDisplayContent
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener
import com.urbanairship.push.PushListener
import com.urbanairship.push.PushManager
import com.urbanairship.push.PushMessage
import com.urbanairship.push.PushTokenListener

class AlravikNewsUAAutoPilot : Autopilot() {

    override fun onAirshipReady(airship: UAirship) {
        val listener = AirshipListener()
        airship.pushManager.isUserNotificationsEnabled = true
        // The provider is installed here, so every push from now on is built by
        // AlravikNewsNotificationProvider on the same channel set in createAirshipConfigOptions.
        airship.pushManager.notificationProvider = AlravikNewsNotificationProvider(UAirship.getApplicationContext(), airship.getAirshipConfigOptions())

        airship.pushManager.addPushListener(listener)
        airship.pushManager.addPushTokenListener(listener)
        airship.pushManager.setNotificationListener(listener)
        airship.channel.addChannelListener(listener)

        // Identification happens here, so it never waits on config loading.
        airship.contact.identify((SubscriptionManager.getAnonymousId(UAirship.getApplicationContext()) ?: ""))
        // Must run after the listeners are added because it may finish synchronously and read
        // channel state.
        urbanAirshipInitialization(UAirship.getApplicationContext(), airship)

        InAppAutomation.shared().inAppMessageManager.addListener(object : InAppMessageListener {
            override fun onMessageDisplayed(scheduleId: String, message: InAppMessage) {
                // Holds body text for banner, modal and fullscreen messages and the URL for html.
                // Any other type gives an empty string, and a missing display content gives null,
                // which becomes an empty string when reported.
                val messageContent: String?
                messageContent =
                    when (message.type) {
                        "banner" -> {
                            message.getDisplayContent<BannerDisplayContent>()?.body?.text
                        }
                        "html" -> {
                            message.getDisplayContent<HtmlDisplayContent>()?.url
                        }
                        "modal" -> {
                            message.getDisplayContent<ModalDisplayContent>()?.body?.text
                        }
                        "fullscreen" -> {
                            message.getDisplayContent<FullScreenDisplayContent>()?.body?.text
                        }
                        else -> {
                            ""
                        }
                    }
                AnalyticsUtility.gaInAppMessage(UAirship.getApplicationContext(), (messageContent ?: ""))
            }

            override fun onMessageFinished(scheduleId: String, message: InAppMessage, resolutionInfo: ResolutionInfo) {
            }
        })

        // Called last, after all listeners and providers are in place.
        super.onAirshipReady(airship)
    }

    /**
     * One instance fills four listener roles. Only the channel callbacks do any work; the others
     * accept the default behaviour.
     */
    class AirshipListener : PushListener, NotificationListener, PushTokenListener,
            AirshipChannelListener {
        val appContext: Context

        init {
            // Reading the application context here requires Airship to be ready already, which
            // holds because the only construction is inside onAirshipReady.
            this.appContext = UAirship.getApplicationContext()
        }

        override fun onNotificationForegroundAction(
            notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo
        ): Boolean {
            return false
        }

        override fun onNotificationBackgroundAction(
            notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo
        ) {
        }

        override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
        }

        override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
            // Returning false leaves the open to Airship's default handling.
            return false
        }

        override fun onNotificationPosted(notificationInfo: NotificationInfo) {
        }

        override fun onPushReceived(message: PushMessage, notificationPosted: Boolean) {
        }

        override fun onPushTokenUpdated(token: String) {
        }

        override fun onChannelCreated(channelId: String) {
            // Both creation and update store the id, so the stored value always follows the latest
            // channel id reported.
            PreferencesManager.setUaChannelId(appContext, channelId)
        }

        override fun onChannelUpdated(channelId: String) {
            PreferencesManager.setUaChannelId(appContext, channelId)
        }

        companion object {
            private const val TAG = "AirshipListener"
        }
    }

    override fun allowEarlyTakeOff(context: Context): Boolean {
        return false
    }

    /**
     * Create custom AirshipConfigOptions from the app's config values.
     */
    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? {
        // The stored production flag chooses which key and secret pair Airship uses. All four
        // values come from string resources, and the channel matches the one the provider assigns.
        return AirshipConfigOptions.Builder()
            .setInProduction(PreferencesManager.getIsUrbanAirshipInProduction(context))
            .setDevelopmentAppKey(context.getString(R.string.developmentAppKey))
            .setDevelopmentAppSecret(context.getString(R.string.developmentAppSecret))
            .setProductionAppKey(context.getString(R.string.productionAppKey))
            .setProductionAppSecret(context.getString(R.string.productionAppSecret))
            .setUrlAllowList("*")
            .setFcmFirebaseAppName(context.getString(R.string.firebase_app))
            .setNotificationChannel(CHANNEL_ID)
            .build()
    }

    companion object {
        /**
         * Shared by createAirshipConfigOptions and the notification provider so both use the same
         * channel.
         */
        const val CHANNEL_ID = "com.urbanairship.default"
    }
}

const val LOG_TAG = "Airship"

/**
 * Set only at the end of urbanAirshipInitializationInternal and never reset.
 */
var airshipInitialized = false
var airshipInstance: UAirship? = null
/**
 * Intents waiting for setup to finish. They are started and cleared once it finishes.
 */
val airshipIntents = mutableListOf<Intent>()

fun urbanAirshipInitialization(context: Context, airship: UAirship) {
    // Stored before the branch because the queued internal step reads airshipInstance rather than
    // taking the instance as a parameter.
    airshipInstance = airship
    // Both the app config and the atoms config must be loaded; if either is missing, setup is
    // deferred.
    if (ApplicationConfiguration.isConfigLoaded() && AtomsConfiguration.configLoaded) {
        val appConfig = ApplicationConfiguration.getAppConfig(context)
        urbanAirshipInitializationInternal(context, appConfig)
    } else {
        // Passed as a function reference matching (Context, ApplicationConfiguration), and
        // registered before the load is triggered.
        AppConfigTasks.addTask(context, ::urbanAirshipInitializationInternal)
        // If the config is not loaded, start loading it
        ApplicationConfiguration.ensureRemoteConfigLoaded(context)
    }
}

fun broadcastAfterAirshipInitialization(context: Context, intent: Intent) {
    if (airshipInitialized) {
        // After setup, intents start at once with the caller's context. Before setup, they are
        // kept and later started with the context handed to the internal step.
        context.startActivity(intent)
    } else {
        airshipIntents.add(intent)
    }
}

private fun urbanAirshipInitializationInternal(context: Context, appConfig: ApplicationConfiguration) {
    // Does nothing if no instance was stored, so airshipInitialized stays false and intents keep
    // queuing.
    airshipInstance?.apply {

        // Applied from stored preferences first; initNotificationPreferences reads the flag back
        // and stores it again.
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

        // Set before the queue is drained, so any broadcast made during the drain starts
        // immediately rather than being added to the list being iterated.
        airshipInitialized = true

        airshipIntents.forEach {
            context.startActivity(it)
        }
        // Cleared after starting, so each queued intent is launched once.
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

            // The seeded value mirrors whether push is enabled rather than being a fixed true. A
            // tag that is on by default is therefore stored off when push is disabled.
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

        // Runs on every setup for each tag with a local behaviour, rescheduling it whenever the
        // stored preference is on, whether or not the preference was just seeded.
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
    // The campaign tag is added only when it is non-empty, is not the literal text "null", and is
    // not already on the channel, which avoids a redundant tag edit.
    if (!adjustCampaign.isNullOrEmpty() && !airshipChannel.tags.contains(adjustCampaign) && adjustCampaign != "null") {
        airshipChannel.editTags().addTag(adjustCampaign).apply()
    }

    // Ensure the sports+GUP topic subscriptions are in the proper state
    SportsPlusGupTopicUtils.initGupAlertsSync(appContext)

    // Quiet time
    PreferencesManager.setQuietTimePref(appContext, pushPrefs.isQuietTimeEnabled)
    // Index 0 is the start and index 1 the end of quiet time; each end is stored only when it is
    // present.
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
    // Quiet time is pushed back to Airship only when both ends are known. If only one end exists,
    // Airship's interval is left unchanged.
    if (qtInterval[0] != null && qtInterval[1] != null) {
        pushPrefs.setQuietTimeInterval(qtInterval[0]!!, qtInterval[1]!!)
    }

}
