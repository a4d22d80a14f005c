// Stand-in for Amazon's publisher ad SDK (APS, com.amazon.device.ads), which no registry serves:
// registration keeps the app id; bid requests (DTBAdRequest) answer with no bid. Only the members
// the app calls.
package com.amazon.device.ads

import android.content.Context

class AdRegistration private constructor(val appKey: String) {
    companion object {
        private var instance: AdRegistration? = null

        @JvmStatic
        fun getInstance(appKey: String, context: Context): AdRegistration =
            instance?.takeIf { it.appKey == appKey } ?: AdRegistration(appKey).also { instance = it }

        @JvmStatic
        fun isInitialized(): Boolean = instance != null
    }
}
