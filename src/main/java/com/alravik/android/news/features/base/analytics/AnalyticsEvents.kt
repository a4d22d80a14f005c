/*
 * Turns each IAnalyticsService call into either a user property, through setAnalyticsUserProperty,
 * or one named event, through logAnalyticsEvent; the subclass supplies both. The event helper
 * builds a fresh Bundle per call, runs the caller's block on it and sends it. That block writes
 * each argument through the put extension, which converts values by their runtime type and drops
 * nulls. The push alert tap call is only normalized here and handed to the abstract overload the
 * subclass implements. Context arguments are accepted but never written into an event.
 */
package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.news.R
import com.alravik.android.subscriptions.SubscriptionManager
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The app's analytics service as the content code calls it (IAnalyticsService): each call that
 * AnalyticsUtility has no event of its own for is one Google Analytics event named after the call
 * (gaLogin: "login", trackArticle: "article"), with its arguments as parameters; contents go as
 * their id, headline and type, nav modules as their name.
 */
abstract class AnalyticsEvents : IAnalyticsService {

    /** Sends one event; AnalyticsUtility adds the screen and cuts values to Firebase's limits. */
    protected abstract fun logAnalyticsEvent(event: String, params: Bundle)

    /**
     * The value may be null, as when setContent is given no content id; what a null does is up to
     * the subclass.
     */
    protected abstract fun setAnalyticsUserProperty(name: String, value: String?)

    /**
     * Events without parameters still get an empty Bundle, through the default block.
     */
    private fun event(name: String, params: Bundle.() -> Unit = {}) = logAnalyticsEvent(name, Bundle().apply(params))

    /**
     * Each parameter is written according to its runtime type, so the same key can hold a String
     * in one event and an Int or Long in another.
     */
    private fun Bundle.put(key: String, value: Any?) {
        // Branch order matters: Int and Long keep their types, while any other number (Float,
        // Double) falls to toString. A Bundle or Map does not keep the key; its entries land as
        // top-level keys. Map values go through put again, so a Content inside a map is expanded
        // too. Arrays are joined with commas and no spaces.
        when (value) {
            // A null argument leaves the key out entirely instead of sending an empty value.
            null -> {}
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            is Bundle -> putAll(value)
            is Content -> {
                // A Content becomes up to three keys built from the given key. For example,
                // put("article", a) writes article_id, article_headline and, when the content type
                // is known, article_type.
                putString(key + "_id", value.id)
                putString(key + "_headline", value.headline)
                // The type key is written only when contentType is not null, and it holds the
                // type's canonicalName.
                value.contentType?.let { putString(key + "_type", it.canonicalName) }
            }
            is NavModule -> putString(key, value.name)
            is Map<*, *> -> value.forEach { (k, v) -> put(k.toString(), v) }
            is Array<*> -> putString(key, value.joinToString(","))
            else -> putString(key, value.toString())
        }
    }

    /** The tab the reader is on, the content read and whether a purchase flow runs: set as user properties. */
    override fun setCurrentTab(tabName: String) = setAnalyticsUserProperty("current_tab", tabName)

    /**
     * The property is only ever set to "true" here; nothing in this class clears it.
     */
    override fun setIsGetFlow() = setAnalyticsUserProperty("get_flow", "true")

    /**
     * Both properties are set on every call, nulls included, so a call with no content id passes
     * null for that property.
     */
    override fun setContent(contentId: String?, contentProtectionState: String?) {
        setAnalyticsUserProperty("content_id", contentId)
        setAnalyticsUserProperty("content_protection_state", contentProtectionState)
    }

    /**
     * The offset is the default zone's, including daylight saving at the current instant, and it
     * is truncated toward zero. For example, UTC+5:30 is 19,800,000 ms, which gives "5"; UTC−3:30
     * gives "-3".
     */
    override fun setGaOffsetHours(context: Context) =
        setAnalyticsUserProperty("offset_hours", TimeUnit.MILLISECONDS.toHours(TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong()).toString())

    /**
     * Written as the string "true" or "false", from SubscriptionManager.hasAccess.
     */
    override fun setGaSubscriberStatus(context: Context) =
        setAnalyticsUserProperty("subscriber", SubscriptionManager.hasAccess(context).toString())

    override fun setGaLoggedIn(context: Context, loggedIn: String) = setAnalyticsUserProperty("logged_in", loggedIn)

    override fun setGaGupId(context: Context, gupId: String) = setAnalyticsUserProperty("gup_id", gupId)

    /**
     * A new Bundle is built from a copy of params, so the caller's Bundle is left unchanged. The
     * content adds content_id, content_headline and maybe content_type.
     */
    override fun setContentParams(context: Context, content: Content, params: Bundle): Bundle = Bundle(params).apply { put("content", content) }

    /**
     * Works like setContentParams, with video_ keys on a copy of params.
     */
    override fun setVideoParams(video: Video, params: Bundle): Bundle = Bundle(params).apply { put("video", video) }

    /** "ActivityWeather" and "WeatherActivity" are the "weather" screen. */
    override fun getActivityScreenName(activity: String): String =
        activity.substringAfterLast('.').removePrefix("Activity").removeSuffix("Activity").lowercase()

    /**
     * Every activity gets the same content type, "screen".
     */
    override fun getActivityContentType(activity: String): String = "screen"

    /** Video lengths in seconds as buckets: "0-30", "30-60", "60-120", "120+"; none for a length that is no number. */
    override fun bucketVideoDuration(givenDuration: String): String {
        // Text that does not parse as a number gives an empty string instead of a bucket.
        val seconds = givenDuration.toDoubleOrNull() ?: return ""
        // Lower bounds fall into the higher bucket. For example, "30" gives "30-60" and "45.5"
        // gives "30-60", while any negative value gives "0-30".
        return when {
            seconds < 30 -> "0-30"
            seconds < 60 -> "30-60"
            seconds < 120 -> "60-120"
            else -> "120+"
        }
    }

    override fun trackPushAlertTap(alertContentId: String, assetContentId: String, title: String, isTopicNotification: Boolean?, context: Context, category: String) =
        trackPushAlertTap(alertContentId as String?, assetContentId, title, isTopicNotification ?: false, context, category)

    /**
     * Implemented by the subclass; this class never builds the push alert event itself.
     */
    abstract fun trackPushAlertTap(alertId: String?, articleId: String?, alertMessage: String?, isTopicsAlert: Boolean, context: Context, category: String?)

    /**
     * The revoke and grant calls send the same event name and differ only in the granted flag.
     */
    override fun revokeKruxConsent() = event("krux_consent") { putBoolean("granted", false) }

    override fun grantKruxConsent() = event("krux_consent") { putBoolean("granted", true) }

    /**
     * Although the name points at another SDK, this is sent as a plain event with no parameters.
     */
    override fun adjustTrackVideoView(context: Context) = event("adjust_track_video_view")

    /**
     * galleryIndex and content are left out when null. Both gaScreenView overloads send
     * "screen_view", and only this one adds the content_ keys.
     */
    override fun gaScreenView(context: Context?, content: Content?, originatingSection: String, singleUseScreenName: String, galleryIndex: Int?, contentType: String, cst: String, galleryTitle: String) = event("screen_view") {
        put("content", content)
        put("originating_section", originatingSection)
        put("single_use_screen_name", singleUseScreenName)
        put("gallery_index", galleryIndex)
        put("content_type", contentType)
        put("cst", cst)
        put("gallery_title", galleryTitle)
    }

    override fun gaAdAdvisorySegment(context: Context, adAdvisorySegment: String) = event("ad_advisory_segment") {
        put("ad_advisory_segment", adAdvisorySegment)
    }

    override fun gaArticleSave(context: Context, content: Content) = event("article_save") {
        put("content", content)
    }

    /**
     * Both gaDebug and debug send "debug", but gaDebug uses the key "debug" and debug uses
     * "debug_message".
     */
    override fun gaDebug(context: Context, debug: String) = event("debug") {
        put("debug", debug)
    }

    override fun gaDefaultHomeFront(context: Context, displayName: String) = event("default_home_front") {
        put("display_name", displayName)
    }

    override fun gaLogin(context: Context, validation: String, failureReason: String) = event("login") {
        put("validation", validation)
        put("failure_reason", failureReason)
    }

    override fun gaModuleAction(context: Context, module: String, action: String) = event("module_action") {
        put("module", module)
        put("action", action)
    }

    override fun gaModuleDownload(context: Context, module: String) = event("module_download") {
        put("module", module)
    }

    override fun gaModuleMoreFrom(context: Context, module: String) = event("module_more_from") {
        put("module", module)
    }

    override fun gaModuleOptionToggle(context: Context, module: String, action: String) = event("module_option_toggle") {
        put("module", module)
        put("action", action)
    }

    override fun gaModuleSectionManage(context: Context, module: String) = event("module_section_manage") {
        put("module", module)
    }

    override fun gaNavigateToSection(context: Context, section: String, subsection: String) = event("navigate_to_section") {
        put("section", section)
        put("subsection", subsection)
    }

    override fun gaNavigationTab(context: Context, tabSection: String) = event("navigation_tab") {
        put("tab_section", tabSection)
    }

    override fun gaNewsletterSeeMore(context: Context, clickUrl: String) = event("newsletter_see_more") {
        put("click_url", clickUrl)
    }

    override fun gaNightModeInteraction(context: Context, nightModeInteraction: String) = event("night_mode_interaction") {
        put("night_mode_interaction", nightModeInteraction)
    }

    override fun gaNotificationEditorial(context: Context, status: String, category: String) = event("notification_editorial") {
        put("status", status)
        put("category", category)
    }

    override fun gaNotificationRecomendationImpression(context: Context, channel: String, messageText: String) = event("notification_recomendation_impression") {
        put("channel", channel)
        put("message_text", messageText)
    }

    override fun gaNotificationTopic(context: Context, status: String, category: String) = event("notification_topic") {
        put("status", status)
        put("category", category)
    }

    override fun gaOfflineReadingInteraction(context: Context, interaction: String) = event("offline_reading_interaction") {
        put("interaction", interaction)
    }

    override fun gaPromotionClick(context: Context, sku: String, creativeName: String, creativeSlot: String) = event("promotion_click") {
        put("sku", sku)
        put("creative_name", creativeName)
        put("creative_slot", creativeSlot)
    }

    override fun gaPublicationInteraction(context: Context, publicationAddOrRemove: String, publicationName: String) = event("publication_interaction") {
        put("publication_add_or_remove", publicationAddOrRemove)
        put("publication_name", publicationName)
    }

    override fun gaRegistration(context: Context, validation: String, failureReason: String) = event("registration") {
        put("validation", validation)
        put("failure_reason", failureReason)
    }

    override fun gaRoadblockBonus(context: Context) = event("roadblock_bonus")

    override fun gaRoadblockInline(context: Context) = event("roadblock_inline")

    override fun gaRoadblockMetered(context: Context) = event("roadblock_metered")

    override fun gaRoadblockPremium(context: Context) = event("roadblock_premium")

    override fun gaRoadblockRegister(context: Context) = event("roadblock_register")

    override fun gaRoadblockRegisterCreate(context: Context) = event("roadblock_register_create")

    override fun gaRoadblockRegisterSignIn(context: Context) = event("roadblock_register_sign_in")

    override fun gaRoadblockRegisterSubscribe(context: Context) = event("roadblock_register_subscribe")

    override fun gaScoreOptions(context: Context) = event("score_options")

    override fun gaScreenAction(context: Context, action: String) = event("screen_action") {
        put("action", action)
    }

    override fun gaScreenView(context: Context, originatingSection: String, singleUseScreenName: String, galleryIndex: Int?, contentType: String, cst: String, galleryTitle: String) = event("screen_view") {
        put("originating_section", originatingSection)
        put("single_use_screen_name", singleUseScreenName)
        put("gallery_index", galleryIndex)
        put("content_type", contentType)
        put("cst", cst)
        put("gallery_title", galleryTitle)
    }

    override fun gaSearch(context: Context, searchTerm: String, label: String) = event("search") {
        put("search_term", searchTerm)
        put("label", label)
    }

    /**
     * A null module name sends the event with no parameters.
     */
    override fun gaSuggestedTopics(context: Context, moduleName: String?) = event("suggested_topics") {
        put("module_name", moduleName)
    }

    /**
     * Only module_name can be absent; the other three keys are always present.
     */
    override fun gaTopicInteraction(context: Context, topicButtonLocation: String, topicFollowOrUnfollow: String, topicName: String, moduleName: String?) = event("topic_interaction") {
        put("topic_button_location", topicButtonLocation)
        put("topic_follow_or_unfollow", topicFollowOrUnfollow)
        put("topic_name", topicName)
        put("module_name", moduleName)
    }

    /**
     * The video writes video_type from its contentType first, then the videoType argument
     * overwrites that key. The argument's value is what gets sent.
     */
    override fun gaVideoAdSkip(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String) = event("video_ad_skip") {
        put("video", video)
        put("video_play_status", videoPlayStatus)
        put("video_ad_name", videoAdName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    override fun gaVideoAdStart(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String) = event("video_ad_start") {
        put("video", video)
        put("video_play_status", videoPlayStatus)
        put("video_ad_name", videoAdName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    /**
     * This event shares the name "video_complete" with videoComplete but uses different keys:
     * video_play_status, video_ad_name and video_milestone.
     */
    override fun gaVideoComplete(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String, videoMilestone: String) = event("video_complete") {
        put("video", video)
        put("video_play_status", videoPlayStatus)
        put("video_ad_name", videoAdName)
        put("video_type", videoType)
        put("video_size", videoSize)
        put("video_milestone", videoMilestone)
    }

    override fun gaVideoMute(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String, muteAction: String) = event("video_mute") {
        put("video", video)
        put("video_play_status", videoPlayStatus)
        put("video_ad_name", videoAdName)
        put("video_type", videoType)
        put("video_size", videoSize)
        put("mute_action", muteAction)
    }

    override fun gaVideoPause(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String) = event("video_pause") {
        put("video", video)
        put("video_play_status", videoPlayStatus)
        put("video_ad_name", videoAdName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    override fun gaVideoPlay(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String) = event("video_play") {
        put("video", video)
        put("video_play_status", videoPlayStatus)
        put("video_ad_name", videoAdName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    override fun gaVideoResize(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String) = event("video_resize") {
        put("video", video)
        put("video_play_status", videoPlayStatus)
        put("video_ad_name", videoAdName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    override fun gaVideoResume(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String) = event("video_resume") {
        put("video", video)
        put("video_play_status", videoPlayStatus)
        put("video_ad_name", videoAdName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    override fun gaVideoSeek(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String) = event("video_seek") {
        put("video", video)
        put("video_play_status", videoPlayStatus)
        put("video_ad_name", videoAdName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    /**
     * completion_percent is a String here but an Int in trackVideoCompletion, and seconds_watched
     * goes out as a Long.
     */
    override fun gaVideoTerminate(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String, completionPercent: String, secondsWatched: Long) = event("video_terminate") {
        put("video", video)
        put("video_play_status", videoPlayStatus)
        put("video_ad_name", videoAdName)
        put("video_type", videoType)
        put("video_size", videoSize)
        put("completion_percent", completionPercent)
        put("seconds_watched", secondsWatched)
    }

    override fun gaWeatherLocationModule(context: Context) = event("weather_location_module")

    /**
     * data is a Map, so its entries are spread into top-level keys with no "data" prefix. An entry
     * named cst, url or content_type is then overwritten by the puts that follow it.
     */
    override fun kruxPageView(pageId: String, data: Map<String, Any>, context: Context, cst: String, url: String, contentType: String) = event("krux_page_view") {
        put("page_id", pageId)
        put("data", data)
        put("cst", cst)
        put("url", url)
        put("content_type", contentType)
    }

    /**
     * The attributes Bundle is merged at top level after event_id, so an attribute named event_id
     * would replace the eventId argument.
     */
    override fun kruxEvent(eventId: String, eventAttributes: Bundle) = event("krux_event") {
        put("event_id", eventId)
        put("event_attributes", eventAttributes)
    }

    override fun kruxShareEvent(context: Context, packageName: String) = event("krux_share_event") {
        put("package_name", packageName)
    }

    override fun kruxAction(context: Context, action: String) = event("krux_action") {
        put("action", action)
    }

    override fun trackScores(league: String, context: Context) = event("scores") {
        put("league", league)
    }

    override fun trackSubsectionsRibbonTap(section: String, subsection: String, context: Context) = event("subsections_ribbon_tap") {
        put("section", section)
        put("subsection", subsection)
    }

    override fun trackRecentSectionsRibbonTap(section: String, subsection: String, context: Context) = event("recent_sections_ribbon_tap") {
        put("section", section)
        put("subsection", subsection)
    }

    /**
     * The module is sent as its name. A null prefix is left out, and isVideoPresent goes out as a
     * Boolean.
     */
    override fun trackFront(module: NavModule, prefix: String?, isVideoPresent: Boolean, context: Context, cst: String) = event("front") {
        put("module", module)
        put("prefix", prefix)
        put("is_video_present", isVideoPresent)
        put("cst", cst)
    }

    override fun trackMediaIndex(module: NavModule, context: Context, cst: String) = event("media_index") {
        put("module", module)
        put("cst", cst)
    }

    /**
     * The gallery expands into gallery_id, gallery_headline and maybe gallery_type.
     */
    override fun trackFrontGallery(gallery: AssetGallery, originatingSection: String, page: Int, frontPosition: Int, prefix: String?, context: Context) = event("front_gallery") {
        put("gallery", gallery)
        put("originating_section", originatingSection)
        put("page", page)
        put("front_position", frontPosition)
        put("prefix", prefix)
    }

    /**
     * The event name is "track360_video", not the method name in snake case.
     */
    override fun track360Video(video: Video, frontPosition: Int, prefix: String?, originatingSection: String, publication: String, context: Context) = event("track360_video") {
        put("video", video)
        put("front_position", frontPosition)
        put("prefix", prefix)
        put("originating_section", originatingSection)
        put("publication", publication)
    }

    override fun trackFrontOembed(context: Context, frontName: String, position: Int, oembedId: String) = event("front_oembed") {
        put("front_name", frontName)
        put("position", position)
        put("oembed_id", oembedId)
    }

    override fun trackSignInFailed(context: Context) = event("sign_in_failed")

    override fun trackSignInSuccess(userId: String, context: Context) = event("sign_in_success") {
        put("user_id", userId)
    }

    override fun trackSignOut(context: Context) = event("sign_out")

    override fun trackFreeTrialModalAction(context: Context, status: String, isEligibleForRetarget: Boolean, isLocal: Boolean) = event("free_trial_modal_action") {
        put("status", status)
        put("is_eligible_for_retarget", isEligibleForRetarget)
        put("is_local", isLocal)
    }

    override fun trackSubscribeFailed(context: Context) = event("subscribe_failed")

    override fun trackSubscribeClickedEvent(location: String, sku: String, context: Context) = event("subscribe_clicked_event") {
        put("location", location)
        put("sku", sku)
    }

    override fun trackSubscribePremiumClickedEvent(sku: String, context: Context) = event("subscribe_premium_clicked_event") {
        put("sku", sku)
    }

    override fun trackSubscribeSuccess(context: Context, sku: String) = event("subscribe_success") {
        put("sku", sku)
    }

    override fun trackSignInClickedEvent(location: String, context: Context) = event("sign_in_clicked_event") {
        put("location", location)
    }

    override fun trackLoginMenu(context: Context) = event("login_menu")

    /**
     * A null video sends only the playlist.
     */
    override fun trackVideoFromPlaylist(context: Context, playlist: VideoPlaylist, video: Video?) = event("video_from_playlist") {
        put("playlist", playlist)
        put("video", video)
    }

    override fun trackArticleRecircClicked(context: Context, assetId: String, position: Int) = event("article_recirc_clicked") {
        put("asset_id", assetId)
        put("position", position)
    }

    /**
     * All three trackArticle overloads send "article"; the longer ones add keys and leave out any
     * that are null.
     */
    override fun trackArticle(article: Article, prefix: String, publication: String, originatingSection: String, position: Int, context: Context) = event("article") {
        put("article", article)
        put("prefix", prefix)
        put("publication", publication)
        put("originating_section", originatingSection)
        put("position", position)
    }

    override fun trackArticle(article: Article, prefix: String, publication: String, originatingSection: String, position: Int, assetPosition: String?, context: Context) = event("article") {
        put("article", article)
        put("prefix", prefix)
        put("publication", publication)
        put("originating_section", originatingSection)
        put("position", position)
        put("asset_position", assetPosition)
    }

    /**
     * The article's own type goes under article_type, so it does not collide with the content_type
     * argument.
     */
    override fun trackArticle(article: Article, prefix: String, publication: String, originatingSection: String, position: Int, assetPosition: String?, status: String?, contentType: String?, context: Context) = event("article") {
        put("article", article)
        put("prefix", prefix)
        put("publication", publication)
        put("originating_section", originatingSection)
        put("position", position)
        put("asset_position", assetPosition)
        put("status", status)
        put("content_type", contentType)
    }

    /**
     * Only prefix and personalize_module_asset_position can be absent here; every Boolean is
     * always sent.
     */
    override fun trackGallery(assetGallery: AssetGallery, isVerticalGallery: Boolean, isArticleGallery: Boolean, isInlineFront: Boolean, originatingSection: String, page: Int, frontPosition: Int, prefix: String?, publication: String, context: Context, personalizeModuleAssetPosition: String?, isInlineGallery: Boolean) = event("gallery") {
        put("asset_gallery", assetGallery)
        put("is_vertical_gallery", isVerticalGallery)
        put("is_article_gallery", isArticleGallery)
        put("is_inline_front", isInlineFront)
        put("originating_section", originatingSection)
        put("page", page)
        put("front_position", frontPosition)
        put("prefix", prefix)
        put("publication", publication)
        put("personalize_module_asset_position", personalizeModuleAssetPosition)
        put("is_inline_gallery", isInlineGallery)
    }

    override fun trackInlineGallery(assetGallery: AssetGallery, originatingSection: String, page: Int, frontPosition: Int, context: Context) = event("inline_gallery") {
        put("asset_gallery", assetGallery)
        put("originating_section", originatingSection)
        put("page", page)
        put("front_position", frontPosition)
    }

    override fun trackInlineGalleryFront(assetGallery: AssetGallery, originatingSection: String, page: Int, frontPosition: Int, context: Context) = event("inline_gallery_front") {
        put("asset_gallery", assetGallery)
        put("originating_section", originatingSection)
        put("page", page)
        put("front_position", frontPosition)
    }

    override fun trackPhoto(url: String, context: Context, image: Image, prefix: String, galleryTitle: String) = event("photo") {
        put("url", url)
        put("image", image)
        put("prefix", prefix)
        put("gallery_title", galleryTitle)
    }

    /**
     * The map's entries become top-level keys. No context_data key is ever written, and a null map
     * adds nothing.
     */
    override fun trackAction(action: String, context: Context, contextData: HashMap<String, String>?) = event("action") {
        put("action", action)
        put("context_data", contextData)
    }

    override fun trackNearbyNewsMoreStoriesOpen(context: Context) = event("nearby_news_more_stories_open")

    override fun trackNearbyNewsMoreStoriesArticle(context: Context) = event("nearby_news_more_stories_article")

    override fun trackNearbyNewsMoreStoriesDownload(context: Context) = event("nearby_news_more_stories_download")

    /**
     * The vararg arrives as an array and is joined with commas. For example, "A" and "B" give
     * "A,B", and no names give an empty string.
     */
    override fun trackLocalPublicationSelected(context: Context, vararg publicationNames: String) = event("local_publication_selected") {
        put("publication_names", publicationNames)
    }

    override fun trackLocalPublicationRemoved(context: Context, publicationName: String) = event("local_publication_removed") {
        put("publication_name", publicationName)
    }

    override fun trackLandingPageContent(content: Content, originatingSection: String, context: Context) = event("landing_page_content") {
        put("content", content)
        put("originating_section", originatingSection)
    }

    override fun trackLandingPage360Video(video: Video, originatingSection: String, context: Context) = event("landing_page360_video") {
        put("video", video)
        put("originating_section", originatingSection)
    }

    override fun trackLandingPageVideo(video: Video, originatingSection: String, context: Context) = event("landing_page_video") {
        put("video", video)
        put("originating_section", originatingSection)
    }

    override fun trackLandingPageVideoPlaylist(videoPlaylist: VideoPlaylist, originatingSection: String, context: Context) = event("landing_page_video_playlist") {
        put("video_playlist", videoPlaylist)
        put("originating_section", originatingSection)
    }

    override fun trackLandingPageGallery(assetGallery: AssetGallery, originatingSection: String, page: Int, context: Context) = event("landing_page_gallery") {
        put("asset_gallery", assetGallery)
        put("originating_section", originatingSection)
        put("page", page)
    }

    override fun trackDevelopingBreakingNews(alertMessage: String, context: Context) = event("developing_breaking_news") {
        put("alert_message", alertMessage)
    }

    override fun trackLoadMore(context: Context, size: Int) = event("load_more") {
        put("size", size)
    }

    override fun trackViewLess(section: String, context: Context) = event("view_less") {
        put("section", section)
    }

    override fun trackViewMore(section: String, context: Context) = event("view_more") {
        put("section", section)
    }

    /**
     * This shares "video_ad_skip" with gaVideoAdSkip, but uses player_status and ad_name as keys
     * instead.
     */
    override fun videoAdSkip(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String) = event("video_ad_skip") {
        put("video", video)
        put("player_status", playerStatus)
        put("ad_name", adName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    override fun videoAdStart(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String) = event("video_ad_start") {
        put("video", video)
        put("player_status", playerStatus)
        put("ad_name", adName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    /**
     * Like the other video_ events here, the video_type argument overwrites the type written from
     * the video.
     */
    override fun videoComplete(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String, completionPercent: String) = event("video_complete") {
        put("video", video)
        put("player_status", playerStatus)
        put("ad_name", adName)
        put("video_type", videoType)
        put("video_size", videoSize)
        put("completion_percent", completionPercent)
    }

    override fun videoMute(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String, unmute: String) = event("video_mute") {
        put("video", video)
        put("player_status", playerStatus)
        put("ad_name", adName)
        put("video_type", videoType)
        put("video_size", videoSize)
        put("unmute", unmute)
    }

    override fun videoPause(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String) = event("video_pause") {
        put("video", video)
        put("player_status", playerStatus)
        put("ad_name", adName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    override fun videoPlay(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String) = event("video_play") {
        put("video", video)
        put("player_status", playerStatus)
        put("ad_name", adName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    override fun videoResume(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String) = event("video_resume") {
        put("video", video)
        put("player_status", playerStatus)
        put("ad_name", adName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    override fun videoSeek(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String) = event("video_seek") {
        put("video", video)
        put("player_status", playerStatus)
        put("ad_name", adName)
        put("video_type", videoType)
        put("video_size", videoSize)
    }

    /**
     * Sends "debug" with the key debug_message, unlike gaDebug.
     */
    override fun debug(context: Context, debugMessage: String) = event("debug") {
        put("debug_message", debugMessage)
    }

    override fun trackTopCarouselSwipe(slot: Int, context: Context) = event("top_carousel_swipe") {
        put("slot", slot)
    }

    /**
     * attr is flattened in insertion order after tag, so an attr entry named tag replaces the tag
     * argument. use_vars_for_omniture is written last and always wins.
     */
    override fun trackGenericEvent(tag: String, attr: LinkedHashMap<String, String>, useVarsForOmniture: Boolean, context: Context) = event("generic_event") {
        put("tag", tag)
        put("attr", attr)
        put("use_vars_for_omniture", useVarsForOmniture)
    }

    override fun trackGallerySwipe(direction: String, context: Context) = event("gallery_swipe") {
        put("direction", direction)
    }

    override fun trackOfflineReadingStart(context: Context) = event("offline_reading_start")

    override fun trackOfflineReadingCancel(context: Context) = event("offline_reading_cancel")

    override fun trackPaidTrialSubmit(context: Context) = event("paid_trial_submit")

    override fun trackTopicLandingPage(context: Context) = event("topic_landing_page")

    override fun trackWeather(screen: String, context: Context) = event("weather") {
        put("screen", screen)
    }

    override fun trackSettingsNightmode(on: Boolean, context: Context) = event("settings_nightmode") {
        put("on", on)
    }

    override fun trackSettings(screen: String?, context: Context) = event("settings") {
        put("screen", screen)
    }

    /**
     * Both counts go out as Ints, zero included.
     */
    override fun trackSearchScreen(context: Context, searchQuery: String, contentResults: Int, sectionResults: Int) = event("search_screen") {
        put("search_query", searchQuery)
        put("content_results", contentResults)
        put("section_results", sectionResults)
    }

    override fun trackOfflineReadingStartOnLaunch(context: Context) = event("offline_reading_start_on_launch")

    override fun trackOfflineReadingStartOnLaunchTurnedOn(context: Context) = event("offline_reading_start_on_launch_turned_on")

    override fun trackOfflineReadingStartOnLaunchTurnedOff(context: Context) = event("offline_reading_start_on_launch_turned_off")

    /**
     * The id goes out as a Long and completion_percent as an Int.
     */
    override fun trackVideoCompletion(completionPercent: Int, title: String, id: Long, context: Context) = event("video_completion") {
        put("completion_percent", completionPercent)
        put("title", title)
        put("id", id)
    }

    override fun trackInAppBrowserEvent(section: String, context: Context) = event("in_app_browser_event") {
        put("section", section)
    }

    override fun trackAdFreeDialogAction(context: Context, status: String) = event("ad_free_dialog_action") {
        put("status", status)
    }

    override fun trackAdFreeModalAction(context: Context, status: String) = event("ad_free_modal_action") {
        put("status", status)
    }

    /**
     * count is sent as an Int, even when it is zero.
     */
    override fun trackAdFreeToastAction(context: Context, status: String, contentType: String, count: Int) = event("ad_free_toast_action") {
        put("status", status)
        put("content_type", contentType)
        put("count", count)
    }

}
