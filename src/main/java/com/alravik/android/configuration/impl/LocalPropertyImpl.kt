/*
 * Builds a local property from an untyped config map; transform writes the fields on this instance
 * and returns it. Only siteCode is mandatory. The other values fall back to defaults, and the id
 * is derived from siteCode rather than stored.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.content.Transformer
import com.alravik.android.exceptions.InvalidEntityException

/** Reads one "localProperties" entry; siteCode is required and its hash is the id. */
class LocalPropertyImpl : LocalProperty, Transformer<Map<String, Any?>, LocalPropertyImpl> {
    override var siteCode: String = ""
        private set
    override var publicationName: String = ""
        private set
    override var latitude: Double = 0.0
        private set
    override var longitude: Double = 0.0
        private set
    override var influence: Double = 1.0
        private set
    override var reach: Int = 0
        private set
    /**
     * Uses String.hashCode, so properties with equal site codes share an id, and any change to
     * siteCode changes the id.
     */
    override val id: Int
        get() = siteCode.hashCode()

    @Throws(InvalidEntityException::class)
    override fun transform(input: Map<String, Any?>): LocalPropertyImpl {
        // A missing or non-string siteCode throws before any other field is written.
        siteCode = input["siteCode"] as? String ?: throw InvalidEntityException("Local property without siteCode")
        publicationName = input.string("publicationName")
        latitude = input.double("latitude")
        longitude = input.double("longitude")
        // Read directly rather than through double() so that the fallback is 1.0, not 0.0; any
        // Number type is accepted.
        influence = (input["influence"] as? Number)?.toDouble() ?: 1.0
        reach = (input["reach"] as? Number)?.toInt() ?: 0
        return this
    }
}
