/*
 * Builds the notification for each Airship push, but never lets Airship post it. It first fixes
 * the channel and notification id. It then gathers the app config and the user's enabled alert
 * tags into a UAPayload.Configs and hands that payload and the push to OptionsBuilder, along with
 * display, dismiss and topic-filter callbacks. When topic following is on, stored topic state is
 * restored before the build and saved after it. Airship is then told to cancel, and its
 * post-creation hook does nothing.
 */
package com.alravik.android.news.features.notifications

import android.app.Notification
import android.content.Context
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import com.urbanairship.push.notifications.AirshipNotificationProvider
import com.urbanairship.push.notifications.NotificationArguments
import com.urbanairship.push.notifications.NotificationResult

/**
 * Notification provider for every Airship push, on the single channel declared by
 * AlravikNewsUAAutoPilot.CHANNEL_ID; NotificationView shows the push.
 */
class AlravikNewsNotificationProvider(context: Context, airshipConfigOptions: AirshipConfigOptions) :
    AirshipNotificationProvider(context, airshipConfigOptions) {

    /**
     * Every push goes on CHANNEL_ID. Because the id is the pair (notification tag, 0), a later
     * push with the same tag replaces the earlier one on Android instead of stacking.
     */
    override fun onCreateNotificationArguments(
        context: Context,
        message: PushMessage
    ): NotificationArguments {
        return NotificationArguments.newBuilder(message)
            .setNotificationChannelId(AlravikNewsUAAutoPilot.CHANNEL_ID)
            .setNotificationId(message.notificationTag, 0)
            .build()
    }

    override fun onCreateNotification(
        context: Context,
        arguments: NotificationArguments
    ): NotificationResult {
        val message: PushMessage = arguments.message
        // Config and environment lookups use Airship's application context. The alert-tag loop
        // below reads preferences through the context Airship passed in.
        val current : Context = UAirship.getApplicationContext()
        val config = ApplicationConfiguration.getAppConfig(current)
        // Holds the internalName of every alert tag whose preference key is true. For example,
        // with three tags and only one switched on, the list has one entry, in the map's value
        // order.
        val followedTags: MutableList<String> = ArrayList()
        for (tag in AlertTagsManager.getAllAlertTags(context).values) {
            if (PreferencesSynchKeeper.getBooleanPreference(context, tag.prefKey)) {
                followedTags.add(tag.internalName)
            }
        }

        // Positional arguments, so their order must match the UAPayload.Configs constructor
        // exactly.
        val payload = UAPayload.Configs(
            ApiEnvironmentManager.isProduction(current),
            config.isFollowTopicsEnabled,
            config.fireFlyConfig.isPremiumPaywallEnabled,
            config.segmentPriority,
            config.isForSubscribersHatEnabled,
            ApiEnvironmentManager.getApiEnvironment(current),
            followedTags
        )

        val optionsBuilder = OptionsBuilder(message, payload)
        if (optionsBuilder.payload.isFollowTopics) {
            // Reload the stored followed topics before building the topic notification
            val followedTopicsList =
                PreferencesManager.getFollowedTopicsList(context)
            // Runs before build so the callbacks below see the stored topic state.
            CurrentTopicNotification.restore(context, followedTopicsList)
        }
        // basketInvalidator rereads stored topics on each call and keeps those whose id is in
        // usersTags and whose followedStatus is nonzero. For example, if topics a and b are stored
        // with b's status 0 and usersTags is [a, b], only a comes back.
        optionsBuilder
            .build(display = {
                return@build NotificationView.display(current, it)
            }, notificationDismiss = {
                return@build NotificationView.notificationDismissed(current, it)
            }, basketInvalidator = { usersTags ->
                val followedTopics =
                    PreferencesManager.getFollowedTopicsList(current)
                return@build followedTopics.filter { topic ->
                    usersTags.contains(topic.id)
                            && topic.followedStatus != 0
                }
            })
        if (optionsBuilder.payload.isFollowTopics) {
            // Saved only after build, so changes made while building the notification are
            // persisted.
            CurrentTopicNotification.save(current)
        }
        // NotificationView posts the alert itself once its story is loaded, so Airship posts none.
        return NotificationResult.cancel()
    }

    override fun onNotificationCreated(
        context: Context,
        notification: Notification,
        arguments: NotificationArguments
    ) {
    }
}
