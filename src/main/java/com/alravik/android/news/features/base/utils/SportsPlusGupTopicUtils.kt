package com.alravik.android.news.features.base.utils

/**
 * The signed-in reader's followed sports topics as the user platform keeps them, in the reader's
 * order.
 */
object SportsPlusGupTopicUtils {

    /** One followed topic: the front it opens. */
    data class GupTopicPrefs(val frontId: String)

    private var currentUserGupTopicPrefs: List<GupTopicPrefs> = emptyList()

    @JvmStatic
    fun getCurrentUserGupTopicPrefs(): List<GupTopicPrefs> = currentUserGupTopicPrefs

    @JvmStatic
    fun setCurrentUserGupTopicPrefs(prefs: List<GupTopicPrefs>) {
        currentUserGupTopicPrefs = prefs
    }
}
