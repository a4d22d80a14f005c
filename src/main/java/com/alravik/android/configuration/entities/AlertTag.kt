package com.alravik.android.configuration.entities

import java.io.Serializable

/** One push alert subscription option, keyed by its preference key. */
interface AlertTag : Serializable {
    val prefKey: String
    val name: String
    val summary: String
    val description: String
    val internalName: String
    val omnitureName: String
    val analyticsName: String
    val isOnByDefault: Boolean
    fun requiresSubscription(): Boolean
    /**
     * localBehavior is the only member that may be null.
     */
    val localBehavior: LocalBehavior?
}
