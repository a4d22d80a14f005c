package com.alravik.android.euclid_repository.tracking.usertracking

import android.content.Context
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.euclid_repository.tracking.models.PageView
import com.alravik.android.euclid_repository.tracking.models.PerSessionTracking
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The reader's viewed and consumed content, stored in Realm against the current session. Before
 * Realm is initialized nothing is stored and nothing counts as viewed.
 */
object RealmDb {
    /** Whether fronts mark the content the reader has already viewed, as the app config says. */
    val identifyViewedContentEnabled: Boolean
        get() = ApplicationConfiguration.getAppConfig().isIdentifyViewedContentEnabled

    @JvmStatic
    fun initializeRealmInstance(context: Context) {
        // The default configuration must be set before getDefaultInstance; until then withRealm
        // gives null.
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
    }

    /**
     * Records [contentId] as viewed and consumed in the current session, once per session, with its
     * [contentType] and [primaryTag] (which the personalized modules' rules query).
     */
    @JvmStatic
    @JvmOverloads
    fun trackViewedContent(contentId: String, contentType: String? = null, primaryTag: Topic? = null) {
        withRealm {
            // A single transaction keeps the page view and the session's count in step.
            it.executeTransaction { realm ->
                val session = realm.where(Session::class.java).findAll().lastOrNull()?.id?.toInt() ?: 0
                val pageView = realm.where(PageView::class.java).equalTo("contentId", contentId)
                    .equalTo("session", session).findFirst()
                // A repeat view in the same session only sets consumed; the count and timestamp
                // are left alone.
                if (pageView != null) {
                    pageView.consumed = true
                } else {
                    realm.insert(PageView().apply {
                        this.contentId = contentId
                        this.session = session
                        this.contentType = contentType
                        this.primaryTagId = primaryTag?.id
                        this.primaryTagName = primaryTag?.displayName
                        this.consumed = true
                        this.timestamp = System.currentTimeMillis()
                    })
                    // The count is created at the session's first view and grows once per new
                    // content.
                    val tracking = realm.where(PerSessionTracking::class.java).equalTo("session", session).findFirst()
                        ?: realm.copyToRealm(PerSessionTracking().apply { this.session = session })
                    tracking.pageViews++
                }
            }
        }
    }

    @JvmStatic
    fun isViewed(contentId: String): Boolean =
        withRealm { it.where(PageView::class.java).equalTo("contentId", contentId).count() > 0 } ?: false

    @JvmStatic
    fun isConsumed(contentId: String): Boolean =
        withRealm { it.where(PageView::class.java).equalTo("contentId", contentId).equalTo("consumed", true).count() > 0 } ?: false

    /** The ids of all viewed content, each once. */
    @JvmStatic
    fun viewedContentIdStrings(): List<String> =
        withRealm { realm -> realm.where(PageView::class.java).distinct("contentId").findAll().map { it.contentId } } ?: emptyList()

    /**
     * IllegalStateException (Realm not initialized) gives null, so callers fall back to false or
     * empty.
     */
    private fun <T> withRealm(block: (Realm) -> T): T? = try {
        // Closing the instance after each call keeps no Realm open between calls.
        Realm.getDefaultInstance().use(block)
    } catch (e: IllegalStateException) {
        null
    }
}
