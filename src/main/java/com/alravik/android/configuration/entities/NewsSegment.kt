package com.alravik.android.configuration.entities

/** One news segment in priority order. */
interface NewsSegment {
    /**
     * Priority comes from list position, not from a field here.
     */
    val name: String
}
