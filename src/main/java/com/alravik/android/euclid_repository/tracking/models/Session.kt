package com.alravik.android.euclid_repository.tracking.models

import io.realm.RealmObject

/**
 * One app session: from the foreground that started it to the last time the app went to the
 * background, in millis.
 */
open class Session : RealmObject() {
    /**
     * RealmDb takes the last session it finds as current and stores its id as an Int.
     */
    var id: Long = 0
    var start: Long = 0
    var end: Long = 0
}
