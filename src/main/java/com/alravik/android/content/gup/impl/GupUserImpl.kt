/*
 * Every GupUser value is computed on each read from response.user. A document lacking response or
 * user therefore gives null for every nullable value and false for both flags. Nothing is cached,
 * so replacing response changes every value at once.
 */
package com.alravik.android.content.gup.impl

import com.alravik.android.content.gup.entities.GupUser
import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The user platform's user document, `{"meta": {...}, "response": {"user": {...}}}`, read as a
 * GupUser. Only meta and response are mapped, so rawJson and the derived values never come from
 * the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
class GupUserImpl : GupUser {
    @JsonProperty("meta")
    var meta: GupMeta? = null

    @JsonProperty("response")
    var response: Response? = null

    override var rawJson: String? = null

    private val user: User?
        get() = response?.user

    override val guid: String? get() = user?.guid
    override val anonymousId: String? get() = user?.anonymousId
    override val email: String? get() = user?.email
    /**
     * A null or blank welcomeName falls back to firstName: welcomeName " " with firstName "X"
     * gives "X", and if both are missing the result is null.
     */
    override val welcomeName: String? get() = user?.welcomeName?.takeIf { it.isNotBlank() } ?: user?.firstName
    override val isAuthenticated: Boolean get() = user?.authenticated ?: false
    override val userLicenseType: String? get() = user?.userLicenseType
    override val licenses: List<Any>? get() = user?.licenses
    override val entitlements: Map<String, Boolean>? get() = user?.entitlements
    override val pianoToken: String? get() = user?.pianoToken
    /**
     * Blank qqids are dropped before joining, and an empty result gives null rather than "": ["a",
     * " ", "b"] gives "a,b", while [" "] gives null.
     */
    override val commaSeparatedQqid: String?
        get() = user?.qqids?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }?.joinToString(",")

    override fun hasMarketAccess(): Boolean = user?.hasMarketAccess ?: false

    /** The "response" of the user document. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Response {
        var user: User? = null
    }

    /** The "user" object of the user document. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class User {
        var guid: String? = null
        var anonymousId: String? = null
        var email: String? = null
        var firstName: String? = null
        var welcomeName: String? = null
        /**
         * Pins the JSON key to "isAuthenticated" for the property named authenticated; a missing
         * key leaves it false.
         */
        @JsonProperty("isAuthenticated")
        var authenticated: Boolean = false
        var userLicenseType: String? = null
        var licenses: List<Any>? = null
        var entitlements: Map<String, Boolean>? = null
        var hasMarketAccess: Boolean = false
        var pianoToken: String? = null
        var qqids: List<String>? = null
    }
}
