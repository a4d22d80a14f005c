package com.alravik.android.euclid_repository.tracking.models

import io.realm.RealmObject

/**
 * One content item read in one session; consumed once the reader has scrolled into it.
 */
open class PageView : RealmObject() {
    var contentId: String = ""
    /**
     * This is the Session id, as an Int, that was current when the view was recorded.
     */
    var session: Int = 0
    var contentType: String? = null
    var primaryTagId: String? = null
    var primaryTagName: String? = null
    var consumed: Boolean = false
    /**
     * Millis of the first view in its session; repeat views leave it unchanged.
     */
    var timestamp: Long = 0
}
