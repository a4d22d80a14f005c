package com.alravik.android.analytics

/**
 * Adobe Analytics (Omniture) identity: the persistent client id the app hands it at start, the same
 * one stored for Adobe's other uses.
 */
object OmnitureTracker {
    @JvmStatic
    var clientId: String? = null
        /**
         * Only initializeClientId writes it; it is null until that is called.
         */
        private set

    @JvmStatic
    fun initializeClientId(clientId: String?) {
        this.clientId = clientId
    }
}
