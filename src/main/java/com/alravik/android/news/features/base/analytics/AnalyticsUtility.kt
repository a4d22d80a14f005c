package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionTracker
import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.alravik.android.content.utils.prefs.PreferencesManager as ContentPreferencesManager

/**
 * The app's analytics: Google Analytics (Firebase Analytics) and Adjust.
 *
 * Subscription and crossword durations are reported to Adjust once per whole month (30 days) of
 * subscription, counted from the purchase (or from the first config load that saw the access).
 */
object AnalyticsUtility {
    private const val MONTH_MILLIS = 30L * 24 * 60 * 60 * 1000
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

    /** Null until initFirebaseAnalytics, and on Amazon builds, where nothing goes to Google Analytics. */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /** Starts duration tracking from the purchase itself. */
    @JvmStatic
    val subscriptionTracker: SubscriptionTracker = object : SubscriptionTracker() {
        override fun onSubscribe(context: Context, sku: String, orderId: String, skuDetails: SkuDetails?) {
            PreferencesManager.setAdjustSubscriptionStartTime(context, System.currentTimeMillis())
            PreferencesManager.setAdjustSubscriptionMonthsTracked(context, 0)
        }

        override fun onSubscribe(featureName: String, context: Context, sku: String, orderId: String, skuDetails: SkuDetails?) {
            if (featureName == SubscriptionFeature.Puzzle.id) {
                ContentPreferencesManager.setCrosswordPurchaseTimeMillis(context, System.currentTimeMillis())
                PreferencesManager.setAdjustCrosswordMonthsTracked(context, 0)
            }
        }
    }

    @JvmStatic
    fun initFirebaseAnalytics(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
    }

    /**
     * Sends Adjust the months of subscription (and of crossword access) not reported yet, when
     * Adjust is on. A subscription seen for the first time starts counting now.
     */
    @JvmStatic
    fun trackSubscriptionDuration(context: Context) {
        val appConfig = ApplicationConfiguration.getAppConfig(context)
        if (!appConfig.isAdjustEnabled(context)) {
            return
        }
        val now = System.currentTimeMillis()

        if (SubscriptionManager.hasSubscriptionAccess(context)) {
            var start = PreferencesManager.getAdjustSubscriptionStartTime(context)
            if (start == NO_TIME) {
                start = now
                PreferencesManager.setAdjustSubscriptionStartTime(context, start)
            }
            val months = ((now - start) / MONTH_MILLIS).toInt()
            if (months > PreferencesManager.getAdjustSubscriptionMonthsTracked(context)) {
                trackAdjustDuration(context, appConfig, R.string.adjustSubscriptionDurationKey, months)
                PreferencesManager.setAdjustSubscriptionMonthsTracked(context, months)
            }
        }

        val crosswordPurchase = ContentPreferencesManager.getCrosswordPurchaseTimeMillis(context)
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
    fun resetAdjustDurationTracking(context: Context) {
        PreferencesManager.setAdjustSubscriptionStartTime(context, NO_TIME)
        PreferencesManager.setAdjustSubscriptionMonthsTracked(context, 0)
    }

    /** Crossword access is gone: the purchase time is cleared, so a later purchase counts anew. */
    @JvmStatic
    fun resetAdjustCrosswordDurationTracking(context: Context) {
        ContentPreferencesManager.setCrosswordPurchaseTimeMillis(context, NO_TIME)
        PreferencesManager.setAdjustCrosswordMonthsTracked(context, 0)
    }

    /** Gives Google Analytics the Adjust campaign the install came from, once it is known and when it changes. */
    @JvmStatic
    fun gaAdjustCampaignId(context: Context) {
        val campaign = Adjust.getAttribution()?.campaign
        if (campaign.isNullOrEmpty() || campaign == PreferencesManager.getAdjustCampaignId(context)) {
            return
        }
        PreferencesManager.setAdjustCampaignId(context, campaign)
        firebaseAnalytics?.setUserProperty(USER_PROPERTY_ADJUST_CAMPAIGN, campaign.take(USER_PROPERTY_MAX_LENGTH))
    }

    /** Reports the A/B test variants this user is in, for example "abtest_MP2610|true,abtest_MP2727|b". */
    @JvmStatic
    fun gaReportSplit(context: Context, variants: String) {
        firebaseAnalytics?.logEvent(EVENT_REPORT_SPLIT, Bundle().apply {
            putString(PARAM_VARIANTS, variants.take(PARAM_MAX_LENGTH))
        })
    }

    /**
     * A user action such as "alerts|bn|on". Firebase event names allow no "|", so the action is
     * the parameter of one "track_action" event.
     */
    @JvmStatic
    fun trackAction(action: String, context: Context) {
        firebaseAnalytics?.logEvent(EVENT_TRACK_ACTION, Bundle().apply {
            putString(PARAM_ACTION, action.take(PARAM_MAX_LENGTH))
        })
    }

    /**
     * A launch event such as "app_launch" or "notifications_push_launch", with whichever of the
     * content, article id, alert message and alert id are given.
     */
    @JvmStatic
    fun uaCustomEvent(context: Context, content: Content?, articleId: String?, eventName: String,
                      alertMessage: String?, alertId: String?) {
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
    fun setRoadblockName(name: String) {
        roadblockName = name
    }

    /** Firebase caps event parameter values at 100 characters: longer string values are cut. */
    @JvmStatic
    fun gaParamMaxLengthCheck(params: Bundle): Bundle = Bundle(params).apply {
        for (key in keySet()) {
            (get(key) as? String)?.let { if (it.length > PARAM_MAX_LENGTH) putString(key, it.take(PARAM_MAX_LENGTH)) }
        }
    }

    /** GA4 view_item_list of the offers shown; [sku] is the one preselected. */
    @JvmStatic
    fun gaSubscriptionImpression(context: Context, sku: String?, listName: String, publication: String?,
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
    fun gaSubscriptionClick(context: Context, sku: String, listName: String, publication: String?) {
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, listName)
            putString(FirebaseAnalytics.Param.ITEM_ID, sku.take(PARAM_MAX_LENGTH))
            publication?.let { putString(FirebaseAnalytics.Param.ITEM_BRAND, it.take(PARAM_MAX_LENGTH)) }
        })
    }

    /** GA4 view_promotion of a promotion ([creative] text in [slot]) offering [sku]. */
    @JvmStatic
    fun gaPromotionImpression(context: Context, sku: String?, creative: String, slot: String) {
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.VIEW_PROMOTION, Bundle().apply {
            sku?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it.take(PARAM_MAX_LENGTH)) }
            putString(FirebaseAnalytics.Param.CREATIVE_NAME, creative.take(PARAM_MAX_LENGTH))
            putString(FirebaseAnalytics.Param.CREATIVE_SLOT, slot.take(PARAM_MAX_LENGTH))
        })
    }

    /** An event such as "abandonmessage|display"; sent as a track_action like [trackAction]. */
    @JvmStatic
    fun trackGenericEvent(event: String, context: Context) = trackAction(event, context)

    /** The Adjust event whose token is the config's "adjust" entry named by [keyRes]; none: nothing sent. */
    @JvmStatic
    fun trackAdjustEvent(context: Context, keyRes: Int) {
        val token = ApplicationConfiguration.getAppConfig(context).adjustTokens[context.getString(keyRes)] ?: return
        Adjust.trackEvent(AdjustEvent(token))
    }

    /** The token is the config's "adjust" entry named by [keyRes]; without one nothing is sent. */
    private fun trackAdjustDuration(context: Context, appConfig: ApplicationConfiguration, keyRes: Int, months: Int) {
        val token = appConfig.adjustTokens[context.getString(keyRes)] ?: return
        Adjust.trackEvent(AdjustEvent(token).apply {
            addCallbackParameter(ADJUST_PARAM_MONTHS, months.toString())
        })
    }
}
