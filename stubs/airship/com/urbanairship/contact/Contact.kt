// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: the
// contact the channel is identified as, kept in memory.
package com.urbanairship.contact

class Contact {
    var namedUserId: String? = null
        private set

    fun identify(namedUserId: String) {
        this.namedUserId = namedUserId
    }
}
