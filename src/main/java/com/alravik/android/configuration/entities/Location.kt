package com.alravik.android.configuration.entities

/** A configured place with coordinates. */
interface Location {
    val name: String
    val latitude: Double
    val longitude: Double
}
