package com.alravik.android.configuration

import com.alravik.android.configuration.entities.LocalProperty

/**
 * Both lookups return a non-null LocalProperty, so a missing id or site code cannot come back as
 * null. The implementation must throw or return some fallback, and callers must not null-check to
 * find a miss.
 */
interface ILocalPropertiesConfiguration {
    /** The local properties of the app configuration. */
    val localProperties: List<LocalProperty>

    /** Gets the local property with the matching ID */
    fun getLocalPropertyById(id: Int): LocalProperty

    /** Gets the local property with the matching siteCode */
    fun getLocalPropertyBySiteCode(siteCode: String): LocalProperty
}
