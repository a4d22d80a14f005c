/*
 * Keeps the user's followed topics and saved bookmarks in step with a remote bucket that is read
 * and written through Gup. Each change is read-modify-write: getCurrentBucketState fetches the
 * whole bucket, the caller edits one per-edition map keyed by the default site code, and
 * updateGupBucket sends back a full bucket from buildRequest, with the untouched prefs copied
 * over. After login, registerLoginObserver and completeSync run a merge of local and remote data
 * in both directions, then set a preferences flag that stops later registrations from syncing
 * again. Errors from either network call are dropped, so follow-up callbacks only run on success.
 */
package com.alravik.android.news.utils

import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleOwner

import com.alravik.android.content.gup.entities.ContentPrefs
import com.alravik.android.content.gup.entities.GupBucketRequest
import com.alravik.android.content.gup.entities.GupBucketResponse
import com.alravik.android.content.gup.entities.GupSportsPlusTopicPrefs
import com.alravik.android.content.gup.impl.ContentPrefsImpl
import com.alravik.android.content.gup.impl.GupBucketAttributesImpl
import com.alravik.android.content.gup.impl.GupBucketImpl
import com.alravik.android.content.gup.impl.GupBucketRequestImpl
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.getDefaultSiteCode
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.subscriptions.Gup
import com.alravik.android.subscriptions.SubscriptionManager

import kotlin.jvm.JvmStatic

object GupBucketUtil {

    const val TAG = "GupBucketUtil"

    /**
     * Type value written into every ContentPrefsImpl this object builds, whether the entry came
     * from local or remote data.
     */
    const val topicType = "topic"

    /**
     * The context must also be a LifecycleOwner, because the cast fails otherwise. The synced flag
     * is checked only here, at registration, and not again when a login value arrives.
     */
    fun registerLoginObserver(context: Context, preferencesRepository: IPreferencesRepository) {

        // nothing to do once a sync has already been completed
        if (preferencesRepository.gupBucketsSynced)
            return

        SubscriptionManager.loggedInLiveData
            .observe(context as LifecycleOwner) {
                Log.d(TAG, "syncing gup persisted data with user $it")
                // A null or false value means no logged-in user, so nothing is fetched.
                if (it == null || !it) return@observe

                getCurrentBucketState(context) { gupBucketResponse ->
                    completeSync(gupBucketResponse, preferencesRepository, context)
                }
            }
    }

    /**
     * Merges local and remote prefs for the current edition and writes the result back. The synced
     * flag is set only inside the success callback, so a failed write leaves the flag unset and
     * the next registration tries again.
     */
    fun completeSync(buckets: GupBucketResponse, prefs: IPreferencesRepository, context: Context) {
        Log.d(TAG, "completeSync")
        val currentEdition = getDefaultSiteCode()
        // Besides returning the merged map, this call also adds remote-only topics to local
        // storage.
        val followedTopics = syncContentPrefs(buckets, currentEdition, prefs, context)
        val bookmarks = syncBookmarkPrefs(buckets, currentEdition)
        // Sports prefs are passed through from the fetched bucket without merging.
        val sptPrefs = buckets.response?.attributes?.sptPrefs

        val syncAttributes = GupBucketAttributesImpl(followedTopics, bookmarks, sptPrefs)
        val syncBucket = GupBucketImpl(syncAttributes)

        updateGupBucket(context, GupBucketRequestImpl(syncBucket)) {
            Log.d(TAG, "save gup data has synced")
            prefs.setGupBucketsSynced()
        }
    }

    /**
     * Sync local followed topic prefs to the bucket.
     * @param buckets current GUP buckets
     * @param siteCode the edition in question
     */
    fun syncContentPrefs(buckets: GupBucketResponse, siteCode: String,
                                 prefs: IPreferencesRepository,
                                 context: Context): Map<String, List<ContentPrefs>> {
        // Merge result: remote entries for siteCode come first, then local ones, deduplicated by
        // id with the first occurrence kept. For local [A, B] and remote [B', C], followedTopics
        // becomes [B', C, A], so on a shared id the remote entry wins.
        val localTopics = prefs.followedTopicsList
        val localFollowedTopics = localTopics.map {
                ContentPrefsImpl(id = it.id, displayName = it.displayName, type = topicType)
            }.toMutableList<ContentPrefs>()
        val remoteFollowedTopics = buckets.response?.attributes?.contentPrefs?.toMutableMap() ?: mutableMapOf()
        val contentPrefsEntries = (remoteFollowedTopics[siteCode]?: emptyList())
        localFollowedTopics.addAll(contentPrefsEntries)
        val followedTopics = (contentPrefsEntries.toMutableList()).also {
            it.addAll(localFollowedTopics.map { localPref ->
                ContentPrefsImpl(id = localPref.id, displayName = localPref.displayName, type = topicType) })
        }.distinctBy { it.id }.toMutableList()
        // When both sides are empty, the map is returned as fetched and no siteCode entry is
        // created.
        if (followedTopics.isNotEmpty()) {
            remoteFollowedTopics[siteCode] = followedTopics.toList()

            //update the local DB with topics that are not followed locally yet
            followedTopics.forEach { topic ->
                if (localTopics.none { it.id == topic.id }){
                    PreferencesManager.addFollowedTopic(context, topic.id, topic.displayName, 2)
                    FollowedTopicUtil.findTopicById(context, topic.id)?.let {value ->
                        AlertsHelper.toggleFollowTopic(value, false, context)
                    }
                }
            }
        }
        // Returns the full map, so other editions' entries reach the request unchanged.
        return remoteFollowedTopics
    }

    /**
     * Sync local saved bookmarks to the bucket.
     * @param buckets current GUP buckets
     * @param siteCode the edition in question
     */
    fun syncBookmarkPrefs(buckets: GupBucketResponse, siteCode: String): Map<String, List<String>> {
        // Set union of local and remote ids for siteCode. For local {a, b} and remote [b, c], the
        // result is {a, b, c}, with local ids first because toMutableSet keeps insertion order.
        val localBookmarks = (SavedContent.getSavedArticles().savedArticlesIds ).toMutableSet()
        val remoteBookmarks = buckets.response?.attributes?.bookmarkPrefs?.toMutableMap() ?: mutableMapOf()
        remoteBookmarks[siteCode]?.let {
            localBookmarks.addAll(it)
        }

        // With no bookmarks on either side, the remote map is left without a new siteCode entry.
        if (localBookmarks.isNotEmpty()) {
            remoteBookmarks[siteCode] = localBookmarks.toList()
            // The merged set is also stored locally, so bookmarks that exist only remotely are
            // added on the device.
            SavedContent.putAll(localBookmarks)
        }
        return remoteBookmarks
    }

    /**
     * A common method that updates the bucket.
     * @param request The information containing changes to the bucket
     */
    private fun updateGupBucket(
        context: Context,
        request: GupBucketRequest,
        onSuccess: () -> Unit = {}) {

        // onError does nothing, so onSuccess runs only when the write succeeds and failures go
        // unreported to callers.
        val listener = object : ContentRetrievalListener<Void?> {
            override fun onResponse(data: Void?) {
                onSuccess()
            }

            override fun onError(e: Exception) {}
        }

        // Identity values passed with the request; the guid is null when there is no Gup user.
        val gupUser = SubscriptionManager.getGupUser(context)
        val longLivedSessionKey = SubscriptionManager.getLongLivedSessionKey(context)
        val productId = SubscriptionManager.getAtyponid(context)
        val cameid = SubscriptionManager.getCamEid(context)
        val anonymousId = SubscriptionManager.getAnonymousId(context)
        val uaId = ApplicationConfiguration.getAppConfig().gupBucketsUaid

        Gup.updateGupBucket(listener, request, gupUser?.guid, longLivedSessionKey, productId, cameid, anonymousId, uaId)
    }

    @JvmStatic
    fun followTopic(context: Context, topic: FollowedTopic) {
        // Appends the topic without checking whether an entry with the same id is already in the
        // fetched list, then resends all three pref groups.
        getCurrentBucketState(context) { buckets ->
            val currentSite = getDefaultSiteCode()

            val updatedContentPrefs = buckets.response?.attributes?.contentPrefs?.toMutableMap() ?: mutableMapOf()
            val updatedTopics = (updatedContentPrefs[currentSite]?: emptyList()).toMutableList()
            updatedTopics.add(ContentPrefsImpl(topic.id, topic.displayName, topicType))
            updatedContentPrefs[currentSite] = updatedTopics

            val currentBookmarks = buckets.response?.attributes?.bookmarkPrefs
            val currentSptPrefs = buckets.response?.attributes?.sptPrefs

            updateGupBucket(context, buildRequest(updatedContentPrefs, currentBookmarks, currentSptPrefs))
        }
    }

    @JvmStatic
    fun unfollowTopic(context: Context, topicId: String) {
        getCurrentBucketState(context) { buckets ->
            val currentSite = getDefaultSiteCode()

            val updatedContentPrefs = buckets.response?.attributes?.contentPrefs?.toMutableMap() ?: mutableMapOf()
            val currentTopics = updatedContentPrefs[currentSite]?: emptyList()
            // Removes every entry with topicId. An unknown id leaves the list unchanged, but the
            // update is still sent.
            val updatedTopics = currentTopics.toMutableList().filter { it.id != topicId }
            updatedContentPrefs[currentSite] = updatedTopics

            val currentBookmarks = buckets.response?.attributes?.bookmarkPrefs
            val currentSptPrefs = buckets.response?.attributes?.sptPrefs

            updateGupBucket(context, buildRequest(updatedContentPrefs, currentBookmarks, currentSptPrefs))
        }
    }


    /**
     * Fetches first, so the change is applied to the latest remote state rather than to a cached
     * copy.
     */
    fun addBookmark(context: Context, articleId: String) {
        getCurrentBucketState(context) { buckets ->
            val currentSite = getDefaultSiteCode()

            val updatedBookmarkPrefs = buckets.response?.attributes?.bookmarkPrefs?.toMutableMap() ?: mutableMapOf()
            val updatedBookmarks = updatedBookmarkPrefs[currentSite]?.toMutableList() ?: mutableListOf()
            updatedBookmarks.add(articleId)
            // distinct keeps first occurrences, so re-adding an existing id leaves the order
            // alone: [x, y] plus x gives [x, y, x], then [x, y].
            updatedBookmarkPrefs[currentSite] = updatedBookmarks.distinct()
            val currentTopics = buckets.response?.attributes?.contentPrefs
            val currentSptPrefs = buckets.response?.attributes?.sptPrefs

            updateGupBucket(context, buildRequest(currentTopics, updatedBookmarkPrefs, currentSptPrefs))
        }
    }

    fun removeBookmark(context: Context, articleId: String) {
        getCurrentBucketState(context) { buckets ->
            val currentSite = getDefaultSiteCode()

            val updatedBookmarkPrefs = buckets.response?.attributes?.bookmarkPrefs?.toMutableMap() ?: mutableMapOf()
            // With no entry for the site, an empty list is written for it.
            val updatedBookmarks = updatedBookmarkPrefs[currentSite]?.filter { it != articleId } ?: emptyList()

            updatedBookmarkPrefs[currentSite] = updatedBookmarks
            val currentTopics = buckets.response?.attributes?.contentPrefs
            val currentSptPrefs = buckets.response?.attributes?.sptPrefs

            updateGupBucket(context, buildRequest(currentTopics, updatedBookmarkPrefs, currentSptPrefs))
        }
    }

    fun clearBookmarks(context: Context) {

        getCurrentBucketState(context) { buckets ->
            val currentSite = getDefaultSiteCode()
            val clearedBookmarks = buckets.response?.attributes?.bookmarkPrefs?.toMutableMap() ?: mutableMapOf()
            // Only the current edition's list is emptied; other editions' bookmarks are sent back
            // as fetched.
            clearedBookmarks[currentSite] = emptyList()

            val currentTopics = buckets.response?.attributes?.contentPrefs
            val currentSptPrefs = buckets.response?.attributes?.sptPrefs

            updateGupBucket(context, buildRequest(currentTopics, clearedBookmarks, currentSptPrefs))
        }
    }

    /**
     * Wraps the three pref groups as attributes inside a bucket inside a request. Null arguments
     * are passed into the attributes as they are.
     */
    fun buildRequest(contentPrefs: Map<String, List<ContentPrefs>>?,
                     bookmarks: Map<String, List<String>>?,
                     sptPrefs: List<GupSportsPlusTopicPrefs>?): GupBucketRequest {

        val attributes = GupBucketAttributesImpl(contentPrefs, bookmarks, sptPrefs)
        val bucket = GupBucketImpl(attributes)
        return GupBucketRequestImpl(bucket)
    }

    /**
     * Reads the whole bucket and hands it to proceed. Because onError does nothing, a failed read
     * means proceed never runs and the pending change is dropped.
     */
    private fun getCurrentBucketState(context: Context, proceed: (GupBucketResponse) -> Unit) {

        val listener = object : ContentRetrievalListener<GupBucketResponse> {
            override fun onResponse(data: GupBucketResponse) {
                proceed(data)
            }

            override fun onError(e: Exception) {}
        }

        val user = SubscriptionManager.getGupUser(context)
        val longLivedSessionKey = SubscriptionManager.getLongLivedSessionKey(context)
        val productId = SubscriptionManager.getAtyponid(context)
        val cameid = SubscriptionManager.getCamEid(context)
        val anonymousId = SubscriptionManager.getAnonymousId(context)
        val uaId = ApplicationConfiguration.getAppConfig(context).gupBucketsUaid

        Gup.getUserTopicPreferences(
            listener, user?.guid, longLivedSessionKey, productId,
            cameid, anonymousId, uaId
        )
    }
}
