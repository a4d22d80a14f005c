package com.alravik.android.configuration.entities

/** A local publication; its id is the hash of its site code. */
interface LocalProperty {
    val id: Int
    val siteCode: String
    val publicationName: String
    val latitude: Double
    val longitude: Double
}
