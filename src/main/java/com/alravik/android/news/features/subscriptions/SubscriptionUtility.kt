/*
 * Sets up the subscription SDK from application configuration and offers helpers to cold-start it
 * and to check for premium_plus SKUs. initialize reads the app config and passes the stored device
 * targeting id. It then either starts SubscriptionManager with feature sets, SKUs, selected
 * publications, a tracker and a PurchasesListener, or disables it when Firefly is off and ad-free
 * cannot be sold. Afterwards it sets ad-free prompt flags and feature-support tags, much as
 * PurchasesListener does once purchases load. coldStart refreshes the targeting id before
 * restarting the manager.
 */
package com.alravik.android.news.features.subscriptions

import android.content.Context
import android.util.Log
import com.alravik.android.ads.AdUtility
import com.alravik.android.configuration.entities.IabSku
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.utils.addFeatureSupport
import com.alravik.android.news.utils.removeFeatureSupport
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * Utility for subscriptions, aka, SKUs.
 */
class SubscriptionUtility {

    companion object {

        /**
         * Initialize the usage of the subscription SDK.
         */
        @JvmStatic
        fun initialize(context: Context) {
            // Convenience overload that loads the configuration itself before delegating.
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            initialize(context, appConfig)
        }

        @JvmStatic
        fun initialize(context: Context, appConfig: ApplicationConfiguration) {
            val baseUrl = appConfig.fireFlyConfig.hostname
            val uaid = appConfig.fireFlyConfig.uaid
            val featureUAID = appConfig.fireFlyConfig.featureUAID
            SubscriptionManager.setDeviceTargetingId(AdUtility.getStoredDeviceTargetingId(context))

            categorizeSkus(AtomsConfiguration.accessSkus)
            categorizeSkuMap(AtomsConfiguration.featureSkus)

            // True only when featureSkus holds a non-empty list under "ad_free"; a missing key or
            // an empty list both give false.
            val isAdFreeSubscriptionAvailable = !AtomsConfiguration.featureSkus["ad_free"].isNullOrEmpty()

            // Passes null rather than an empty set when ad freedom is disabled in the ad config.
            val adFreeFeatureSet =
                if (ApplicationConfiguration.getAdConfig(context).isAdFreedomEnabled) setOf(SubscriptionFeature.AdFree.id)
                else null

            // Case-insensitive match, so "staging" and "Staging" both select the staging
            // environment.
            val isStagingEnvironment =
                PreferencesManager.getGupEnvironmentTag(context).equals("STAGING", ignoreCase = true)

            val selectedPubs = PreferencesManager.getSelectedPublicationsList(context)

            // Starts the manager when Firefly is enabled, or when it is disabled but ad-free is
            // both enabled and has SKUs. For example, Firefly disabled with isAdFreeEnabled true
            // but no ad_free SKUs falls to disable().
            if (!appConfig.fireFlyConfig.isFireflyDisabled
                || (appConfig.isAdFreeEnabled
                        && isAdFreeSubscriptionAvailable)) {
                Log.i("179", "SubscriptionManager.initialize(publications = $selectedPubs)")
                // A new PurchasesListener is handed in to receive the initialization outcome
                // callbacks.
                SubscriptionManager.initialize(
                    context,
                    isStagingEnvironment,
                    true,
                    baseUrl,
                    appConfig.fireFlyConfig.customTabsEnabled,
                    appConfig.fireFlyConfig.useAndroidAppUrls,
                    appConfig.getDeepLinkCustomScheme(context),
                    uaid,
                    featureUAID,
                    SubscriptionFeature.addOnFeatures,
                    SubscriptionFeature.standaloneFeatures,
                    adFreeFeatureSet,
                    AtomsConfiguration.allSkus,
                    selectedPubs,
                    AnalyticsUtility.subscriptionTracker,
                    PurchasesListener(context)
                )
            }
            else {
                // If Fly and Ad Free are unavailable, explicitly disable SubscriptionManager.
                SubscriptionManager.disable()
            }

            // Unlike PurchasesListener, these are separate ifs, so the modal and the toast flags
            // can both be set in the same session.
            if (FrontUtils.isAdFreeModalSession(context)) {
                PreferencesManager.setAdFreeModalToDisplay(context, true)
            }

            if (FrontUtils.isPrimaryAdFreeToastSession(context)
                || FrontUtils.isSecondaryAdFreeToastSession(context)) {
                PreferencesManager.setAdFreeToastToDisplay(context, true)
            }

            // Evaluated right after initialize or disable, so the result reflects what the manager
            // knows at this moment; PurchasesListener repeats the same check later.
            if (SubscriptionManager.isFeatureActive(SubscriptionFeature.AdFree.id)) {
                if (AtomsConfiguration.isFeaturePurchasable(SubscriptionFeature.AdFree.id)) {
                    addFeatureSupport("Device capable of subscribing to Ad-Free")
                }

                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)) {
                    addFeatureSupport("notAdFree")
                }
                else {
                    removeFeatureSupport("notAdFree")
                }
            }
        }

        /**
         * Refresh the device targeting id and cold-start the SubscriptionManager.
         */
        @JvmStatic
        fun coldStart(context: Context) {
            // The targeting id is set before coldStart so the restarted manager sees the latest
            // stored value.
            SubscriptionManager.setDeviceTargetingId(AdUtility.getStoredDeviceTargetingId(context))
            SubscriptionManager.coldStart()
        }

        // Returns a list of all SKU strings.
        private fun categorizeSkus(skuList: List<IabSku>?) : List<String>? {
            // A null input list yields null; otherwise each IabSku is reduced to its sku string,
            // in order.
            val mappedList = skuList?.map { it.sku }

            // An empty result collapses to null, so callers get null for both a missing and an
            // empty list.
            return if (mappedList.isNullOrEmpty()) null else mappedList
        }

        // Returns a map of all SKU keys and their associated values, which are SKU strings.
        private fun categorizeSkuMap(skuListMap: Map<String, List<IabSku>>?) : Map<String, List<String>?>? {
            // A null or empty map returns null without allocating.
            if (skuListMap.isNullOrEmpty()) return null

            val mappedMap = LinkedHashMap<String, List<String>?>()

            // LinkedHashMap keeps the input key order, and each key is kept even when its list
            // maps to null.
            skuListMap.keys.forEach { skuId ->
                val skuList = skuListMap[skuId]

                val mappedSkuList = categorizeSkus(skuList)

                mappedMap[skuId] = mappedSkuList
            }

            return if (mappedMap.isEmpty()) null else mappedMap
        }

        /**
         * Used to determine whether a publication is able to support Premium Plus subscriptions or not.
         *
         * @param accessSubscriptions The access SKUs of the publication
         * @param featureSubscriptions The feature SKUs of the publication
         *
         * @return True if the publication supports Premium Plus.
         */
        @JvmStatic
        fun isPremiumSubscriptionConfigured(accessSubscriptions: List<IabSku>?, featureSubscriptions: Map<String, List<IabSku>>?) : Boolean {
            // If the passed-in access SKUs contain the "premium_plus" subscription, return true.
            val isAccessPremiumPlus = accessSubscriptions?.any { accessSku ->
                "premium_plus" in accessSku.sku
            } == true

            // Matching is by substring, so "gold_premium_plus_annual" counts. A null access list
            // falls through to the feature map, and a null feature map yields false.
            if (isAccessPremiumPlus) {
                return true
            }

            // Otherwise, if the passed-in feature SKUs contain the "premium_plus" subscription, return true.
            // Otherwise, return false.
            return featureSubscriptions?.any {  featureSkuList ->
                featureSkuList.value.any { featureSku ->
                    "premium_plus" in featureSku.sku
                }
            } == true
        }
    }
}
