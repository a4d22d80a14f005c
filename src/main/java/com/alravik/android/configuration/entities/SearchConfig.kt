/*
 * Search switch is a call; the result limit is a property.
 */
package com.alravik.android.configuration.entities

/** In-app search settings. */
interface SearchConfig {
    fun searchEnabled(): Boolean
    val resultLimit: Int
}
