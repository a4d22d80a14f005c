/*
 * Every member is read-only except registrationEnabled, the one var, so code holding this config
 * can switch registration on or off while the app runs.
 */
package com.alravik.android.configuration.entities

/** Paywall, metering and user-service (Firefly) settings. */
interface FireflyConfig {
    val hostname: String
    val uaid: String
    val featureUAID: Map<String, String>
    val isFireflyDisabled: Boolean
    val customTabsEnabled: Boolean
    val useAndroidAppUrls: Boolean
    var registrationEnabled: Boolean
    val registrationMeteredContentViewCount: Int
    val numberOfVisibleParagraphs: Int
    val paywallCharacterCount: Int
    val isPremiumPaywallEnabled: Boolean
    val isPremiumPaywallBlockerModalEnabled: Boolean
}
