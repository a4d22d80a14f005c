/*
 * create makes one retriever for each section module of the front config that it knows, and load
 * fetches the main front first, then starts every retriever at once. A countdown of the
 * retrievers' answers calls the listener once, after the last one, whether each succeeded or
 * failed. Successful feeds are kept by section type, so getSecondaryFeed gives null for a failed
 * or unrequested type. mainFeed is set only when the main front succeeds; reading it earlier
 * throws.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.defaultSiteCode
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.loadFront
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.local_storage.PreferencesManager
import java.util.concurrent.TimeUnit

/**
 * Loads what a section front shows: its main front ("<module name>_mobile") and, after it, the
 * secondary feeds that its front config's section modules are filled from. A secondary feed that
 * fails is left out; the front shows its module's error or promo instead.
 */
class NavModuleContentLoader(val navModule: NavModule, private val retrievers: List<SectionFeedRetriever>) {

    lateinit var mainFeed: ContentFeed
        private set

    private val secondaryFeeds = HashMap<SectionType, ContentFeed>()

    /**
     * The cast is unchecked: if T doesn't match the retriever's real class, the ClassCastException
     * is thrown at the caller. When two retrievers share a section type, the first one wins.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : SectionFeedRetriever> getSecondaryFeedRetriever(sectionType: SectionType): T? =
        retrievers.firstOrNull { it.sectionType == sectionType } as T?

    fun getSecondaryFeed(sectionType: SectionType?): ContentFeed? = secondaryFeeds[sectionType]

    /** [listener] gets this loader once the main front and every secondary feed have answered. */
    fun load(isProduction: Boolean, cachePolicy: ContentRetriever.CachePolicy, listener: ContentRetrievalListener<NavModuleContentLoader>) {
        loadFront(isProduction, navModule.name + "_mobile", object : ContentRetrievalListener<ContentFeed> {
            override fun onResponse(data: ContentFeed) {
                mainFeed = data
                // Clearing here means a reload does not keep a feed from an earlier load whose
                // retriever now fails.
                secondaryFeeds.clear()
                // Example: with three retrievers, two successes and one failure count down 2, 1,
                // 0, and the listener fires on the third answer, whichever it is.
                var pending = retrievers.size
                // With no retrievers nothing would ever count down, so the answer goes out at once
                // and the loop does nothing.
                if (pending == 0) listener.onResponse(this@NavModuleContentLoader)
                for (retriever in retrievers) {
                    retriever.retrieve(isProduction, cachePolicy, object : ContentRetrievalListener<ContentFeed> {
                        override fun onResponse(data: ContentFeed) {
                            // If two retrievers share a section type, the later answer overwrites
                            // the earlier one.
                            secondaryFeeds[retriever.sectionType] = data
                            if (--pending == 0) listener.onResponse(this@NavModuleContentLoader)
                        }

                        // A failure only counts down; its feed stays absent.
                        override fun onError(e: Exception) {
                            if (--pending == 0) listener.onResponse(this@NavModuleContentLoader)
                        }
                    })
                }
            }

            // If the main front fails, no secondary feed is requested and the listener gets the
            // error.
            override fun onError(e: Exception) = listener.onError(e)
        }, null, cachePolicy, TimeUnit.MINUTES.toMillis(5))
    }

    companion object {
        /** How long the caught-up module keeps the stories it picked. */
        const val CAUGHT_UP_FROZEN_MINUTES = 30

        /** The loader of [navModule]'s front, with the secondary feeds its [frontConfig]'s section modules need. */
        @JvmStatic
        fun create(context: Context, navModule: NavModule, frontConfig: FrontConfig?): NavModuleContentLoader {
            // A missing config or an empty module list gives no retrievers, so load answers right
            // after the main front; module types not listed below are dropped.
            val retrievers = frontConfig?.moduleConfigs.orEmpty().mapNotNull { module ->
                when (module.type) {
                    // The local module is loaded only when a non-empty site code is stored;
                    // otherwise it is skipped.
                    FrontElementType.SECTION_LOCAL -> PreferencesManager.getPublicationSelectedSiteCode(context)
                        ?.takeIf { it.isNotEmpty() }?.let { SectionFeedRetriever.LocalRetriever(it, module.itemCount) }
                    // toList copies the selected sections at creation, so later changes to them do
                    // not reach this loader.
                    FrontElementType.SECTION_YOUR_SECTIONS -> SectionFeedRetriever.YourSectionsRetriever(PreferencesManager.getSelectedSections(context).toList())
                    FrontElementType.SECTION_EDITORS_PICKS -> SectionFeedRetriever.FrontRetriever(SectionType.EDITORS_PICKS, navModule.name + "_editors_picks")
                    FrontElementType.SECTION_CAUGHT_UP -> SectionFeedRetriever.CaughtUpContentRetriever(navModule.name + "_caught_up", module.itemCount, CAUGHT_UP_FROZEN_MINUTES)
                    FrontElementType.SECTION_POPULAR -> SectionFeedRetriever.PopularRetriever(defaultSiteCode)
                    else -> null
                }
            }
            return NavModuleContentLoader(navModule, retrievers)
        }
    }
}
