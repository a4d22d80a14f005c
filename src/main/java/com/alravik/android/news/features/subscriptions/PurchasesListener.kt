/*
 * Reacts to the subscription manager finishing or failing its purchase initialization. It
 * refreshes the ad-free prompt flags, the feature-support tags and the stored session in which the
 * user became premium-capable. Both callbacks run the same handlePurchases step. On success it
 * also resets Adjust duration tracking when subscription access is missing, and crossword duration
 * tracking when puzzle access is missing but a crossword purchase time was stored. All state is
 * shared through preferences and SubscriptionManager queries, so results depend on those stores as
 * they are when the callback fires.
 */
package com.alravik.android.news.features.subscriptions

import android.content.Context
import com.android.billingclient.api.Purchase
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.utils.addFeatureSupport
import com.alravik.android.news.utils.removeFeatureSupport
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.news.features.local_storage.PreferencesManager as NewsPreferencesManager

/**
 * Listener for the [SubscriptionManager] purchase initialization.
 */
class PurchasesListener(val context: Context): SubscriptionManager.PurchaseInitializationListener {
    override fun onPurchasesInitialized(purchases: List<Purchase>) {
        // Runs the same bookkeeping as the failure path before the success-only analytics resets
        // below.
        handlePurchases()

        if (!SubscriptionManager.hasSubscriptionAccess(context)) {
            AnalyticsUtility.resetAdjustDurationTracking(context)
        }

        if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.Puzzle.id)) {
            val puzzlePurchaseTime = PreferencesManager.getCrosswordPurchaseTimeMillis(context)

            // A stored time above -1 means a crossword purchase time was recorded, and only then
            // is crossword tracking reset; -1 skips it.
            if (puzzlePurchaseTime > -1) {
                AnalyticsUtility.resetAdjustCrosswordDurationTracking(context)
            }
        }
    }

    override fun onInitializationFailed() {
        // On failure the flags and tags are still refreshed, but no analytics tracking is reset.
        handlePurchases()
    }

    private fun handlePurchases() {
        // The else-if makes the modal and the toast exclusive here: in a modal session the toast
        // flag is not set even if a toast session also matches.
        if (FrontUtils.isAdFreeModalSession(context)) {
            NewsPreferencesManager.setAdFreeModalToDisplay(context, true)
        }
        else if (FrontUtils.isPrimaryAdFreeToastSession(context)
            || FrontUtils.isSecondaryAdFreeToastSession(context)) {
            NewsPreferencesManager.setAdFreeToastToDisplay(context, true)
        }

        if (SubscriptionManager.isFeatureActive(SubscriptionFeature.AdFree.id)) {
            if (AtomsConfiguration.isFeaturePurchasable(SubscriptionFeature.AdFree.id)) {
                addFeatureSupport("Device capable of subscribing to Ad-Free")
            }

            // Keeps the "notAdFree" tag in step with current access: it is added without ad-free
            // access and removed with it.
            if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)) {
                addFeatureSupport("notAdFree")
            }
            else {
                removeFeatureSupport("notAdFree")
            }
        }

        // Sentinel stored when no acquisition session is recorded.
        val defaultNum = -1

        val currSession = NewsPreferencesManager.getLaunchCounterSinceUpgrade(context)
        val prevSession = NewsPreferencesManager.getSessionUserAcquiredPremium(context)
        val isCapable = SubscriptionManager.hasSubscriptionAccess(context)
        val isSubscribed = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)

        // Records the current launch counter the first time the user is capable but not ad-free
        // subscribed, e.g. currSession 5 with prevSession -1 stores 5; the return skips the
        // clearing check.
        if (!isSubscribed && isCapable && prevSession == defaultNum) {
            NewsPreferencesManager.setSessionUserAcquiredPremium(context, currSession)
            return
        }

        // Resets to -1 once the user subscribes to ad-free or loses subscription access; a stored
        // session for a user who is still capable and unsubscribed is left unchanged.
        if ((isSubscribed || !isCapable) && prevSession != defaultNum) {
            NewsPreferencesManager.setSessionUserAcquiredPremium(context, defaultNum)
        }
    }
}
