package com.alravik.android.euclid_repository.tracking.models

import io.realm.RealmObject

/**
 * Counts kept for one session; the personalized modules sum an attribute over recent sessions.
 */
open class PerSessionTracking : RealmObject() {
    var session: Int = 0
    /**
     * This counts content first viewed in the session, not repeat views.
     */
    var pageViews: Int = 0
}
