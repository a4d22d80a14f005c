package com.alravik.android.content.gup.entities

import com.alravik.android.content.gup.impl.GupUserImpl
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/** A user as the user platform reports it: identity, licenses, entitlements and market access. */
@JsonDeserialize(`as` = GupUserImpl::class)
interface GupUser {
    /**
     * These are null when the platform sent no user or left the key out.
     */
    val guid: String?
    val anonymousId: String?
    val email: String?
    val welcomeName: String?
    val isAuthenticated: Boolean
    /**
     * Passed on as the platform sends them; the licenses' element types are not fixed.
     */
    val userLicenseType: String?
    val licenses: List<Any>?

    /** Entitlement name ("digital", or a feature's sku key) to whether it is granted. */
    val entitlements: Map<String, Boolean>?
    val pianoToken: String?

    /** The user's qqids joined with commas, null when there are none. */
    val commaSeparatedQqid: String?

    /** The document the user was read from, when the reader kept it. */
    val rawJson: String?

    fun hasMarketAccess(): Boolean
}
