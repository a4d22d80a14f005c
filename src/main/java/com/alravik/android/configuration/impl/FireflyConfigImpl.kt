package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.FireflyConfig
import com.alravik.android.exceptions.InvalidEntityException
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Jackson binding for "firefly" (read with the Kotlin module, so the "is" properties keep their
 * names as JSON keys: isFireflyDisabled, isPremiumPaywallEnabled, …).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FireflyConfigImpl : FireflyConfig {
    override var hostname: String = ""
    override var uaid: String = ""
    override var featureUAID: Map<String, String> = emptyMap()
    override var isFireflyDisabled: Boolean = false
    override var customTabsEnabled: Boolean = false
    override var useAndroidAppUrls: Boolean = false
    /**
     * Unlike the other flags, registration is on unless the payload turns it off.
     */
    override var registrationEnabled: Boolean = true
    override var registrationMeteredContentViewCount: Int = 0
    override var numberOfVisibleParagraphs: Int = 2
    override var paywallCharacterCount: Int = 0
    override var isPremiumPaywallEnabled: Boolean = false
    override var isPremiumPaywallBlockerModalEnabled: Boolean = false

    /** Drops a trailing slash from the hostname. */
    @Throws(InvalidEntityException::class)
    fun transform(): FireflyConfigImpl {
        // Every trailing slash is removed, e.g. "a.com//" becomes "a.com".
        hostname = hostname.trimEnd('/')
        return this
    }
}
