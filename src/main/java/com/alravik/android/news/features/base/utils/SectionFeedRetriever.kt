/*
 * Loads the feed that fills one front module and hands it to the caller's listener as a
 * ContentFeed, with each retriever tagged by the SectionType it serves. Callers build a retriever
 * and call retrieve with the environment flag and cache policy. The subclass then chooses the
 * loader: one front by id, an asset search by site, several section fronts merged into one, or the
 * most-popular list. Search arrays and merged section lists are wrapped in ContentFeedImpl, and
 * their errors are forwarded to onError.
 */
package com.alravik.android.news.features.base.utils

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.impl.ContentFeedImpl
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.content.news.articles.loadFront
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.utils.loadMostPopular
import com.alravik.android.news.utils.personalizedModuleSearchParams
import java.util.concurrent.TimeUnit

/**
 * Loads one of a front's secondary feeds, the one its [sectionType] module is filled from.
 */
abstract class SectionFeedRetriever(val sectionType: SectionType) {

    abstract fun retrieve(isProduction: Boolean, cachePolicy: ContentRetriever.CachePolicy, listener: ContentRetrievalListener<ContentFeed>)

    /** A feed that is a front of the content API, e.g. a section's editors' picks. */
    open class FrontRetriever(sectionType: SectionType, val frontId: String) : SectionFeedRetriever(sectionType) {
        override fun retrieve(isProduction: Boolean, cachePolicy: ContentRetriever.CachePolicy, listener: ContentRetrievalListener<ContentFeed>) {
            // The value passed after the cache policy is 5 minutes converted to 300000 ms.
            loadFront(isProduction, frontId, listener, null, cachePolicy, TimeUnit.MINUTES.toMillis(5))
        }
    }

    /**
     * The stories a reader may have missed: a front of up to [size] stories; the front list keeps
     * the ones it picks frozen for [frozenMinutes].
     */
    class CaughtUpContentRetriever(frontId: String, val size: Int, val frozenMinutes: Int) : FrontRetriever(SectionType.CAUGHTUP, frontId)

    /** The newest stories of the reader's chosen local publication. */
    class LocalRetriever(val siteCode: String, val count: Int) : SectionFeedRetriever(SectionType.LOCAL) {
        override fun retrieve(isProduction: Boolean, cachePolicy: ContentRetriever.CachePolicy, listener: ContentRetrievalListener<ContentFeed>) {
            loadAssetSearch(isProduction, siteCode, "asset_recent_by_site",
                SearchParameters(siteCodes = listOf(siteCode), contentTypes = listOf(Content.ContentType.TEXT.canonicalName), pageSize = count),
                cachePolicy, listener = object : ContentRetrievalListener<Array<Content>> {
                    // The search yields a bare array, so it is copied to a list and wrapped as a
                    // feed, which matches the type a front returns.
                    override fun onResponse(data: Array<Content>) = listener.onResponse(ContentFeedImpl(data.toList(), null))
                    override fun onError(e: Exception) = listener.onError(e)
                })
        }
    }

    /** The fronts of the reader's own sections, their stories one after another. */
    class YourSectionsRetriever(val sections: List<String>) : SectionFeedRetriever(SectionType.YOUR_SECTIONS) {
        override fun retrieve(isProduction: Boolean, cachePolicy: ContentRetriever.CachePolicy, listener: ContentRetrievalListener<ContentFeed>) {
            // There is one slot per section, indexed like sections, so the merged feed keeps
            // section order whatever order the responses arrive in. A null slot means that front
            // has not answered yet.
            val feeds = arrayOfNulls<List<Content>>(sections.size)
            // This is set by the first error so that only that error is reported and no merged
            // feed follows it.
            var failed = false
            // With no sections the loop starts no loads, so the empty feed must be sent here or
            // the listener would never be called.
            if (sections.isEmpty()) listener.onResponse(ContentFeedImpl(emptyList(), null))
            // A section's front id is its name plus "_mobile", for example "sports" loads
            // "sports_mobile".
            sections.forEachIndexed { index, section ->
                loadFront(isProduction, section + "_mobile", object : ContentRetrievalListener<ContentFeed> {
                    override fun onResponse(data: ContentFeed) {
                        feeds[index] = data.contents
                        // Emits only when every slot is filled. For sections [a, b] where b
                        // answers first, nothing is sent until a arrives. The feed is then a's
                        // stories followed by b's, and a story found in both is kept once, at a's
                        // position.
                        if (!failed && feeds.all { it != null }) listener.onResponse(ContentFeedImpl(feeds.flatMap { it!! }.distinctBy { it.id }, null))
                    }

                    override fun onError(e: Exception) {
                        // The flag is checked before it is set, so the first error passes through
                        // and later ones are dropped.
                        if (!failed) listener.onError(e)
                        failed = true
                    }
                }, null, cachePolicy)
            }
        }
    }

    /** The site's most-read stories. */
    class PopularRetriever(val siteCode: String) : SectionFeedRetriever(SectionType.POPULAR) {
        override fun retrieve(isProduction: Boolean, cachePolicy: ContentRetriever.CachePolicy, listener: ContentRetrievalListener<ContentFeed>) {
            // siteCode picks the site and also builds the personalized search parameters for text
            // content.
            loadMostPopular(isProduction, listener, cachePolicy, TimeUnit.MINUTES.toMillis(5), siteCode,
                personalizedModuleSearchParams(siteCode, Content.ContentType.TEXT))
        }
    }
}
