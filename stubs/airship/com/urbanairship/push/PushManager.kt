// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: it holds
// the channel's tags and the push flag in memory (no server).
package com.urbanairship.push

class PushManager {
    private var pushEnabled = false

    fun setPushEnabled(enabled: Boolean) {
        pushEnabled = enabled
    }
}
