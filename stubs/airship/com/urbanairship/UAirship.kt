// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: it holds
// the channel's tags and the push flag in memory (no server).
package com.urbanairship

import com.urbanairship.channel.AirshipChannel
import com.urbanairship.push.PushManager

class UAirship private constructor() {
    val channel = AirshipChannel()
    val pushManager = PushManager()

    fun interface OnReadyCallback {
        fun onAirshipReady(airship: UAirship)
    }

    companion object {
        private val instance = UAirship()

        /** Calls back at once with the one instance. */
        @JvmStatic
        fun shared(callback: OnReadyCallback) = callback.onAirshipReady(instance)
    }
}
