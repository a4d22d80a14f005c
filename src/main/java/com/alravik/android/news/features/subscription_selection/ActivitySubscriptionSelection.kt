package com.alravik.android.news.features.subscription_selection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.databinding.MultiSubscriptionSelectionViewBinding
import com.alravik.android.news.databinding.SubscriptionSelectionViewBinding
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.settings.ActivityLawyerese
import com.alravik.android.news.utils.SubscriptionMessagingHelper
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * Shows purchase offers
 */
class ActivitySubscriptionSelection : AppCompatActivity() {
    private val viewModel: SubscriptionSelectionViewmodel by viewModels()
    private var radioGroup: SubscriptionRadioGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val entryPoint = SubscriptionMessagingHelper.resolveEntryPoint(intent.getStringExtra("ENTRY_POINT"))

        // Let's check if the screen is triggered from a deeplink.
        if (entryPoint.startsWith("deeplink_")) {
            // deeplinkPartner lives in the companion object, so it outlasts this activity. It is
            // assigned only when the entry point carries the "deeplink_" prefix; otherwise it
            // keeps whatever an earlier launch stored.
            deeplinkPartner = entryPoint.removePrefix("deeplink_")
        }

        // The upsell tag. Default is false, so the regular new subscription flow will be triggered.
        val isUpsell: Boolean = intent.getBooleanExtra("UPSELL_TAG", false)
        viewModel.isUpsell = isUpsell
        viewModel.isWinback = when (entryPoint) {
            "winback" -> true
            else -> false
        }

        // This tag indicates that the screen was opened from the BlockerFragment.
        val isBlocker: Boolean = intent.getBooleanExtra("BLOCKER_TAG", false)
        viewModel.isBlocker = isBlocker

        // Remote config flag for the multi prepurchase screen.
        val usePrepurchase = RemoteConfig.showMultiPrepurchaseScreen

        // Find the offer for this context.
        val offer = SubscriptionMessagingHelper(this)
            .getOffer(entryPoint, isUpsell, usePrepurchase)

        // setupOffer must run before hasSecondary is read below, since both the product count for
        // analytics and the layout choice depend on it.
        viewModel.setupOffer(offer)

        // Number of products reported to analytics: one unless secondary products are offered outside upsell,
        // four on usat outside winback when the multi prepurchase config is off, otherwise two.
        val nOptions = if (viewModel.hasSecondary && !isUpsell) {
            when (entryPoint) {
                "winback" -> {
                    2
                }
                else -> {
                    if (resources.getBoolean(R.bool.isUsat) && !usePrepurchase) {
                        4
                    } else {
                        2
                    }
                }
            }
        } else {
            1
        }

        // Run analytics for item informations. Assuming the first product on the page is the default selected.
        (0 until nOptions).map { option ->
            val purchaseOption = offer.products.getOrNull(option)
            val sku = SubscriptionManager.getSkuDetails(purchaseOption?.subscriptionProductId)
            val item = Bundle().apply {
                // When there are no store details for the product id, the title, price, currency
                // and period fields are left out and only the offer-based fields are sent.
                sku?.let {
                    putString("item_name", sku.title) // GA: FirebaseAnalytics.Param.ITEM_NAME
                    putString("item_category", "digital")
                    putString("item_category3", sku.subscriptionPeriod) // ex: P1M
                    // Store prices are in micros, so 990000 becomes 0.99 and 49990000 becomes
                    // 49.99.
                    putDouble("price", sku.priceAmountMicros.toDouble() / 1000000) // GA: FirebaseAnalytics.Param.PRICE ex: 0.99
                    putString("currency", sku.priceCurrencyCode) // GA: FirebaseAnalytics.Param.CURRENCY ex: USD
                }
                // products that appear on the subscribelink page
                val product = offer.products.getOrNull(option)
                putString("item_id", product?.subscriptionProductId) // ITEM ID: product id
                putString("item_brand", ApplicationConfiguration.getAppConfig(applicationContext).publicationName) // ITEM BRAND: publication name
                // With no product this calls toString on null and sends the literal text "null".
                putString("item_variant", product?.buttonText.toString()) // ITEM VARIANT: Message ex. 1 Month
                putString("item_category2", product?.subscriptionProductId) // ITEM CATEGORY 2: product id
            }
            item
        }.let { items ->
            val firstItem = offer.products.firstOrNull()

            // The first product is reported as the default selection, matching the assumption
            // above. It is null when the offer has no products.
            AnalyticsUtility.gaSubscriptionImpression(applicationContext,
                firstItem?.subscriptionProductId,
                "subscribelink",
                ApplicationConfiguration.getAppConfig(applicationContext).publicationName,
                offer.entryPoint,
                *items.map { AnalyticsUtility.gaParamMaxLengthCheck(it) }.toTypedArray()
            )
        }

        // Choose layout to use.
        // The multi-screen is used on usat or when remote config asks for it, but only when secondary
        // products are offered. Upsell and winback flows always use the single screen.
        if ((!resources.getBoolean(R.bool.isUsat) && !usePrepurchase)
            || !viewModel.hasSecondary || isUpsell
            || entryPoint == "winback") {
            // This is set before the binding is attached, so the layout reads the final value on
            // its first bind.
            if (RemoteConfig.hidePrepurchaseScreenAnnualBullets) viewModel.hideSecondaryBullets = true

            // Newplatform single modal flow
            val binding: SubscriptionSelectionViewBinding =
                SubscriptionSelectionViewBinding.inflate(layoutInflater)
            binding.viewModel = viewModel
            binding.lifecycleOwner = this
            setContentView(binding.root)

            val privacy = binding.subsSelectTos
            setPrivacyTermsSpans(privacy)

            // getContentIfNotHandled gives null for an event already consumed, so re-observing,
            // for example after a configuration change, does not start a second purchase.
            viewModel.subscribeAction.observe(this, Observer {
                val productId = it.getContentIfNotHandled()
                if (productId != null) {
                    // Send Newplatform subscription click, product id for GA4
                    AnalyticsUtility.gaSubscriptionClick(applicationContext,
                        productId,
                        "subscribelink",
                        ApplicationConfiguration.getAppConfig(applicationContext).publicationName)

                    SubscriptionManager.subscribeSingle(this, productId)
                }
            })

        } else {
            // Multi option radio modal flow
            val binding: MultiSubscriptionSelectionViewBinding =
                MultiSubscriptionSelectionViewBinding.inflate(layoutInflater)
            binding.viewModel = viewModel
            binding.lifecycleOwner = this
            setContentView(binding.root)

            val privacy = binding.subsSelectTos
            setPrivacyTermsSpans(privacy)

            val allOptionsList = listOf(
                binding.premiumMonthly,
                binding.premiumAnnual,
                binding.premiumPlusMonthly,
                binding.premiumPlusAnnual
            )

            // Wire up the radio group to the viewmodel to update the gradient and subscribeAction reference
            radioGroup = SubscriptionRadioGroup(allOptionsList, viewModel)

            // The button only fires the event. The product comes from whichever radio option is
            // checked when the event arrives.
            viewModel.multiSubscribeAction.observe(this, Observer {
                val doAction = it.getContentIfNotHandled()
                if (doAction != null) {
                    // No checked option, or an option without a sku, leads to the toast rather
                    // than a purchase call.
                    val sku = radioGroup?.getCheckedButton()?.sku

                    if (sku != null) {
                        // Send Newplatform prepurchase subscription click for GA4
                        AnalyticsUtility.gaSubscriptionClick(applicationContext,
                            sku,
                            "subscribelink",
                            ApplicationConfiguration.getAppConfig(applicationContext).publicationName)

                        SubscriptionManager.subscribeSingle(
                            this,
                            sku
                        )
                    }
                    else {
                        Toast.makeText(applicationContext, "Please select a product", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }

        // This screen-view event fires once per onCreate whichever layout was chosen, so a
        // recreated activity reports it again.
        AnalyticsUtility.trackAdjustEvent(this, R.string.adjustPrepurchaseScreenView)

        viewModel.signInAction.observe(this, Observer {
            val doAction = it.getContentIfNotHandled()
            if (doAction != null) {
                SubscriptionManager.launchLogin(this)
            }
        })

        viewModel.cancelAction.observe(this, Observer {
            val doAction = it.getContentIfNotHandled()
            if (doAction != null) {
                finish()
            }
        })

        // Upsell flows close only once the AdFree feature is granted; other flows close on any
        // access. If no LiveData is returned for the feature, nothing is observed and the screen
        // stays open.
        if (isUpsell) {
            SubscriptionManager.getFeatureAccessLiveData(SubscriptionFeature.AdFree.id)
                ?.observe(this, Observer { hasFeatureAccess ->
                    if (hasFeatureAccess) finish()
                })
        } else {
            SubscriptionManager.hasAccessLiveData.observe(this, Observer { hasAccess ->
                if (hasAccess) finish()
            })
        }
    }

    /**
     * Back press also ends in onDestroy, so onClose runs twice on that path: once here and once
     * there.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.onClose()
    }

    /**
     * onDestroy also runs on configuration changes, so onClose is called there too, not only when
     * the user leaves.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.onClose()
    }

    private fun setPrivacyTermsSpans(textView: TextView) {
        val config = ApplicationConfiguration.getAppConfig(this)
        val text = textView.text
        // The text is split at the first "|". The first link covers everything before it, and the
        // second starts at the bar itself and runs to the end. For "Privacy | Terms", the index is
        // 8, giving 0..8 and 8..15. With no bar, no links are added and the text is shown
        // unchanged.
        val indexOfAfterBar = text.indexOf("|")

        val spannableString = SpannableString(text)
        val lawyereseIntent = Intent(this, ActivityLawyerese::class.java)
        // Both spans share this one Intent instance.
        lawyereseIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // Let it respect remote content on each side of the bar delimiter.
        if (indexOfAfterBar > -1) {
            // INCLUSIVE_EXCLUSIVE keeps the first span from growing into the bar position that the
            // second span starts on.
            spannableString.setSpan(
                FirstLegalLinkSpan(lawyereseIntent, config, this),
                0,
                indexOfAfterBar,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            spannableString.setSpan(
                SecondLegalLinkSpan(lawyereseIntent, config, this),
                indexOfAfterBar,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.text = spannableString
        // Without LinkMovementMethod the clickable spans would not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Launches the subscription selection screen.
     */
    object PreviewHandler : SubscriptionPreviewHandler {
        /**
         * Show the product preview screen
         * @param activity The current activity, used to launch the preview screen
         * @param featureName The tag to focus product preview on specific feature. (Optional, null for no feature)
         * @param isUpsell Tag if current preview request comes from upsell workflow
         * @param entryPoint Pass the source where paywall is called from
         */
        override fun showPreview(
            activity: Activity?,
            featureName: String?,
            isUpsell: Boolean,
            entryPoint: String?
        ) {
            activity ?: return
            // This overload never puts BLOCKER_TAG, so onCreate reads its default of false.
            val intent = Intent(activity, ActivitySubscriptionSelection::class.java)
            featureName?.also {
                intent.putExtra("FEATURE_TAG", featureName)
            }
            intent.putExtra("ENTRY_POINT", entryPoint)
            intent.putExtra("UPSELL_TAG", isUpsell)
            activity.startActivity(intent)
        }

        /**
         * Show the product preview screen
         * @param activity The current activity, used to launch the preview screen
         * @param featureName The tag to focus product preview on specific feature. (Optional, null for no feature)
         * @param isUpsell Tag if current preview request comes from upsell workflow
         * @param entryPoint Pass the source where paywall is called from
         * @param isBlocker If true, the screen is opened from the paywall blocker (Default: false)
         */
        fun showPreview(activity: Activity, featureName: String?, isUpsell: Boolean, entryPoint: String, isBlocker: Boolean = false) {
            // Extras use the same keys onCreate reads: ENTRY_POINT, UPSELL_TAG and BLOCKER_TAG.
            // FEATURE_TAG is added only when featureName is non-null, and onCreate does not read
            // it.
            val intent = Intent(activity, ActivitySubscriptionSelection::class.java)
            featureName?.also {
                intent.putExtra("FEATURE_TAG", featureName)
            }
            intent.putExtra("ENTRY_POINT", entryPoint)
            intent.putExtra("UPSELL_TAG", isUpsell)
            intent.putExtra("BLOCKER_TAG", isBlocker)
            activity.startActivity(intent)
        }
    }

    companion object {
        // Partner taken from a "deeplink_" entry point. Default: null - not set.
        var deeplinkPartner: String? = null

        /**
         * The JvmStatic overloads let Java callers reach each default-argument combination. All of
         * them route to the five-argument PreviewHandler.showPreview, so every launch carries
         * BLOCKER_TAG.
         */
        @JvmStatic
        fun showPreview(activity: Activity, featureName: String? = null, isUpsell: Boolean = false, entryPoint: String, isBlocker: Boolean = false) =
            PreviewHandler.showPreview(activity, featureName, isUpsell, entryPoint, isBlocker)

        @JvmStatic
        fun showPreview(activity: Activity, entryPoint: String) =
            PreviewHandler.showPreview(activity, null, false, entryPoint, false)

        @JvmStatic
        fun showPreview(activity: Activity, featureName: String?, entryPoint: String) =
            PreviewHandler.showPreview(activity, featureName, false, entryPoint, false)

        @JvmStatic
        fun showPreview(activity: Activity, featureName: String?, isUpsell: Boolean, entryPoint: String) =
            PreviewHandler.showPreview(activity, featureName, isUpsell, entryPoint, false)
    }
}
