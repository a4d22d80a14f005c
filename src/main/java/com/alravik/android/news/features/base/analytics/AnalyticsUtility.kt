package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.BuildConfig
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionTracker
import com.alravik.android.utils.AnalyticsService
import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.alravik.android.content.utils.prefs.PreferencesManager as ContentPreferencesManager

/**
 * The app's analytics: Google Analytics (Firebase Analytics) and Adjust.
 *
 * Subscription and crossword durations are reported to Adjust once per whole month (30 days) of
 * subscription, counted from the purchase (or from the first config load that saw the access).
 */
class AnalyticsUtility {
    /**
     * Everything here lives in one companion object, so screenName, the card flags and
     * loadMorePositions are shared by the whole process.
     */
    companion object : AnalyticsEvents(), AnalyticsService {
    /**
     * The L keeps this in Long: 30 days is 2,592,000,000 ms, more than Int.MAX_VALUE
     * (2,147,483,647), so Int arithmetic would overflow.
     */
    private const val MONTH_MILLIS = 30L * 24 * 60 * 60 * 1000
    /**
     * Marks "no start recorded". The reset methods store it, and trackSubscriptionDuration and the
     * crossword check compare against it.
     */
    private const val NO_TIME = -1L

    /** Firebase limits: user property values 36 characters, event parameter values 100. */
    private const val USER_PROPERTY_MAX_LENGTH = 36
    private const val PARAM_MAX_LENGTH = 100

    private const val EVENT_REPORT_SPLIT = "report_split"
    private const val PARAM_VARIANTS = "variants"
    private const val EVENT_TRACK_ACTION = "track_action"
    private const val PARAM_ACTION = "action"
    private const val PARAM_CONTENT_ID = "content_id"
    private const val PARAM_CONTENT_TYPE = "content_type"
    private const val PARAM_ARTICLE_ID = "article_id"
    private const val PARAM_ALERT_MESSAGE = "alert_message"
    private const val PARAM_ALERT_ID = "alert_id"
    private const val USER_PROPERTY_ADJUST_CAMPAIGN = "adjust_campaign_id"
    private const val ADJUST_PARAM_MONTHS = "months"
    private const val PARAM_SCREEN_NAME = "screen_name"
    private const val PARAM_MODULE = "module"
    private const val PARAM_PLACEMENT = "content_tag_placement"
    private const val PARAM_NEWSLETTER = "newsletter"
    private const val PARAM_VALIDATION = "validation"
    private const val PARAM_FAILURE_REASON = "failure_reason"
    private const val PARAM_ALERT_LABEL = "alert_label"
    private const val PARAM_PROMPT_TEXT = "prompt_text"
    private const val PARAM_MESSAGE_TEXT = "message_text"
    private const val PARAM_DURATION = "duration"
    private const val PARAM_POSITION = "position"
    private const val PARAM_PLAYER_TYPE = "player_type"
    private const val PARAM_VIDEO_PRESENT = "video_present"
    private const val PARAM_CST = "cst"
    private const val PARAM_SECTION = "section"
    private const val PARAM_SUBSECTION = "subsection"
    private const val PARAM_LEAGUE = "league"
    private const val PARAM_COUNT = "count"
    private const val PARAM_TOPICS_ALERT = "topics_alert"
    private const val PARAM_CATEGORY = "category"
    private const val EVENT_MODULE_IMPRESSION = "module_impression"
    private const val EVENT_MODULE_DISMISS = "module_dismiss"
    private const val EVENT_MODULE_ARTICLE_TAP = "module_article_tap"
    private const val EVENT_MODULE_LOGO_TAP = "module_logo_tap"
    private const val EVENT_MODULE_MANAGE_TAP = "module_manage_tap"
    private const val EVENT_CATCH_UP_MODULE = "catch_up_module"
    private const val EVENT_NEWSLETTER_SIGNUP = "newsletter_signup"
    private const val EVENT_NOTIFICATION_RECOMMENDATION_OPT_IN = "notification_recommendation_opt_in"
    private const val EVENT_IN_APP_MESSAGE = "in_app_message"
    private const val EVENT_HEAR_THE_STORY_START = "hear_the_story_start"
    private const val EVENT_HEAR_THE_STORY_STOP = "hear_the_story_stop"
    private const val EVENT_HEAR_THE_STORY_EXPANDED = "hear_the_story_expanded"
    private const val EVENT_NAV_SECTION_TAP = "nav_section_tap"
    private const val EVENT_COACHES_POLL = "coaches_poll"
    private const val EVENT_CONTINUOUS_LOAD_MORE = "continuous_load_more"
    private const val EVENT_BIG_STORY_ARTICLE = "big_story_article"
    private const val EVENT_LOCAL_PROMO_CLOSED = "local_promo_closed"
    private const val EVENT_LOCAL_PROMO_SELECTED = "local_promo_selected"
    private const val EVENT_PUSH_ALERT_TAP = "push_alert_tap"
    private const val EVENT_PUSH_ALERT_ACTION = "push_alert_action"

    /** Null until initFirebaseAnalytics, and on Amazon builds, where nothing goes to Google Analytics. */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /** Starts duration tracking from the purchase itself. */
    @JvmStatic
    val subscriptionTracker: SubscriptionTracker = object : SubscriptionTracker() {
        override fun onSubscribe(context: Context, sku: String, orderId: String, skuDetails: SkuDetails?) {
            // A new purchase restarts the count from now with nothing reported, so months of an
            // earlier subscription are not counted again.
            PreferencesManager.setAdjustSubscriptionStartTime(context, System.currentTimeMillis())
            PreferencesManager.setAdjustSubscriptionMonthsTracked(context, 0)
        }

        override fun onSubscribe(featureName: String, context: Context, sku: String, orderId: String, skuDetails: SkuDetails?) {
            // Only a Puzzle purchase starts crossword tracking. Other features are ignored here.
            if (featureName == SubscriptionFeature.Puzzle.id) {
                ContentPreferencesManager.setCrosswordPurchaseTimeMillis(context, System.currentTimeMillis())
                PreferencesManager.setAdjustCrosswordMonthsTracked(context, 0)
            }
        }
    }

    @JvmStatic
    override fun initFirebaseAnalytics(context: Context) {
        // The application context keeps the analytics instance from holding an Activity.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
    }

    /**
     * Sends Adjust the months of subscription (and of crossword access) not reported yet, when
     * Adjust is on. A subscription seen for the first time starts counting now.
     */
    @JvmStatic
    override fun trackSubscriptionDuration(context: Context) {
        val appConfig = ApplicationConfiguration.getAppConfig(context)
        // Returns before anything is stored, so a subscription first seen while Adjust is off
        // starts its count on the first call with Adjust on.
        if (!appConfig.isAdjustEnabled(context)) {
            return
        }
        val now = System.currentTimeMillis()

        if (SubscriptionManager.hasSubscriptionAccess(context)) {
            var start = PreferencesManager.getAdjustSubscriptionStartTime(context)
            // A subscription first seen here starts at now, so this call gives 0 months and the
            // first report comes 30 days on.
            if (start == NO_TIME) {
                start = now
                PreferencesManager.setAdjustSubscriptionStartTime(context, start)
            }
            // Integer division keeps whole 30-day months only: 65 days gives 2, 29 days gives 0.
            // After a long gap without this call, one event carries the new total (for example 3
            // after 1) and the months in between are never sent singly.
            val months = ((now - start) / MONTH_MILLIS).toInt()
            if (months > PreferencesManager.getAdjustSubscriptionMonthsTracked(context)) {
                trackAdjustDuration(context, appConfig, R.string.adjustSubscriptionDurationKey, months)
                // Stored even when trackAdjustDuration found no token and sent nothing, so a month
                // passed that way is not sent later.
                PreferencesManager.setAdjustSubscriptionMonthsTracked(context, months)
            }
        }

        val crosswordPurchase = ContentPreferencesManager.getCrosswordPurchaseTimeMillis(context)
        // Needs a purchase time saved by subscriptionTracker. Unlike the subscription, no start is
        // set here, so crossword access with no recorded purchase sends nothing.
        if (crosswordPurchase != NO_TIME && SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.Puzzle.id)) {
            val months = ((now - crosswordPurchase) / MONTH_MILLIS).toInt()
            if (months > PreferencesManager.getAdjustCrosswordMonthsTracked(context)) {
                trackAdjustDuration(context, appConfig, R.string.adjustCrosswordDurationKey, months)
                PreferencesManager.setAdjustCrosswordMonthsTracked(context, months)
            }
        }
    }

    /** The subscription is gone: the next one counts its months from its own start. */
    @JvmStatic
    override fun resetAdjustDurationTracking(context: Context) {
        // Start and month count are cleared together, so a later subscription is not compared with
        // the old count.
        PreferencesManager.setAdjustSubscriptionStartTime(context, NO_TIME)
        PreferencesManager.setAdjustSubscriptionMonthsTracked(context, 0)
    }

    /** Crossword access is gone: the purchase time is cleared, so a later purchase counts anew. */
    @JvmStatic
    override fun resetAdjustCrosswordDurationTracking(context: Context) {
        // With the purchase time cleared, trackSubscriptionDuration skips crossword reporting
        // until the next Puzzle purchase.
        ContentPreferencesManager.setCrosswordPurchaseTimeMillis(context, NO_TIME)
        PreferencesManager.setAdjustCrosswordMonthsTracked(context, 0)
    }

    /** Gives Google Analytics the Adjust campaign the install came from, once it is known and when it changes. */
    @JvmStatic
    override fun gaAdjustCampaignId(context: Context) {
        val campaign = Adjust.getAttribution()?.campaign
        // Returns on a missing or empty campaign, and on the one already stored, so the user
        // property is set only when the campaign changes.
        if (campaign.isNullOrEmpty() || campaign == PreferencesManager.getAdjustCampaignId(context)) {
            return
        }
        // Stored before the Firebase call, so while firebaseAnalytics is null the campaign is
        // still remembered and is not set again once Firebase is up.
        PreferencesManager.setAdjustCampaignId(context, campaign)
        // Cut to Firebase's 36-character limit for user property values.
        firebaseAnalytics?.setUserProperty(USER_PROPERTY_ADJUST_CAMPAIGN, campaign.take(USER_PROPERTY_MAX_LENGTH))
    }

    /** Reports the A/B test variants this user is in, for example "abtest_MP2610|true,abtest_MP2727|b". */
    @JvmStatic
    fun gaReportSplit(context: Context, variants: String) {
        // Variants beyond 100 characters are cut, so the last ones in a long list are lost.
        firebaseAnalytics?.logEvent(EVENT_REPORT_SPLIT, Bundle().apply {
            putString(PARAM_VARIANTS, variants.take(PARAM_MAX_LENGTH))
        })
    }

    /**
     * A user action such as "alerts|bn|on". Firebase event names allow no "|", so the action is
     * the parameter of one "track_action" event.
     */
    @JvmStatic
    override fun trackAction(action: String, context: Context) {
        firebaseAnalytics?.logEvent(EVENT_TRACK_ACTION, Bundle().apply {
            putString(PARAM_ACTION, action.take(PARAM_MAX_LENGTH))
        })
    }

    /**
     * A launch event such as "app_launch" or "notifications_push_launch", with whichever of the
     * content, article id, alert message and alert id are given.
     */
    @JvmStatic
    override fun uaCustomEvent(context: Context, content: Content?, articleId: String?, eventName: String,
                      alertMessage: String?, alertId: String?) {
        // eventName is passed as given. Only the parameter values are cut to 100 characters.
        firebaseAnalytics?.logEvent(eventName, Bundle().apply {
            content?.id?.let { putString(PARAM_CONTENT_ID, it.take(PARAM_MAX_LENGTH)) }
            content?.contentType?.let { putString(PARAM_CONTENT_TYPE, it.canonicalName) }
            articleId?.let { putString(PARAM_ARTICLE_ID, it.take(PARAM_MAX_LENGTH)) }
            alertMessage?.let { putString(PARAM_ALERT_MESSAGE, it.take(PARAM_MAX_LENGTH)) }
            alertId?.let { putString(PARAM_ALERT_ID, it.take(PARAM_MAX_LENGTH)) }
        })
    }

    /** The paywall ("roadblock") the user is in; cleared when the offer screen closes. */
    private var roadblockName: String = ""

    @JvmStatic
    override fun setRoadblockName(name: String) {
        roadblockName = name
    }

    /** Firebase caps event parameter values at 100 characters: longer string values are cut. */
    @JvmStatic
    override fun gaParamMaxLengthCheck(params: Bundle): Bundle = Bundle(params).apply {
        // Only values of existing keys are replaced, so the key set being walked keeps its size.
        // Non-String values (longs, booleans, item arrays) pass unchanged. Changes go into the
        // copy, not into the caller's Bundle.
        for (key in keySet()) {
            (get(key) as? String)?.let { if (it.length > PARAM_MAX_LENGTH) putString(key, it.take(PARAM_MAX_LENGTH)) }
        }
    }

    /** GA4 view_item_list of the offers shown; [sku] is the one preselected. */
    @JvmStatic
    override fun gaSubscriptionImpression(context: Context, sku: String?, listName: String, publication: String?,
                                 entryPoint: String, vararg items: Bundle) {
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, listName)
            putString(FirebaseAnalytics.Param.ITEM_LIST_ID, entryPoint.take(PARAM_MAX_LENGTH))
            sku?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it.take(PARAM_MAX_LENGTH)) }
            publication?.let { putString(FirebaseAnalytics.Param.ITEM_BRAND, it.take(PARAM_MAX_LENGTH)) }
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, items)
        })
    }

    /** GA4 select_item: the offer [sku] was chosen on the [listName] screen. */
    @JvmStatic
    override fun gaSubscriptionClick(context: Context, sku: String, listName: String, publication: String?) {
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, listName)
            putString(FirebaseAnalytics.Param.ITEM_ID, sku.take(PARAM_MAX_LENGTH))
            publication?.let { putString(FirebaseAnalytics.Param.ITEM_BRAND, it.take(PARAM_MAX_LENGTH)) }
        })
    }

    /** GA4 view_promotion of a promotion ([creative] text in [slot]) offering [sku]. */
    @JvmStatic
    override fun gaPromotionImpression(context: Context, sku: String?, creative: String, slot: String) {
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.VIEW_PROMOTION, Bundle().apply {
            sku?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it.take(PARAM_MAX_LENGTH)) }
            putString(FirebaseAnalytics.Param.CREATIVE_NAME, creative.take(PARAM_MAX_LENGTH))
            putString(FirebaseAnalytics.Param.CREATIVE_SLOT, slot.take(PARAM_MAX_LENGTH))
        })
    }

    /** An event such as "abandonmessage|display"; sent as a track_action like [trackAction]. */
    @JvmStatic
    override fun trackGenericEvent(event: String, context: Context) = trackAction(event, context)

    /** The Adjust event whose token is the config's "adjust" entry named by [keyRes]; none: nothing sent. */
    @JvmStatic
    override fun trackAdjustEvent(context: Context, keyRes: Int) {
        // Without a config token for this key, the event is dropped silently.
        val token = ApplicationConfiguration.getAppConfig(context).adjustTokens[context.getString(keyRes)] ?: return
        Adjust.trackEvent(AdjustEvent(token))
    }

    /** The screen the reader is on (for example "saved"), sent with the module events. */
    private var screenName: String = ""

    @JvmStatic
    override fun setScreenName(screenName: String) {
        this.screenName = screenName
    }

    /** The kind of front card the reader opened last: media or text, large, boosted. */
    private var originatingCardIsMedia = false
    private var originatingCardIsLarge = false
    private var originatingCardIsBoosted = false

    @JvmStatic
    override fun setOriginatingFrontCardContext(isMedia: Boolean, isLarge: Boolean, isBoosted: Boolean) {
        originatingCardIsMedia = isMedia
        originatingCardIsLarge = isLarge
        originatingCardIsBoosted = isBoosted
    }

    /** The place of each content loaded by a front's continuous load more, by content id (1 is the first). */
    private val loadMorePositions = HashMap<String, Int>()

    @JvmStatic
    override fun setLoadMorePosition(id: String, position: Int) {
        // A later position for the same id replaces the earlier one.
        loadMorePositions[id] = position
    }

    /** Logs [event] with the parameters of [params] and the current screen, values cut to Firebase's limit. */
    private fun logEvent(event: String, params: Bundle.() -> Unit = {}) {
        // The screen name goes in before params(), so a key the caller also sets wins. trackFront
        // puts FirebaseAnalytics.Param.SCREEN_NAME, which is "screen_name", so its pageName
        // replaces the stored screen for that event.
        firebaseAnalytics?.logEvent(event, gaParamMaxLengthCheck(Bundle().apply {
            // An empty screen name is left out rather than sent as "".
            if (screenName.isNotEmpty()) putString(PARAM_SCREEN_NAME, screenName)
            params()
        }))
    }

    private fun Bundle.putContent(content: Content?) {
        // No cutting here: every caller goes through logEvent, whose gaParamMaxLengthCheck cuts
        // long values.
        content?.id?.let { putString(PARAM_CONTENT_ID, it) }
        content?.contentType?.let { putString(PARAM_CONTENT_TYPE, it.canonicalName) }
    }

    /** A front module (for example "yourSections", "premium" or a newsletter's) was shown. */
    @JvmStatic
    override fun gaModuleImpression(context: Context, module: String) = logEvent(EVENT_MODULE_IMPRESSION) {
        putString(PARAM_MODULE, module)
    }

    /** A front row showing an augmented-reality (VR video) story was shown. */
    @JvmStatic
    fun gaARModuleImpression(context: Context, newsListItem: NewsListViewModel.NewsListItem) {
        // Rows that are not content items, and content other than VRVIDEO, log nothing.
        val content = (newsListItem as? NewsListViewModel.NewsListContentItem)?.content ?: return
        if (content.contentType == Content.ContentType.VRVIDEO) gaModuleImpression(context, "arModule")
    }

    /** The reader closed a front module. */
    @JvmStatic
    override fun gaModuleDismiss(context: Context, module: String) = logEvent(EVENT_MODULE_DISMISS) {
        putString(PARAM_MODULE, module)
    }

    /** A content (or a topic, with no content) was tapped in a front module, for example "premium|1". */
    @JvmStatic
    override fun gaModuleArticleTap(context: Context, module: String, content: Content?) = logEvent(EVENT_MODULE_ARTICLE_TAP) {
        putString(PARAM_MODULE, module)
        putContent(content)
    }

    /** A logo of the personalized sports navigation was tapped: "topic - slot". */
    @JvmStatic
    override fun gaModuleLogoTap(context: Context, contentTagPlacement: String) = logEvent(EVENT_MODULE_LOGO_TAP) {
        putString(PARAM_PLACEMENT, contentTagPlacement)
    }

    /** The personalized sports navigation's manage button was tapped. */
    @JvmStatic
    override fun gaModuleManageTap(context: Context) = logEvent(EVENT_MODULE_MANAGE_TAP)

    /** The "you're caught up" module was reached. */
    @JvmStatic
    override fun gaCatchUpModule(context: Context) = logEvent(EVENT_CATCH_UP_MODULE)

    /** A newsletter sign-up from a front module; [validation] "fail" with its reason when it failed. */
    @JvmStatic
    override fun gaNewsletterSignup(context: Context, moduleName: String, newsletterName: String, validation: String?, failureReason: String?) =
        logEvent(EVENT_NEWSLETTER_SIGNUP) {
            putString(PARAM_MODULE, moduleName)
            putString(PARAM_NEWSLETTER, newsletterName)
            validation?.let { putString(PARAM_VALIDATION, it) }
            failureReason?.let { putString(PARAM_FAILURE_REASON, it) }
        }

    /** The reader turned on the alerts channel a prompt suggested. */
    @JvmStatic
    override fun gaNotificationRecomendationOptIn(applicationContext: Context, alert_label: String, prompt_text: String) =
        logEvent(EVENT_NOTIFICATION_RECOMMENDATION_OPT_IN) {
            putString(PARAM_ALERT_LABEL, alert_label)
            putString(PARAM_PROMPT_TEXT, prompt_text)
        }

    /** An in-app message was shown, with its text. */
    @JvmStatic
    override fun gaInAppMessage(context: Context, messageText: String) = logEvent(EVENT_IN_APP_MESSAGE) {
        putString(PARAM_MESSAGE_TEXT, messageText)
    }

    /** "Hear the story": the audio of [content] started; [duration] in milliseconds. */
    @JvmStatic
    override fun gaHearTheStoryStart(context: Context, content: Content, duration: Long) = logEvent(EVENT_HEAR_THE_STORY_START) {
        putContent(content)
        putLong(PARAM_DURATION, duration)
    }

    /** "Hear the story" stopped in the full or mini player at [currentPosition] of [duration] (milliseconds). */
    @JvmStatic
    override fun gaHearTheStoryStop(context: Context, content: Content, playerType: String, currentPosition: Long, duration: Long) =
        logEvent(EVENT_HEAR_THE_STORY_STOP) {
            putContent(content)
            putString(PARAM_PLAYER_TYPE, playerType)
            putLong(PARAM_POSITION, currentPosition)
            putLong(PARAM_DURATION, duration)
        }

    /** "Hear the story": the player was expanded to its full form. */
    @JvmStatic
    override fun gaHearTheStoryExpanded(context: Context, content: Content) = logEvent(EVENT_HEAR_THE_STORY_EXPANDED) {
        putContent(content)
    }

    /** A front was shown: a screen view of [pageName], saying whether it holds video. */
    @JvmStatic
    override fun trackFront(pageName: String, isVideoPresent: Boolean, context: Context, cst: String?) =
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, pageName)
            putBoolean(PARAM_VIDEO_PRESENT, isVideoPresent)
            cst?.let { putString(PARAM_CST, it) }
        }

    /** A section (and subsection) of the navigation was tapped. */
    @JvmStatic
    override fun trackNavSectionTap(section: String?, subsection: String?, context: Context) = logEvent(EVENT_NAV_SECTION_TAP) {
        section?.let { putString(PARAM_SECTION, it) }
        subsection?.let { putString(PARAM_SUBSECTION, it) }
    }

    /** The coaches poll of a league was shown. */
    @JvmStatic
    override fun trackCoachesPoll(league: String, context: Context) = logEvent(EVENT_COACHES_POLL) {
        putString(PARAM_LEAGUE, league)
    }

    /** A front's continuous load more added [count] contents. */
    @JvmStatic
    override fun trackContinuousLoadMore(context: Context, count: Int) = logEvent(EVENT_CONTINUOUS_LOAD_MORE) {
        putInt(PARAM_COUNT, count)
    }

    /** A big-story article at [position] of its block (0 the hero) was opened. */
    @JvmStatic
    override fun trackBigStoryArticle(context: Context, position: Int) = logEvent(EVENT_BIG_STORY_ARTICLE) {
        putInt(PARAM_POSITION, position)
    }

    /** The local-publications promo was closed. */
    @JvmStatic
    override fun trackLocalPromoClosed(context: Context) = logEvent(EVENT_LOCAL_PROMO_CLOSED)

    /** The local-publications promo's choice of publications was opened. */
    @JvmStatic
    override fun trackLocalPromoSelected(context: Context) = logEvent(EVENT_LOCAL_PROMO_SELECTED)

    /** A push alert was tapped; [isTopicsAlert] for an alert of a followed topic. */
    @JvmStatic
    override fun trackPushAlertTap(alertId: String?, articleId: String?, alertMessage: String?, isTopicsAlert: Boolean,
                          context: Context, category: String?) = logEvent(EVENT_PUSH_ALERT_TAP) {
        putPushAlert(alertId, articleId, alertMessage, isTopicsAlert, category)
    }

    /** One of a push alert's actions (for example "save" or "mytopics") was used. */
    @JvmStatic
    override fun trackPushAlertAction(alertId: String?, articleId: String?, alertMessage: String?, isTopicsAlert: Boolean,
                             action: String, context: Context, category: String?) = logEvent(EVENT_PUSH_ALERT_ACTION) {
        putPushAlert(alertId, articleId, alertMessage, isTopicsAlert, category)
        putString(PARAM_ACTION, action)
    }

    private fun Bundle.putPushAlert(alertId: String?, articleId: String?, alertMessage: String?, isTopicsAlert: Boolean, category: String?) {
        alertId?.let { putString(PARAM_ALERT_ID, it) }
        articleId?.let { putString(PARAM_ARTICLE_ID, it) }
        alertMessage?.let { putString(PARAM_ALERT_MESSAGE, it) }
        // Always present, so false is reported explicitly rather than left out.
        putBoolean(PARAM_TOPICS_ALERT, isTopicsAlert)
        // A null or empty category is left out, while topics_alert is always sent.
        category?.takeIf { it.isNotEmpty() }?.let { putString(PARAM_CATEGORY, it) }
    }

    /** The token is the config's "adjust" entry named by [keyRes]; without one nothing is sent. */
    private fun trackAdjustDuration(context: Context, appConfig: ApplicationConfiguration, keyRes: Int, months: Int) {
        // Same lookup as trackAdjustEvent. appConfig is passed in so the caller's already loaded
        // configuration is reused.
        val token = appConfig.adjustTokens[context.getString(keyRes)] ?: return
        Adjust.trackEvent(AdjustEvent(token).apply {
            // Adjust callback parameters are strings, so the count is sent as text, for example
            // "3".
            addCallbackParameter(ADJUST_PARAM_MONTHS, months.toString())
        })
    }

    /**
     * Goes through logEvent, so the current screen name is added and String values are cut to 100
     * characters. A "screen_name" in params replaces the stored one.
     */
    override fun logAnalyticsEvent(event: String, params: Bundle) = logEvent(event) { putAll(params) }

    override fun setAnalyticsUserProperty(name: String, value: String?) {
        // Values are cut to 36 characters. A null value goes to Firebase as is, which removes the
        // property.
        firebaseAnalytics?.setUserProperty(name, value?.take(USER_PROPERTY_MAX_LENGTH))
    }

    @JvmStatic
    override fun getLoadMorePosition(id: String): Int = loadMorePositions[id] ?: 0

    /** Starts Adjust with the app's token, in the sandbox unless the build is the release one. */
    @JvmStatic
    override fun initAdjust(context: Context) {
        // Only the exact build type "release" reports to production. Every other build type goes
        // to the sandbox.
        val environment = if (BuildConfig.BUILD_TYPE == "release") AdjustConfig.ENVIRONMENT_PRODUCTION else AdjustConfig.ENVIRONMENT_SANDBOX
        // The application context, since Adjust keeps the config beyond the calling component.
        Adjust.onCreate(AdjustConfig(context.applicationContext, context.getString(R.string.adjust_app_token), environment))
    }
}
}
