package com.alravik.android.news.features.notifications

import android.content.Context
import com.alravik.android.news.R
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.subscriptions.SubscriptionManager
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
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
import com.urbanairship.push.PushMessage
import com.urbanairship.push.PushTokenListener

class AlravikNewsUAAutoPilot : Autopilot() {

    /**
     * Wires push settings, listeners and contact identity once Airship finishes takeoff, then
     * hands over to the base class last.
     */
    override fun onAirshipReady(airship: UAirship) {
        val listener = AirshipListener()
        airship.pushManager.isUserNotificationsEnabled = true
        // The provider must be set before any push is handled, or Airship falls back to its
        // default notification layout.
        airship.pushManager.notificationProvider = AlravikNewsNotificationProvider(UAirship.getApplicationContext(), airship.getAirshipConfigOptions())

        airship.pushManager.addPushListener(listener)
        airship.pushManager.addPushTokenListener(listener)
        airship.pushManager.setNotificationListener(listener)
        airship.channel.addChannelListener(listener)

        // With no anonymous id, an empty string is passed as the contact identity.
        airship.contact.identify((SubscriptionManager.getAnonymousId(UAirship.getApplicationContext()) ?: ""))
        urbanAirshipInitialization(UAirship.getApplicationContext(), airship)

        InAppAutomation.shared().inAppMessageManager.addListener(object : InAppMessageListener {
            // Reports the text shown by each in-app message to analytics. For html messages the
            // url is reported instead of body text, and an unknown type reports an empty string.
            override fun onMessageDisplayed(scheduleId: String, message: InAppMessage) {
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

        super.onAirshipReady(airship)
    }

    /**
     * Single listener object registered for push, token, notification and channel events. Only
     * channel events are acted on.
     */
    class AirshipListener : PushListener, NotificationListener, PushTokenListener,
            AirshipChannelListener {
        val appContext: Context

        init {
            this.appContext = UAirship.getApplicationContext()
        }

        override fun onNotificationForegroundAction(
            notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo
        ): Boolean {
            // Returning false leaves the default launch behaviour to Airship.
            return false
        }

        override fun onNotificationBackgroundAction(
            notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo
        ) {
        }

        override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
        }

        override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
            return false
        }

        override fun onNotificationPosted(notificationInfo: NotificationInfo) {
        }

        override fun onPushReceived(message: PushMessage, notificationPosted: Boolean) {
        }

        override fun onPushTokenUpdated(token: String) {
        }

        /**
         * Both channel creation and channel updates store the latest channel id, so the saved
         * value always follows the current channel.
         */
        override fun onChannelCreated(channelId: String) {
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
        // Airship takes off only through the normal autopilot path, never early.
        return false
    }

    /**
     * Create custom AirshipConfigOptions from the app's config values.
     */
    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? {
        // Keys for both environments are given, and the stored production preference decides which
        // pair Airship uses.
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
        const val CHANNEL_ID = "com.urbanairship.default"
    }
}
