package com.alravik.android.configuration.entities

import android.net.Uri

/** Minimum supported version and where to send users to upgrade. */
interface ForceUpgradeConfig {
    val enabled: Boolean
    val minimumVersionCode: Int
    val message: String
    /**
     * May be null; it is already parsed as a Uri.
     */
    val storeLink: Uri?
}
