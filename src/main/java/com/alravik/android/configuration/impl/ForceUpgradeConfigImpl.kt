/*
 * Holds the forced-upgrade rule that Jackson binds from JSON. transform then validates it and
 * derives storeLink from storeUrl, so it must run after binding; until then storeLink stays null.
 */
package com.alravik.android.configuration.impl

import android.net.Uri
import com.alravik.android.configuration.entities.ForceUpgradeConfig
import com.alravik.android.exceptions.InvalidEntityException
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** Jackson binding for "forceUpgradeConfiguration"; [transform] turns storeUrl into [storeLink]. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ForceUpgradeConfigImpl : ForceUpgradeConfig {
    override var enabled: Boolean = false
    override var minimumVersionCode: Int = 0
    override var message: String = ""
    var storeUrl: String = ""

    /**
     * Kept out of JSON through its getter; only transform assigns it.
     */
    @get:JsonIgnore
    override var storeLink: Uri? = null
        private set

    /** An enabled config needs a store URL. */
    @Throws(InvalidEntityException::class)
    fun transform(): ForceUpgradeConfigImpl {
        if (enabled && storeUrl.isBlank()) throw InvalidEntityException("Force upgrade enabled without storeUrl")
        // A blank URL is allowed when the rule is disabled and gives a null link rather than a
        // parsed blank string.
        storeLink = if (storeUrl.isBlank()) null else Uri.parse(storeUrl)
        return this
    }
}
