// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: in-app
// automation, whose message manager shows the in-app messages handed to it.
package com.urbanairship.automation

import com.urbanairship.iam.InAppMessageManager

class InAppAutomation private constructor() {
    val inAppMessageManager = InAppMessageManager()

    companion object {
        private val instance = InAppAutomation()

        @JvmStatic
        fun shared(): InAppAutomation = instance
    }
}
