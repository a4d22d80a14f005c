package com.alravik.android.configuration.entities

/** A local publication; its id is the hash of its site code. */
interface LocalProperty {
    /**
     * Since id is the site code's hash, two properties with one site code share an id.
     */
    val id: Int
    val siteCode: String
    val publicationName: String
    val latitude: Double
    val longitude: Double
    /** How strongly the publication draws readers near it, a weight on its distance score. */
    val influence: Double
    /** The publication's size; small ones (2 or less) are not recommended. */
    val reach: Int
}
