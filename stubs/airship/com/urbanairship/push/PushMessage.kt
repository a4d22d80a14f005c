// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: a push
// message over the bundle the push brought (its alert, notification tag and the sender's extras).
package com.urbanairship.push

import android.os.Bundle

class PushMessage(val pushBundle: Bundle) {
    val alert: String? get() = pushBundle.getString(EXTRA_ALERT)
    val notificationTag: String? get() = pushBundle.getString(EXTRA_NOTIFICATION_TAG)

    fun getExtra(key: String): String? = pushBundle.getString(key)

    companion object {
        const val EXTRA_ALERT = "com.urbanairship.push.ALERT"
        const val EXTRA_NOTIFICATION_TAG = "com.urbanairship.push.NOTIFICATION_TAG"
    }
}
