/*
 * Connects a Flutter-rendered navigation strip of followed sports topics to native code through
 * one method channel. Dart calls in to open the add-topic screen, fetch the topic list, ask for
 * dark mode, or report a tapped topic, and native code pushes refreshed lists back through the
 * same channel. buildMethodChannel must run before update can push anything, because it stores the
 * channel that update reuses. Both directions build the topic list through getFollowedTopics and
 * formatFollowedTopics.
 */
package com.alravik.android.news.features.front.flutter_modules

import android.content.Context
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class NavLogoModule(override var view: FlutterView?, val navigation: Navigator) :
    EngineBindings.FlutterModule {
    companion object {
        private const val CHANNEL = "com.alravik.flutter/nav_logo_module"
        private const val ADD_TOPICS = "addTopic"
        private const val SET_TOPICS = "setTopics"
        private const val UPDATE_TOPICS = "updateTopics"
        private const val IS_DARK_MODE = "isDarkMode"
        private const val TOPIC_SELECTED = "topicSelected"
    }

    /**
     * Set only by buildMethodChannel, so an earlier update clears the stored prefs but sends
     * nothing to Dart.
     */
    private var methodChannel: MethodChannel? = null

    override val dartEntryPoint = "showModule"

    override fun buildMethodChannel(engine: FlutterEngine, context: Context): MethodChannel {
        // An impression is logged on every channel build, not on each display.
        AnalyticsUtility.gaModuleImpression(context, "sports_personalized_nav")

        val methodChannel = MethodChannel(engine.dartExecutor.binaryMessenger, CHANNEL)

        methodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                ADD_TOPICS -> {
                    AnalyticsUtility.gaModuleManageTap(context)
                    navigation.toAddTopicUi()
                    result.success(null)
                }
                SET_TOPICS -> {
                    result.success(formatFollowedTopics(context))
                }
                IS_DARK_MODE -> {
                    result.success(PreferencesManager.getNightModeEnabled(context))
                }
                TOPIC_SELECTED -> {
                    val followedTopics = getFollowedTopics(context)
                    // With no "topic" argument, nothing is tracked or opened, but the call still
                    // reports success.
                    call.argument<String>("topic")?.let { selectedFrontId ->
                        val selectedTopic = followedTopics.first { it.front == selectedFrontId }
                        val topicIndex = followedTopics.indexOf(selectedTopic)
                        // The slot is 1-based, so the second followed topic is logged as "Name -
                        // 2".
                        val slot = topicIndex + 1
                        AnalyticsUtility.gaModuleLogoTap(
                            context,
                            "${selectedTopic.name} - $slot"
                        )
                        navigation.toFront(selectedFrontId)
                    }
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }

        this.methodChannel = methodChannel

        return methodChannel
    }

    override fun update(context: Context) {
        // Clear the stored GUP topic prefs when the user is not logged in
        if (!SubscriptionManager.isLoggedIn(context)) {
            SportsPlusGupTopicUtils.setCurrentUserGupTopicPrefs(arrayListOf())
        }
        // When the user is logged out, the prefs were just emptied, so Dart receives "[]".
        methodChannel?.invokeMethod(UPDATE_TOPICS, formatFollowedTopics(context))
    }

    /**
     * Each topic becomes one JSON object string, and List.toString wraps them in brackets joined
     * by ", ". Two topics therefore give "[{...}, {...}]", a JSON array as text.
     */
    private fun formatFollowedTopics(context: Context) =
        getFollowedTopics(context).map {
            """
                {
                    "id": "${it.front}",
                    "logoUrl": "${it.logo}",
                    "abbreviatedName": "${it.acronym}"
                }
            """.trimIndent()
        }.toString()

    /**
     * Only followed ids found in the allow list are kept, and they stay in the user's saved order.
     * Followed ids missing from the allow list are silently dropped.
     */
    private fun getFollowedTopics(context: Context): List<FollowableTopicConfig> {
        val allowedTopics = SportsPlusGupTopicUtils.getAllowList(context)
        val followedTopicOrder = SportsPlusGupTopicUtils.getCurrentUserGupTopicPrefs()
            .map { it.frontId }

        return followedTopicOrder
            .mapNotNull { followedTopicId ->
                allowedTopics.firstOrNull { it.front == followedTopicId }
            }
            .sortedBy { followedTopicOrder.indexOf(it.front) }
    }

    /**
     * Implemented by the host so this module only requests navigation and never performs it
     * itself.
     */
    interface Navigator {
        fun toAddTopicUi()

        fun toFront(frontId: String)
    }
}
