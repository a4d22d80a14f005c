/*
 * Fills a named location from an untyped config map; transform writes this instance and returns
 * it.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.Location
import com.alravik.android.content.Transformer
import com.alravik.android.exceptions.InvalidEntityException

/** Reads one "locations" entry: name, latitude, longitude. */
class LocationImpl : Location, Transformer<Map<String, Any?>, LocationImpl> {
    override var name: String = ""
        private set
    override var latitude: Double = 0.0
        private set
    override var longitude: Double = 0.0
        private set

    @Throws(InvalidEntityException::class)
    override fun transform(input: Map<String, Any?>): LocationImpl {
        // Missing or wrongly typed values give an empty name and 0.0 coordinates rather than an
        // error.
        name = input.string("name")
        latitude = input.double("latitude")
        longitude = input.double("longitude")
        return this
    }
}
