/*
 * Builds the subscription offer for a given entry point from the atoms configuration modules.
 * getOffer loads the module map and picks one of two selection routines, based on the isUsat
 * resource or the A/B flag. It wraps the chosen modules in an OfferModel, which turns each module
 * into a ProductModel using that entry point's expression texts. ProductModel converts its texts
 * with toHtml and, during construction, fills the {intro_price} and {price} placeholders,
 * preferring a store price from SubscriptionManager.
 */
package com.alravik.android.news.utils

import android.content.Context

import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.subscriptions.SubscriptionDetails
import com.alravik.android.subscriptions.SubscriptionManager

class SubscriptionMessagingHelper(val context: Context) {
    /**
     * Keeps products in the same order as the module list it was built from.
     */
    class OfferModel(
        val entryPoint: String,
        val products: List<ProductModel>
    ) {
        companion object {
            /**
             * Lets callers write OfferModel(entryPoint, modules); an empty module list yields an
             * offer with no products.
             */
            operator fun invoke(entryPoint: String, modules: List<AtomsModule>): OfferModel {
                return OfferModel(entryPoint, modules.map { ProductModel(entryPoint, it) })
            }
        }
    }

    /**
     * Only adFreeMode, digitalAccess and subscriptionProductId keep their raw values; every text
     * parameter is stored only in HTML-converted form, and introFrequency and frequency survive
     * only through the pricing texts.
     */
    class ProductModel(
        val adFreeMode: Boolean?,
        val digitalAccess: Boolean?,
        header: String,
        subheader: String,
        bulletedDescription: String,
        sale: String,
        title: String,
        introPrice: String,
        introFrequency: String,
        price: String,
        frequency: String,
        cancel: String,
        button: String,
        signin: String,
        special: String,
        val subscriptionProductId: String?
    ) {
        val headerText: CharSequence = header.toHtml()

        val subheaderText: CharSequence = subheader.toHtml()

        val bulletedDescriptionText: CharSequence = bulletedDescription.toHtml()

        val saleText: CharSequence = sale.toHtml()

        val titleText: CharSequence = title.toHtml()

        /**
         * A var so the init block can replace it; it stays the HTML of introPrice alone when the
         * intro paragraph is blank.
         */
        var introPricingText: CharSequence = introPrice.toHtml()

        var pricingText: CharSequence = price.toHtml()

        val cancelText: CharSequence = cancel.toHtml()

        val buttonText: CharSequence = button.toHtml()

        val signinText: CharSequence = signin.toHtml()

        val specialText: CharSequence = special.toHtml()

        init {
            // Looked up before either paragraph so the price substitution can prefer it; a null
            // result or a null price falls back to the configured price.
            val details: SubscriptionDetails? = SubscriptionManager.getSubscriptionDetails(subscriptionProductId)

            // Example: introPrice "$0.99" and introFrequency "{intro_price} for 4 weeks" give
            // "$0.99 for 4 weeks"; with a blank introPrice the frequency text is kept with its
            // placeholder unreplaced.
            val introPricingParagraph = if (introPrice.isNotBlank() && introFrequency.isNotBlank()) {
                introFrequency.replace("{intro_price}", introPrice)
            } else introFrequency

            // The paragraph is blank only when introFrequency is blank, since a substituted result
            // always contains the non-blank price or the unchanged frequency.
            if (introPricingParagraph.isNotBlank()) {
                this.introPricingText = introPricingParagraph.toHtml()
            }

            // The store price, when known, takes precedence over the configured one
            val pricingParagraph = if ((details?.price ?: price).isNotBlank() && frequency.isNotBlank()) {
                // The price is substituted when a store or configured price and the frequency are
                // non-blank. Otherwise frequency is shown without substitution.
                frequency.replace("{price}", details?.price ?: price)
            } else frequency

            if (pricingParagraph.isNotBlank()) {
                this.pricingText = pricingParagraph.toHtml()
            }
        }

        companion object {
            /**
             * Each text field is read from getOrGetDefault(entryPoint). The SKU uses the exact
             * entry point's expression first, then the DEFAULT one, and is null when neither
             * supplies one.
             */
            operator fun invoke(entryPoint: String, module: AtomsModule): ProductModel {
                return ProductModel(
                    module.adfreeMode,
                    module.digitalAccess,
                    module.expressions.getOrGetDefault(entryPoint).header,
                    module.expressions.getOrGetDefault(entryPoint).subheader,
                    module.expressions.getOrGetDefault(entryPoint).body,
                    module.expressions.getOrGetDefault(entryPoint).sale,
                    module.expressions.getOrGetDefault(entryPoint).title,
                    module.expressions.getOrGetDefault(entryPoint).introPrice,
                    module.expressions.getOrGetDefault(entryPoint).introFrequency,
                    module.expressions.getOrGetDefault(entryPoint).price,
                    module.expressions.getOrGetDefault(entryPoint).frequency,
                    module.expressions.getOrGetDefault(entryPoint).cancelText,
                    module.expressions.getOrGetDefault(entryPoint).positiveButton,
                    module.expressions.getOrGetDefault(entryPoint).signin,
                    module.expressions.getOrGetDefault(entryPoint).special,
                    module.expressions[entryPoint]?.sku ?: module.expressions[DEFAULT]?.sku
                )
            }
        }
    }

    companion object {
        /**
         * Null, blank, or exactly "deeplink" in any letter case all become DEFAULT; any other
         * value is returned unchanged, including values that only start with "deeplink".
         */
        fun resolveEntryPoint(entryPoint: String?): String {
            return if (entryPoint.isNullOrBlank() || entryPoint.equals(DEEPLINK, ignoreCase = true)) {
                DEFAULT
            } else entryPoint
        }
    }

    /**
     * Branches are tested in order (deeplink prefix, upsell, winback, then all others), so a
     * deeplink entry point ignores isUpsell. Only deeplink entry points fill the fallback list,
     * which is returned only when no module reaches the primary list; e.g. for "deeplink-spring"
     * where no module has that expression key, every eligible module is returned.
     */
    private fun getDefaultOffers(
        configs: Map<String, AtomsModule>,
        entryPoint: String,
        isUpsell: Boolean,
    ): List<AtomsModule> {
        val deeplink = mutableListOf<AtomsModule>()
        val fallback = mutableListOf<AtomsModule>()

        // Modules that are disabled, or whose digitalAccess or adfreeMode is null, are skipped in
        // every branch.
        configs.forEach { (key, value) ->
            if (value.enabled && value.digitalAccess != null && value.adfreeMode != null) {
                when {
                    entryPoint.startsWith(DEEPLINK, ignoreCase = true) -> {
                        if (value.expressions.containsKey(entryPoint)) {
                            deeplink.add(value)
                        } else {
                            fallback.add(value)
                        }
                    }

                    isUpsell -> {
                        if (key == PREMIUM_PLUS_MONTHLY) {
                            deeplink.add(value)
                        }
                    }

                    // An exact, case-sensitive match, so WINBACK_MODAL falls through to the else
                    // branch.
                    entryPoint == WINBACK -> {
                        when (key) {
                            PREMIUM_MONTHLY,
                            PREMIUM_ANNUAL,
                            -> deeplink.add(value)
                        }
                    }

                    isUpsell -> {
                        if (key == PREMIUM_PLUS_MONTHLY) {
                            deeplink.add(value)
                        }
                    }

                    else -> deeplink.add(value)
                }
            }
        }
        return deeplink.ifEmpty { fallback }
    }

    /**
     * Uses the same branch order as getDefaultOffers, but the deeplink fallback and the general
     * case accept only MULTI_PREPURCHASE keys. A plain entry point with no multi keys in the map
     * gets an empty list.
     */
    private fun getNewOffers(
        configs: Map<String, AtomsModule>,
        entryPoint: String,
        isUpsell: Boolean,
    ): List<AtomsModule> {
        val deeplink = mutableListOf<AtomsModule>()
        val fallback = mutableListOf<AtomsModule>()

        configs.forEach { (key, value) ->
            if (value.enabled && value.digitalAccess != null && value.adfreeMode != null) {
                when {
                    entryPoint.startsWith(DEEPLINK, ignoreCase = true) -> {
                        if (value.expressions.containsKey(entryPoint)) {
                            deeplink.add(value)

                        } else if (MULTI_PREPURCHASE.contains(key)) {
                            fallback.add(value)
                        }
                    }

                    isUpsell -> {
                        if (key == PREMIUM_PLUS_MONTHLY) {
                            deeplink.add(value)
                        }
                    }

                    entryPoint == WINBACK -> {
                        when (key) {
                            PREMIUM_MONTHLY,
                            PREMIUM_ANNUAL,
                                -> deeplink.add(value)
                        }
                    }

                    else -> {
                        if (MULTI_PREPURCHASE.contains(key)) {
                            deeplink.add(value)
                        }
                    }
                }
            }
        }
        return deeplink.ifEmpty { fallback }
    }

    /**
     * The atoms map is reloaded on every call, and the entry point is passed as given, without
     * going through resolveEntryPoint.
     */
    fun getOffer(entryPoint: String, isUpsell: Boolean, isABTest: Boolean): OfferModel {
        val atomsConfig = AtomsConfiguration.getAtomsConfig(context)

        val offers =
            if (context.resources.getBoolean(R.bool.isUsat) || isABTest) {
                getNewOffers(atomsConfig, entryPoint, isUpsell)
            } else {
                getDefaultOffers(atomsConfig, entryPoint, isUpsell)
            }

        return OfferModel(entryPoint, offers)
    }

    /**
     * Java callers get overloads for the default arguments. Returns the first product's SKU, or
     * null when the offer has no products or that product has no SKU.
     */
    @JvmOverloads
    fun getDefaultProductId(entryPoint: String = DEFAULT, isUpsell: Boolean = false, isABTest: Boolean = false): String? {
        val offer = getOffer(entryPoint, isUpsell, isABTest)
        return offer.products.firstOrNull()?.subscriptionProductId
    }
}
