/*
 * Builds the ordered rows of a single-column news front. It walks the front's module
 * configurations by position and interleaves main-feed stories, section blocks, ads and inline
 * modules, then may prepend a big-story block. The constructor builds newsListItems first. When
 * caught-up is configured, it then picks a fresh set of caught-up ids or restores the stored set,
 * and writes the unread count into the caught-up row. The position lookups further down scan the
 * finished newsListItems, so they only reflect the list built at construction. Section blocks
 * record their starting story index in secondaryFeedPositionsMap, and these indexes are shifted
 * when big-story rows are prepended.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.SparseIntArray

import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.entities.FallbackTopic
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.configuration.entities.FrontModuleConfig
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.configuration.impl.FeaturedTopicsConfig
import com.alravik.android.configuration.impl.FollowableTopicConfigImpl
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.content.news.articles.impl.ArticleImpl
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.front.FrontLayout
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.targeting.TargetingConfiguration
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.SectionFeedRetriever
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.base.utils.getFeaturedTopicConfig
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.impl.PersonalizeModuleConfig
import com.alravik.android.news.features.front.modules.PersonalizeModule
import com.alravik.android.news.features.front.modules.personalization.isAdFreeInlineModuleActive
import com.alravik.android.news.features.front.view.EnhancedFeedbackViewModel
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.utils.supports
import com.alravik.android.subscriptions.SubscriptionManager

import java.util.GregorianCalendar
import java.util.Queue

/**
 * Kotlin runs property initialisers and init blocks in declaration order. Every property that
 * assembleNewsListItems reads from this class is therefore declared above the init block. A new
 * property it depends on must also be placed above init, or it will still be unset when the list
 * is built.
 */
class PhoneSectionNewsListViewModel constructor(
    context: Activity,
    contentFeed: ContentFeed,
    navModule: NavModule,
    navModuleContentLoader: NavModuleContentLoader
) :
    SectionNewsListViewModel(context, contentFeed, navModule, navModuleContentLoader) {

    /**
     * Set to the local module's itemCount whenever the local header row is added, in both the
     * LOCAL and ERROR states. It stays 0 when the state is PROMO or the module is absent.
     */
    var localSectionLength: Int = 0
    /**
     * Set to the your-sections module's itemCount only in the SELECTIONS state; otherwise it stays
     * 0.
     */
    var yourSectionsLength: Int = 0

    /**
     * Has no initialiser; the first statement of init assigns it, before anything reads it.
     */
    override var newsListItems: MutableList<NewsListItem>
    /**
     * Result of mapping inline modules over the assembled list. It stays null when no targeting
     * configuration exists, or when assembly returned early from the ad-threshold checks.
     */
    internal var targetingConfigResponse: TargetingConfiguration.IncludeInlinesResponse? = null
    private val TAG = PhoneSectionNewsListViewModel::class.java.canonicalName

    /**
     * Map of ad count -> view type id for that view holder
     */
    var adCountToViewTypeMap = SparseIntArray()

    /**
     * Read once at construction and consulted by getContentItemViewType for every content row.
     */
    private val inlineGalleryEnabled: Boolean =
        ApplicationConfiguration.getAppConfig(context).isInlineGalleryEnabled

    /**
     * Defaults to true when the front has no configuration. Only the standard hero row receives
     * it.
     */
    private var isPackagedContentEnabled: Boolean = frontConfig == null || frontConfig.isPackagedContentEnabled

    /**
     * Ids of caught-up stories chosen for this front. init fills it once, either from a fresh pick
     * or from the stored frozen list. updateCaughtUpCount later counts only the entries not yet
     * consumed.
     */
    private val caughtUpIds: MutableList<String> = ArrayList()

    /**
     * The list is built first because updateCaughtUpCount at the end looks up the caught-up row
     * inside newsListItems. Reversing the order would leave that row's count unset.
     */
    init {
        this.newsListItems = assembleNewsListItems(contentFeed, navModuleContentLoader)

        frontConfig?.let { frontConfig ->
            if (frontConfig.isCaughtUpConfigured) {
                // The cast yields null when no caught-up retriever is registered. In that case the
                // whole block is skipped, and caughtUpIds stays empty.
                val feedRetriever =
                    navModuleContentLoader.getSecondaryFeedRetriever<SectionFeedRetriever>(SectionType.CAUGHTUP) as SectionFeedRetriever.CaughtUpContentRetriever?

                feedRetriever?.let {
                    // Upper bound on how many caught-up ids are picked in a fresh selection.
                    val maxCount = feedRetriever.size
                    // filter
                    caughtUpIds.clear()

                    // Timestamp of the last freeze as stored in preferences, compared below
                    // against the current clock in milliseconds.
                    val frozenTime = PreferencesManager.getCaughtUpFrozenTime(context)
                    // Converts the freeze window to milliseconds; for example, frozenMinutes 30
                    // gives 30 × 60 × 1000 = 1,800,000.
                    val minutesFrozenInMilis = feedRetriever.frozenMinutes * 60 * 1000

                    // True once the window has passed. For example, with frozenTime 1,000,000 and
                    // a 1,800,000 window, the threshold is 2,800,000, so at 3,000,000 a new set is
                    // picked. Before that time, the stored set is reused so the caught-up list
                    // stays stable.
                    val shouldFreezeAssets: Boolean = GregorianCalendar().timeInMillis > frozenTime + minutesFrozenInMilis

                    if (shouldFreezeAssets) {
                        // If the caught-up feed is missing or has no contents list, the previously
                        // stored ids are used instead of a fresh pick.
                        val caughtUpContents = navModuleContentLoader.getSecondaryFeed(SectionType.CAUGHTUP)?.contents
                        if (caughtUpContents == null) {
                            retrieveFrozenAssetList(context)
                        } else {
                            // Ids already shown on the front, so the same story does not appear
                            // again in caught-up.
                            val visibleIds = getVisibleContentIds(navModuleContentLoader)
                            for (content in caughtUpContents) {
                                // Once maxCount ids are collected, the loop keeps iterating but
                                // adds nothing more.
                                if (caughtUpIds.size < maxCount) {
                                    // Only articles with a promo image qualify; any other content
                                    // type, or an article without a promo image, is passed over.
                                    val promoImage = (content as? Article)?.promoImage

                                    promoImage?.let {
                                        // A candidate is kept only if it is not already visible on
                                        // the front and RealmDb does not mark it as consumed.
                                        if (visibleIds.contains((content as Article).id).not() && !RealmDb.isConsumed(content.id)) {
                                            caughtUpIds.add(content.id)
                                        }
                                    }
                                }
                            }
                            // Freeze the newly picked assets
                            PreferencesManager.setCaughtUpFrozenAssetIds(context, caughtUpIds)
                        }
                    } else {
                        //get frozen assets
                        retrieveFrozenAssetList(context)
                    }


                    // Runs after caughtUpIds is settled in every branch, so the caught-up row
                    // shows the number of unconsumed ids.
                    updateCaughtUpCount()
                }
            }
        }
    }

    /**
     * Appends the stored frozen ids, dropping those already consumed. It returns whether anything
     * was added, which the callers ignore.
     */
    private fun retrieveFrozenAssetList(activity: Activity): Boolean {
        return caughtUpIds.addAll(PreferencesManager.getCaughtUpFrozenAssetIds(activity).filterNot { RealmDb.isConsumed(it) })
    }

    /**
     * Builds the complete row list in one pass. The steps are: an optional hero, then a loop that
     * places queued main-feed stories until each module's configured position is reached, then the
     * footer, the targeting mapping, and finally an optional big-story block placed in front.
     * Ad-count thresholds inside the loop can return the partial list early, which skips every
     * later step.
     */
    fun assembleNewsListItems(contentFeed: ContentFeed, navModuleContentLoader: NavModuleContentLoader): MutableList<NewsListItem> {
        Log.d(TAG, "assembleNewsListItems")
        val newsListItems = mutableListOf<NewsListItem>()
        // Falls back to 23 stories when there is no front configuration or the configured length
        // is 0.
        var contentLength: Int = frontConfig?.contentLength ?: 23
        if (contentLength == 0) contentLength = 23
        if (FrontUtilities.isForYouFront(navModule)) {
            // The For You front doesn't consume from the visibleContentQueue
            contentLength = 0
        }

        // A branded tile position of -1 means no tile is configured; the flag is passed to the
        // queue builder.
        val containsBrandedContentTile = FrontUtilities.getBrandedContentTilePosition(frontConfig) != -1

        val visibleContentQueue: Queue<Content> = FrontUtilities.createContentQueue(
            contentFeed.contents,
            contentLength, context, containsBrandedContentTile
        )

        // Get front module configuration and then order them based on position
        val moduleConfigs = frontConfig?.moduleConfigs ?: mutableListOf()
        // The loop below places stories until it reaches each module's position in turn, so it
        // relies on the modules being in ascending position order.
        FrontUtilities.sortByPosition(moduleConfigs)

        // See if we are eligible to show ads
        val noAds = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)

        // Counts main-feed and section stories placed so far, including the hero. Its value is
        // recorded as a section's start index and used as the popular rank.
        var oembedCount = 0
        // Rows such as section headers and footers that must not count toward module positions;
        // they are subtracted in adjustedIndex.
        var moduleCount = 0
        var personalizationCount = 0
        var adCount = 0
        // Module slots that were skipped without adding a row. They are added back in
        // adjustedIndex so that later modules still line up with their configured positions.
        var adPosDiff = 0
        var moduleIndex = 0

        // Hero content is skipped for the Popular front
        if (!FrontUtilities.isPopularFront(navModule)) {
            // Load up the hero content
            if (visibleContentQueue.isNotEmpty()) {
                // Used only to set the tall flag on the standard hero row.
                val frontLayoutType = FrontLayout.FrontLayoutType.getByNameInRemoteConfigForOneColumn(
                    contentFeed.layout
                )
                // The first queued story becomes the hero. If the queue is empty, no hero is added
                // and oembedCount stays 0.
                visibleContentQueue.poll()?.let {
                    if (frontConfig != null && frontConfig.isTallStackedHeroFirstElementEnabled) {
                        var tallStackHeroContentItems = ArrayList<Content>()

                        //when tallStackedHeroHeroSpikesEnabled is set to true, use hero spikes for tall stack hero unit, instead of queued stories.
                        if (frontConfig.isTallStackedHeroHeroSpikesEnabled) {
                            if (it.heroSpikes != null) {
                                // With hero spikes enabled, the hero's own spikes replace the
                                // queued stories. If the hero has no spikes, the stacked list
                                // stays empty.
                                tallStackHeroContentItems = it.heroSpikes as ArrayList<Content>
                            }
                        } else {
                            // Polls up to cards − 1 stories to sit under the hero. For example, 4
                            // cards polls at most 3 stories, each counted in oembedCount; the loop
                            // stops adding when the queue runs dry.
                            for (count in 1 until frontConfig.tallStackedHeroFirstElementCards) {
                                visibleContentQueue.poll()?.let { content ->
                                    tallStackHeroContentItems.add(content)
                                    oembedCount++
                                }
                            }
                        }

                        // Trim to the configured number of cards minus the hero
                        if ((tallStackHeroContentItems.size - 1) >= frontConfig.tallStackedHeroFirstElementCards) {
                            // This runs only when the list is longer than the card count, and it
                            // keeps the first cards − 1 entries. For example, 4 cards with 6
                            // spikes: 5 ≥ 4, so 3 are kept. With exactly 4 spikes, 3 ≥ 4 is false,
                            // so all 4 remain.
                            val tallStackHeroContentItemsWithLiveBlog = ArrayList<Content>(frontConfig.tallStackedHeroFirstElementCards)
                            for (spikeCount in 1..(frontConfig.tallStackedHeroFirstElementCards - 1)) {
                                tallStackHeroContentItemsWithLiveBlog.add(tallStackHeroContentItems[spikeCount - 1])
                            }
                            tallStackHeroContentItems = tallStackHeroContentItemsWithLiveBlog
                        }

                        newsListItems.add(
                            NewsListHeroContentItem(ViewTypes.VIEW_TYPE_CONTENT_HERO_TALL_STACKED,
                                it,
                                contentFeed.contentsFrontHeadlines[it.id],
                                contentFeed.contentsPromoImages[it.id],
                                false, true, true, tallStackHeroContentItems)
                        )
                    } else {
                        newsListItems.add(
                            NewsListHeroContentItem(ViewTypes.VIEW_TYPE_CONTENT_HERO,
                                it,
                                contentFeed.contentsFrontHeadlines[it.id],
                                contentFeed.contentsPromoImages[it.id],
                                isPackagedContentEnabled,
                                frontLayoutType == FrontLayout.FrontLayoutType.TALL_HERO, true,
                                null
                            )
                        )
                    }
                    // The hero counts as one placed story in both branches.
                    oembedCount++
                }
            }
        }

        // Populate with the configuration + content
        while (moduleIndex < moduleConfigs.size) {
            // Position of the next row as module positions see it. For example, hero + 3 stories +
            // 1 header is 5 rows, with moduleCount 1 and adPosDiff 1 from a skipped ad, giving 5 +
            // 1 − 1 = 5.
            val adjustedIndex = newsListItems.size + adPosDiff - moduleCount
            val frontModuleConfig = moduleConfigs[moduleIndex]
            val frontModuleConfigType = frontModuleConfig.type

            // Check conditions for special front modules
            if (frontModuleConfigType == FrontElementType.DAY_GALLERY && frontConfig?.dayGalleryTags == null) {
                // A day gallery module without gallery tags is dropped entirely and adds nothing
                // to adPosDiff.
                moduleIndex++
                continue
            }

            // Not at the module's position yet, so insert the next content item
            if (adjustedIndex != frontModuleConfig.position && !visibleContentQueue.isEmpty()) {
                // Places one story per iteration without advancing moduleIndex, so the same module
                // is re-checked until its position is reached. Once the queue is empty, every
                // remaining module is placed straight after the last row, whatever its configured
                // position.
                visibleContentQueue.poll()?.let {
                    val article = it
                    // Popular rows receive the running story count as their rank.
                    val contentItem: NewsListItem = if (FrontUtilities.isPopularFront(navModule)) {
                        NewsListPopularContentItem(
                            ViewTypes.VIEW_TYPE_CONTENT_POPULAR,
                            it,
                            SectionType.POPULAR,
                            oembedCount
                        )
                    } else {
                        if (FrontUtilities.isLocalFront(navModule)) {
                            NewsListContentItem(
                                getContentItemViewType(frontConfig, it),
                                it,
                                contentFeed.contentsFrontHeadlines[article.id],
                                contentFeed.contentsPromoImages[article.id],
                                SectionType.LOCAL
                            )
                        } else {
                            NewsListContentItem(
                                getContentItemViewType(frontConfig, it),
                                it,
                                contentFeed.contentsFrontHeadlines[article.id],
                                contentFeed.contentsPromoImages[article.id]
                            )
                        }
                    }

                    newsListItems.add(contentItem)
                    oembedCount++
                }
                // Re-evaluates adjustedIndex against the same module with the list now one row
                // longer.
                continue
            }

            // Section modules expand into a header, stories and footer, and some also add an ad.
            // Every section branch advances moduleIndex once at the end.
            if (frontModuleConfigType.isSectionType) {
                // Check for local section additions
                if (frontModuleConfigType == FrontElementType.SECTION_LOCAL) {
                    // The local module has four outcomes: a promo row, a header with stories and a
                    // footer, a header with an error row, or nothing when the state is NONE.
                    val localSectionState = FrontUtilities.getLocalSectionState(context, navModuleContentLoader)
                    // The promo row is not added to moduleCount, so it takes up the module's
                    // position like a regular row.
                    if (localSectionState == FrontUtilities.LocalSectionState.PROMO) {
                        // add promo
                        newsListItems.add(
                            NewsListItem(
                                ViewTypes.VIEW_TYPE_LOCAL_PROMO
                            )
                        )
                    } else if (localSectionState == FrontUtilities.LocalSectionState.LOCAL
                        || localSectionState == FrontUtilities.LocalSectionState.ERROR
                    ) {
                        newsListItems.add(
                            NewsListHeaderItem(
                                ViewTypes.VIEW_TYPE_HEADER_LOCAL,
                                frontModuleConfig.displayName
                            )
                        )
                        // The header is excluded from position counting.
                        moduleCount++
                        // fill the section with content
                        localSectionLength = frontModuleConfig.itemCount
                        if (localSectionState == FrontUtilities.LocalSectionState.LOCAL) {
                            // Records the story index at which the local stories begin; the
                            // big-story block later shifts this value.
                            secondaryFeedPositionsMap[frontModuleConfigType] = oembedCount
                            newsListItems.addAll(
                                fillSection(
                                    frontModuleConfig,
                                    navModuleContentLoader
                                )
                            )
                            // oembedCount moves forward by the configured itemCount.
                            oembedCount += frontModuleConfig.itemCount

                            newsListItems.add(
                                NewsListItem(
                                    ViewTypes.VIEW_TYPE_LOCAL_FOOTER
                                )
                            )
                            // The footer is excluded from position counting, like the header.
                            moduleCount++

                            if (!noAds) {
                                // The local ad takes the current adCount and then increments it.
                                // As a result, the next regular AD module resolves through
                                // getAdViewType to the following slot; for example, a local ad at
                                // count 0 makes the next AD module VIEW_TYPE_AD_1.
                                newsListItems.add(
                                    SectionNewsListAdItem(
                                        ViewTypes.VIEW_TYPE_AD_LOCAL,
                                        adCount,
                                        cst,
                                        navModule.url,
                                        contentFeed.ssts,
                                        isBigStoryOn,
                                        SectionNewsListPresenter.ParamountTracker.getMostRecentParamountState(
                                            adCount
                                        )
                                            ?: ParamountLayout.DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN
                                    )
                                )
                                adCount++
                            }
                        } else {
                            // An error row follows the header, and no stories are filled; the row
                            // counts toward positions.
                            newsListItems.add(
                                NewsListItem(
                                    ViewTypes.VIEW_TYPE_LOCAL_ERROR
                                )
                            )
                        }
                    }
                } else if (frontModuleConfigType == FrontElementType.SECTION_YOUR_SECTIONS) {
                    // Three outcomes: a call-to-action row for PROMO, a full block for SELECTIONS,
                    // and nothing for any other state.
                    val yourSectionState = FrontUtilities.getYourSectionState(
                        context,
                        navModuleContentLoader
                    )
                    if (yourSectionState == FrontUtilities.YourSectionState.PROMO) {
                        newsListItems.add(
                            NewsListItem(
                                ViewTypes.VIEW_TYPE_YOUR_SECTIONS_CTA
                            )
                        )
                    } else if (yourSectionState == FrontUtilities.YourSectionState.SELECTIONS) {
                        newsListItems.add(
                            NewsListHeaderItem(
                                ViewTypes.VIEW_TYPE_YOUR_SECTIONS_HEADER,
                                frontModuleConfig.displayName
                            )
                        )
                        moduleCount++

                        secondaryFeedPositionsMap[frontModuleConfigType] = oembedCount
                        // The main feed is passed in so that stories already placed from it are
                        // not repeated in this block.
                        newsListItems.addAll(
                            fillSection(
                                frontModuleConfig,
                                navModuleContentLoader,
                                contentFeed.contents
                            )
                        )
                        oembedCount += frontModuleConfig.itemCount
                        yourSectionsLength = frontModuleConfig.itemCount
                        newsListItems.add(
                            NewsListItem(
                                ViewTypes.VIEW_TYPE_YOUR_SECTIONS_FOOTER
                            )
                        )
                        moduleCount++

                        if (!noAds) {
                            newsListItems.add(
                                SectionNewsListAdItem(
                                    ViewTypes.VIEW_TYPE_AD_YOUR_SECTIONS,
                                    adCount,
                                    cst,
                                    navModule.url,
                                    contentFeed.ssts,
                                    isBigStoryOn,
                                    SectionNewsListPresenter.ParamountTracker.getMostRecentParamountState(
                                        adCount
                                    )
                                        ?: ParamountLayout.DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN
                                )
                            )
                            adCount++
                        }
                    }
                } else {

                    // Check to see if editors picks is present in this collection
                    var addBasedOnViewType = false
                    // Editors picks are added only when the secondary feed has at least one story.
                    // An empty or missing feed adds no row and leaves positions unchanged.
                    if (frontModuleConfigType == FrontElementType.SECTION_EDITORS_PICKS) {

                        val secondaryFeed: ContentFeed? = navModuleContentLoader.getSecondaryFeed(frontModuleConfigType.toSectionType())
                        val secondaryFeedContents: List<Content>? = secondaryFeed?.contents

                        if (secondaryFeed != null && secondaryFeedContents != null && secondaryFeedContents.isNotEmpty()) {
                            newsListItems.add(
                                NewsListHeaderItem(
                                    ViewTypes.VIEW_TYPE_HEADER_EDITORS_PICKS,
                                    frontModuleConfig.displayName
                                )
                            )
                            secondaryFeedPositionsMap[frontModuleConfigType] = oembedCount
                            newsListItems.addAll(
                                fillSection(
                                    frontModuleConfig,
                                    navModuleContentLoader
                                )
                            )
                            oembedCount += frontModuleConfig.itemCount
                            moduleCount++
                            addBasedOnViewType = true
                        }
                    }
                    // For any section type not handled above, including editors picks with an
                    // empty feed, only SECTION_CAUGHT_UP produces a row. Its count is filled in
                    // later by updateCaughtUpCount.
                    if (!addBasedOnViewType) {
                        if (frontModuleConfigType == FrontElementType.SECTION_CAUGHT_UP) {
                            newsListItems.add(CaughtUpItem(ViewTypes.VIEW_TYPE_CAUGHT_UP, -1))
                        }
                    }
                }
                // Every section branch consumes its module here, whether or not it added rows.
                moduleIndex++
            } else {
                // For AD modules the view type depends on how many ads have been placed so far, so
                // the same config entry yields AD_0, AD_1, and so on in order.
                val viewType = getViewType(frontModuleConfigType, adCount)
                if (viewType != ViewTypes.VIEW_TYPE_DAY_GALLERY && viewType != ViewTypes.VIEW_TYPE_WEATHER) {
                    isAd(viewType)
                }
                // Only the five numbered ad slots take this branch; local and your-sections ads
                // are placed by their section branches.
                if (isAd(viewType)) {
                    // For ad-free users the slot is skipped. adPosDiff grows by one so that the
                    // next module is reached one row earlier, making up for the missing ad row.
                    if (noAds) {
                        adPosDiff++
                        moduleIndex++
                        continue
                    }


                    // Rows placed so far plus stories still queued, minus ads placed. The first ad
                    // needs at least 1, the second more than 7, the third more than 21. For
                    // example, adCount 1 with 5 rows, 2 queued and 1 ad gives 6 ≤ 7, so assembly
                    // stops here and the footer, targeting mapping and big-story block are all
                    // skipped.
                    val totalItemsAvailableToAdResults = newsListItems.size + visibleContentQueue.size - adCount
                    if (FrontUtilities.isForYouFront(navModule).not()) {
                        if (adCount == 0 && totalItemsAvailableToAdResults == 0) {
                            return newsListItems
                        } else if (adCount == 1 && totalItemsAvailableToAdResults <= 7) {
                            return newsListItems
                        } else if (adCount == 2 && totalItemsAvailableToAdResults <= 21) {
                            return newsListItems
                        }
                    }
                    // With a big story on, slot 0 is used up without a row, because the big-story
                    // block supplies the AD_0 row. The next AD module then resolves to
                    // VIEW_TYPE_AD_1.
                    if (isBigStoryOn && adCount == 0) {
                        // Skip the first ad slot when a big story is on
                        moduleIndex++
                        adCount++
                        continue
                    }

                    // Recorded before the adjacency check. If the ad is then refused, adCount does
                    // not change, so the next ad reuses this count and overwrites the entry.
                    adCountToViewTypeMap.put(adCount, viewType)

                    // Two ads are never placed back to back; a refused slot adds no row and no
                    // adPosDiff.
                    if (!isPreviousAd(newsListItems)) {
                        newsListItems.add(
                                SectionNewsListAdItem(
                                        viewType,
                                        adCount,
                                        cst,
                                        navModule.url,
                                        contentFeed.ssts,
                                        isBigStoryOn,
                                        SectionNewsListPresenter.ParamountTracker.getMostRecentParamountState(
                                                adCount
                                        )
                                                ?: ParamountLayout.DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN
                                ))
                        adCount++
                    }
                } else if (viewType == ViewTypes.VIEW_TYPE_BRANDED_CONTENT) {
                    // When the branded tile is not shown, adPosDiff keeps later module positions
                    // in line.
                    if (noAds || !AdUtility.isBcTileEnabled(context)) {
                        adPosDiff++
                    } else {
                        newsListItems.add(NewsListItem(viewType))
                    }
                } else if (viewType == ViewTypes.VIEW_TYPE_OEMBED) {
                    // An oEmbed module whose requirements are not supported adds no row and no
                    // adPosDiff.
                    if (frontModuleConfig.requirements.supports()) {
                        val oEmbedFrontModuleConfiguration =
                            frontModuleConfig
                        newsListItems.add(
                            NewsListOembedItem(
                                viewType,
                                contentId = oEmbedFrontModuleConfiguration.contentId,
                                deeplinkUrl = oEmbedFrontModuleConfiguration.deepLinkUrl,
                                oembedHeight = oEmbedFrontModuleConfiguration.height,
                                htmlUrl = oEmbedFrontModuleConfiguration.htmlUrl,
                                padding = oEmbedFrontModuleConfiguration.padding
                            )
                        )
                    }
                } else if (viewType == ViewTypes.VIEW_TYPE_PERSONALIZATION) {
                    // The nth personalize module takes the nth config in personalizeModuleConfigs.
                    // Modules beyond the number of configs add nothing, and do not advance
                    // personalizationCount.
                    if (personalizationCount < personalizeModuleConfigs.size) {
                        val personalizeModuleConfig: PersonalizeModuleConfig = personalizeModuleConfigs[personalizationCount]
                        // A headline module expands into one row per topic, drawn from the user's
                        // followed topics or, failing those, the fallbacks.
                        if (personalizeModuleConfig.headlineModule) {
                            val currentFollowableTopicList = ArrayList<FollowableTopicConfig>()
                            val userGupTopicPrefs = SportsPlusGupTopicUtils.getCurrentUserGupTopicPrefs()
                            for (gupTopicPrefs in userGupTopicPrefs) {
                                currentFollowableTopicList.add(
                                    ApplicationConfiguration.getAppConfig(context).getFollowableTopicsConfigById(gupTopicPrefs.frontId)
                                )
                                // A non-null count caps the topic list. For example, count 2 stops
                                // after the second followed topic; a null count takes every
                                // followed topic.
                                if (personalizeModuleConfig.count != null) {
                                    if (currentFollowableTopicList.size == personalizeModuleConfig.count) {
                                        break
                                    }
                                }
                            }

                            // Fallback topics are used only when the user follows no topics; they
                            // are capped by count in the same way.
                            if (currentFollowableTopicList.isEmpty() && personalizeModuleConfig.fallbackTopics != null) {
                                for (fallbackTopic: FallbackTopic in personalizeModuleConfig.fallbackTopics!!) {
                                    currentFollowableTopicList.add(FollowableTopicConfigImpl().apply {
                                        this.front = fallbackTopic.front
                                        this.name = fallbackTopic.name
                                    })
                                    if (personalizeModuleConfig.count != null) {
                                        if (currentFollowableTopicList.size == personalizeModuleConfig.count) {
                                            break
                                        }
                                    }
                                }
                            }

                            // Topics with a blank or null front are skipped. For each remaining
                            // topic, headlineId is written on the same personalizeModuleConfig
                            // object just before that topic's PersonalizeModule is built.
                            currentFollowableTopicList.forEach { followableTopicConfig ->
                                if (!followableTopicConfig.front.isNullOrBlank()) {
                                    personalizeModuleConfig.headlineId = followableTopicConfig.front!!
                                    newsListItems.add(
                                        NewsListPersonalizedContentItem(
                                            viewType,
                                            PersonalizeModule(
                                                context,
                                                personalizeModuleConfig,
                                                getVisibleContentIds(navModuleContentLoader),
                                                false,
                                                false,
                                                navModule.name
                                            ).apply {
                                                setFollowableTopicsConfig(followableTopicConfig)
                                            }
                                        )
                                    )
                                }
                            }
                        } else {
                            // Skip News Near You when its site code list is empty
                            val isEmptyNewsNearYou = personalizeModuleConfig.type == PersonalizeModuleType.NEWS_NEAR_YOU &&
                                    personalizeModuleConfig.searchParameters?.siteCodes?.isEmpty() == true
                            // News Near You is skipped only when siteCodes is present and empty. A
                            // missing search parameters object or a null siteCodes list still adds
                            // the row.
                            if (!isEmptyNewsNearYou) {
                                newsListItems.add(
                                    NewsListPersonalizedContentItem(viewType,
                                        PersonalizeModule(
                                            context,
                                            personalizeModuleConfig,
                                            getVisibleContentIds(navModuleContentLoader),
                                            false,
                                            false,
                                            navModule.name
                                        )
                                    )
                                )
                            }
                        }
                        // The counter advances once per module, however many topic rows that
                        // module added.
                        personalizationCount++
                    }
                } else if (viewType == ViewTypes.VIEW_TYPE_PREMIUM_CONTENT) {

                    // Every main-feed story id is passed as an exclusion, not only the stories
                    // placed so far.
                    val promotedIds = contentFeed.contents.map { content -> content.id }

                    newsListItems.add(
                            NewsListPremiumContentItem(
                                    viewType,
                                    ArticleImpl(),
                                    heroSpikesEnabled = false,
                                    isTallHero = true,
                                    isSingleColumn = true,
                                    context = context,
                                    config = frontModuleConfig,
                                    excludeIds = promotedIds
                            )
                    )
                } else {
                    // Each of the next two inline rows is conditional; when it is hidden,
                    // adPosDiff keeps later positions aligned.
                    if (viewType == ViewTypes.VIEW_TYPE_AD_FREE_INLINE) {
                        if (isAdFreeInlineModuleActive(context)) {
                            newsListItems.add(NewsListItem(viewType))
                        } else {
                            adPosDiff++
                        }
                    } else if (viewType == ViewTypes.VIEW_TYPE_ENHANCED_FEEDBACK_INLINE) {
                        if (EnhancedFeedbackViewModel.show(context, ApplicationConfiguration.getAppConfig(context).enhancedFeedbackConfig)) {
                            newsListItems.add(NewsListItem(viewType))
                        } else {
                            adPosDiff++
                        }
                    } else if (viewType == ViewTypes.VIEW_TYPE_TOPICS) {

                        // Starts from the module's own topics and default see-all text.
                        var topics: MutableList<SuggestedTopic>? = frontModuleConfig.topics?.toMutableList()
                        var seeAllText = "See All " + frontModuleConfig.displayName

                        // If featured topics are configured, use their topics and see all text instead
                        if (frontModuleConfig.useFeaturedTopicsList()) {
                            // A missing featured configuration leaves the module's own topics and
                            // text in place.
                            val featuredTopicConfig: FeaturedTopicsConfig? = getFeaturedTopicConfig(context, frontModuleConfig.featuredTopicsTag)
                            featuredTopicConfig?.let {
                                topics = it.featuredTopics.toMutableList()
                                seeAllText = it.featuredTopicsSeeAllText
                            }
                        }

                        // No row is added when the module has no topics and no featured
                        // configuration supplied any.
                        topics?.let {
                            newsListItems.add(
                                NewsListTopicsItem(viewType, frontModuleConfig.displayName, it, frontModuleConfig.itemCount, frontModuleConfig.featuredTopicsTag, seeAllText)
                            )
                        }
                    } else {
                        // With nothing saved, the module is dropped without adding to adPosDiff.
                        if (viewType == ViewTypes.VIEW_TYPE_SAVED_ARTICLES && SavedContent.size() < 1) {
                            moduleIndex++
                            continue
                        }

                        // This is also where modules whose type maps to VIEW_TYPE_NONE end up,
                        // including AD modules past the fifth slot; each adds a plain row with
                        // that view type.
                        val item =
                            NewsListItem(
                                viewType
                            )

                        if (viewType == ViewTypes.VIEW_TYPE_SAVED_ARTICLES) {
                            // The saved-articles row carries the configured item count.
                            item.itemsSize = frontModuleConfig.itemCount
                        }

                        newsListItems.add(item)
                    }
                }
                moduleIndex++
            }
        }

        // The footer is appended after all modules and before the big-story block, so it stays
        // last.
        if (FrontUtilities.isEligibleForFooter(navModule)) {
            newsListItems.add(NewsListItem(ViewTypes.VIEW_TYPE_FOOTER))
        }

        // Targeting sees the list before the big-story rows are prepended, so any indexes it works
        // with are relative to that shorter list.
        val targetingConfig = TargetingConfiguration.getTargetingConfig(context)
        targetingConfigResponse = targetingConfig?.mapInlineModules(context, TargetingConfiguration.IncludeInlinesRequest().apply {
            listItems = newsListItems
            module = navModule
        })

        // Prepend the big story block once the entire list order is determined
        if (!FrontUtilities.isPopularFront(navModule) && !FrontUtilities.isForYouFront(
                navModule
            ) && contentFeed.bigStoryCollection != null && contentFeed.bigStoryCollection.isNotEmpty()) {
            if (contentFeed.bigStoryCollection.size > 0) {
                val bigHits = mutableListOf<NewsListItem>()
                for ((index, bigStoryArticle) in contentFeed.bigStoryCollection.withIndex()) {
                    if (index == 0) {
                        // The banner text comes from the front headline for the first big-story
                        // article, or is empty if none is mapped.
                        val bigStoryTopBannerHeader: String = contentFeed.bigStoryFrontHeadlines[bigStoryArticle.id] ?: ""

                        // The short headline is preferred when it is not empty.
                        val headline = if (bigStoryArticle.shortHeadline.isNotEmpty())
                            bigStoryArticle.shortHeadline
                        else
                            bigStoryArticle.headline

                        // The banner header is added only when its text differs from the chosen
                        // headline, ignoring case; only then is isBigStoryHeaderVisible set.
                        if (!bigStoryTopBannerHeader.equals(headline, ignoreCase = true)) {
                            isBigStoryHeaderVisible = true
                            bigHits.add(
                                NewsListHeaderItem(
                                    ViewTypes.VIEW_TYPE_BIG_STORY,
                                    bigStoryTopBannerHeader
                                )
                            )
                        }

                        // The literal 5 equals ViewTypes.VIEW_TYPE_CONTENT_HERO, so the first
                        // big-story article is shown as a hero row.
                        val contentItem = NewsListHeroContentItem(5,
                            bigStoryArticle,
                            headline,
                            contentFeed.bigStoryPromoImages[bigStoryArticle.id],
                            false,
                            true,
                            true,
                            null)
                        contentItem.isBigStoryArticle = true
                        bigHits.add(contentItem)
                    } else {
                        // The literal 6 equals ViewTypes.VIEW_TYPE_CONTENT, so every later
                        // big-story article is shown as a standard content row.
                        val contentItem = NewsListContentItem(
                            6,
                            bigStoryArticle,
                            contentFeed.bigStoryFrontHeadlines[bigStoryArticle.id],
                            contentFeed.bigStoryPromoImages[bigStoryArticle.id])
                        contentItem.isBigStoryArticle = true
                        bigHits.add(contentItem)

                    }
                }
                if (noAds.not()) {
                    // Supplies the slot-0 ad that the main loop skipped while isBigStoryOn was
                    // set. It is marked in adCountToViewTypeMap as AD_0.
                    bigHits.add(
                            SectionNewsListAdItem(
                                    ViewTypes.VIEW_TYPE_AD_0,
                                    0,
                                    cst,
                                    navModule.url,
                                    contentFeed.ssts,
                                    isBigStoryOn,
                                    SectionNewsListPresenter.ParamountTracker.getMostRecentParamountState(
                                            adCount
                                    ) ?: ParamountLayout.DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN
                            )
                    )
                    adCountToViewTypeMap.put(0, ViewTypes.VIEW_TYPE_AD_0)
                }
                bigHits.add(
                    NewsListHeaderItem(
                        ViewTypes.VIEW_TYPE_HEADER_TOP_STORIES,
                        "Top Stories"
                    )
                )
                // The assembled list follows the big-story block, after a "Top Stories" header.
                bigHits.addAll(newsListItems)

                // The recorded section starts count stories, so each is shifted by the number of
                // big-story articles rather than by the number of rows prepended.
                for (currentUpSpot in secondaryFeedPositionsMap.entries) {
                    currentUpSpot.setValue(currentUpSpot.value + contentFeed.bigStoryCollection.size)
                }
                return bigHits
            }
        }
        Log.d(TAG, "newsListItems: " + newsListItems.size)
        return newsListItems
    }

    /**
     * True only when the last row is a SectionNewsListAdItem; an empty list yields false.
     */
    private fun isPreviousAd(newsListItems: List<NewsListItem>): Boolean {
        return newsListItems.lastOrNull() is SectionNewsListAdItem
    }

    /**
     * Maps a module type to its row view type; AD types go through getAdViewType with the current
     * ad count, and any other type maps to VIEW_TYPE_NONE.
     */
    fun getViewType(type: FrontElementType, adCount: Int): Int {
        return when (type) {
            FrontElementType.AD -> getAdViewType(adCount)
            FrontElementType.WEATHER -> ViewTypes.VIEW_TYPE_WEATHER
            FrontElementType.SCORES -> ViewTypes.VIEW_TYPE_SCORES
            FrontElementType.PERSONALIZE -> ViewTypes.VIEW_TYPE_PERSONALIZATION
            FrontElementType.PREMIUMCONTENT -> ViewTypes.VIEW_TYPE_PREMIUM_CONTENT
            FrontElementType.NEWSLETTER -> ViewTypes.VIEW_TYPE_NEWSLETTER
            FrontElementType.DAY_GALLERY -> ViewTypes.VIEW_TYPE_DAY_GALLERY
            FrontElementType.PROMO_MODULE -> ViewTypes.VIEW_TYPE_LOCAL_PROMO
            FrontElementType.SECTION_POPULAR -> ViewTypes.VIEW_TYPE_POPULAR
            FrontElementType.OEMBED -> ViewTypes.VIEW_TYPE_OEMBED
            FrontElementType.BRANDED_CONTENT -> ViewTypes.VIEW_TYPE_BRANDED_CONTENT
            FrontElementType.AD_FREE_INLINE -> ViewTypes.VIEW_TYPE_AD_FREE_INLINE
            FrontElementType.ENHANCED_FEEDBACK -> ViewTypes.VIEW_TYPE_ENHANCED_FEEDBACK_INLINE
            FrontElementType.SECTION_CAUGHT_UP -> ViewTypes.VIEW_TYPE_CAUGHT_UP
            FrontElementType.TOPICS -> ViewTypes.VIEW_TYPE_TOPICS
            FrontElementType.SAVED_ARTICLES -> ViewTypes.VIEW_TYPE_SAVED_ARTICLES

            else -> ViewTypes.VIEW_TYPE_NONE
        }
    }

    /**
     * Only counts 0 to 4 have ad slots. From count 5 on the result is VIEW_TYPE_NONE, so isAd is
     * false and the module becomes a plain NONE row.
     */
    private fun getAdViewType(adCount: Int): Int {
        return when (adCount) {
            0 -> ViewTypes.VIEW_TYPE_AD_0
            1 -> ViewTypes.VIEW_TYPE_AD_1
            2 -> ViewTypes.VIEW_TYPE_AD_2
            3 -> ViewTypes.VIEW_TYPE_AD_3
            4 -> ViewTypes.VIEW_TYPE_AD_4
            else -> ViewTypes.VIEW_TYPE_NONE
        }
    }

    /**
     * Matches only the five numbered ad slots; VIEW_TYPE_AD_LOCAL and VIEW_TYPE_AD_YOUR_SECTIONS
     * are not counted as ads here.
     */
    fun isAd(viewType: Int): Boolean {
        return viewType == ViewTypes.VIEW_TYPE_AD_0 || viewType == ViewTypes.VIEW_TYPE_AD_1 || viewType == ViewTypes.VIEW_TYPE_AD_2 || viewType == ViewTypes.VIEW_TYPE_AD_3 || viewType == ViewTypes.VIEW_TYPE_AD_4
    }

    /**
     * Builds up to itemCount story rows from the module's secondary feed. It returns an empty list
     * when that feed is missing.
     */
    private fun fillSection(
        frontModuleConfig: FrontModuleConfig, contentLoader: NavModuleContentLoader,
      mainContentFeed: List<Content>? = null
    ): MutableList<NewsListItem> {
        val listItems = mutableListOf<NewsListItem>()
        val secondaryFeedContentFeed = contentLoader.getSecondaryFeed(frontModuleConfig.type.toSectionType())
        if (secondaryFeedContentFeed != null) {
            val contents = secondaryFeedContentFeed.contents

            var itemsInSection = 0
            var sectionContentCount = 0

            // Fill up at most itemCount from list
            while (itemsInSection < frontModuleConfig.itemCount && sectionContentCount < contents.size) {
                val sectionContent = contents[sectionContentCount++]

                // Do not duplicate a content that is in the main feed
                if (mainContentFeed?.firstOrNull { it.id == sectionContent.id } != null) {
                    continue
                }

                // Skip ids already shown elsewhere and record the ones shown here
                if (frontModuleConfig.type == FrontElementType.SECTION_YOUR_SECTIONS
                    || frontModuleConfig.type == FrontElementType.SECTION_LOCAL
                ) {
                    // For local and your-sections blocks only, ids in the shared incoming set are
                    // skipped. Every id that is placed is added to the shared outgoing set.
                    if (SectionNewsListFragment.incomingExcludeIds.contains(sectionContent.id)) {
                        continue
                    } else {
                        // Add this content to the outgoing exclude ids
                        SectionNewsListFragment.outgoingExcludeIds.add(sectionContent.id)
                    }
                }

                // Popular rows are ranked by their index within this block, starting at 0.
                val contentItem: NewsListItem = if (frontModuleConfig.type == FrontElementType.SECTION_POPULAR) {
                    NewsListPopularContentItem(
                        ViewTypes.VIEW_TYPE_CONTENT_POPULAR,
                        sectionContent,
                        frontModuleConfig.type.toSectionType(),
                        itemsInSection
                    )
                } else if (frontModuleConfig.type == FrontElementType.SECTION_YOUR_SECTIONS || frontModuleConfig.type == FrontElementType.SECTION_LOCAL) {
                    NewsListLocalContentItem(
                        viewType = getContentItemViewType(frontConfig, sectionContent),
                        content = sectionContent,
                        frontHeadline = secondaryFeedContentFeed.contentsFrontHeadlines[sectionContent.id],
                        promoImage = secondaryFeedContentFeed.contentsPromoImages[sectionContent.id],
                        sectionType = frontModuleConfig.type.toSectionType()
                    )
                } else {
                    NewsListContentItem(
                        viewType = getContentItemViewType(frontConfig, sectionContent),
                        content = sectionContent,
                        frontHeadline = secondaryFeedContentFeed.contentsFrontHeadlines[sectionContent.id],
                        promoImage = secondaryFeedContentFeed.contentsPromoImages[sectionContent.id],
                        sectionType = frontModuleConfig.type.toSectionType()
                    )
                }
                listItems.add(contentItem)
                itemsInSection++
            }
        }
        return listItems
    }

    /**
     * Returns the gloss-promoted type when FrontUtilities says the content is promoted, and the
     * standard type otherwise. Photo galleries with the matching primary tag then override either
     * result with the inline gallery type.
     */
    fun getContentItemViewType(frontConfig: FrontConfig?, content: Content): Int {
        var contentItemViewType =
            if (FrontUtilities.isPromotedToGloss(frontConfig, content, false)) {
                ViewTypes.VIEW_TYPE_CONTENT_GLOSS_PROMOTED
            } else {
                ViewTypes.VIEW_TYPE_CONTENT
            }
        if (content.contentType === Content.ContentType.PHOTOS && inlineGalleryEnabled && content.primaryTag != null) {
            val primaryTag: Topic? = content.primaryTag
            // Only photo content whose primary tag id equals this fixed id, with inline galleries
            // enabled, becomes an inline gallery row.
            if (primaryTag?.id == "9f8721ed-77eb-480d-ae88-411150b73400") {
                contentItemViewType = ViewTypes.VIEW_TYPE_INLINE_GALLERY
            }
        }
        return contentItemViewType
    }

    /**
     * Index of the first branded tile row, or -1 when the tile was not added.
     */
    override fun getBrandedContentTilePosition(): Int {
        for ((index, item) in newsListItems.withIndex()) {
            if (item.viewType == ViewTypes.VIEW_TYPE_BRANDED_CONTENT) {
                return index
            }
        }
        return -1
    }

    /**
     * The local case checks the section state with no content loader. NONE gives VIEW_TYPE_NONE,
     * PROMO gives the promo row, and any other state targets the local header.
     */
    private fun getDeepLinkFrontTargetViewType(deepLinkFrontTarget: FrontElementType): Int =
        when (deepLinkFrontTarget) {
            FrontElementType.WEATHER -> ViewTypes.VIEW_TYPE_WEATHER
            FrontElementType.NEWSLETTER -> ViewTypes.VIEW_TYPE_NEWSLETTER
            FrontElementType.DAY_GALLERY -> ViewTypes.VIEW_TYPE_DAY_GALLERY
            FrontElementType.SECTION_CAUGHT_UP -> ViewTypes.VIEW_TYPE_CAUGHT_UP
            FrontElementType.SECTION_LOCAL -> {
                when (FrontUtilities.getLocalSectionState(context, null)) {
                    FrontUtilities.LocalSectionState.NONE -> ViewTypes.VIEW_TYPE_NONE
                    FrontUtilities.LocalSectionState.PROMO -> ViewTypes.VIEW_TYPE_LOCAL_PROMO
                    else -> ViewTypes.VIEW_TYPE_HEADER_LOCAL
                }
            }
            FrontElementType.SECTION_EDITORS_PICKS -> ViewTypes.VIEW_TYPE_HEADER_EDITORS_PICKS
            else -> ViewTypes.VIEW_TYPE_NONE
        }

    /**
     * Returns the index of the first row whose view type matches the deep-link target, or -1 when
     * no row matches.
     */
    override fun getPositionFromFrontEmelentType(type: FrontElementType): Int {

        var targetPosition = -1
        val viewType = getDeepLinkFrontTargetViewType(type)

        for ((index, item) in newsListItems.withIndex()) {
            if (item.viewType == viewType) {
                targetPosition = index
                break
            }
        }

        return targetPosition
    }

    /**
     * Index of the first enhanced feedback row, or -1 when that row was hidden.
     */
    override fun getEnhancedFeedbackPosition(): Int {
        for ((index, item) in newsListItems.withIndex()) {
            if (item.viewType == ViewTypes.VIEW_TYPE_ENHANCED_FEEDBACK_INLINE) {
                return index
            }
        }
        return -1
    }

    /**
     * The header index + 1 points at the first your-sections story; for example, a header at 12
     * returns 13. The CTA index is returned as is, and -1 when neither row exists.
     */
    val firstYourSectionsContentPosition: Int get() {
        val yourSectionsContentPos = -1

        for ((index, item) in newsListItems.withIndex()) {
            // Content starts right after the your sections header; the CTA is itself the target
            if (item.viewType == ViewTypes.VIEW_TYPE_YOUR_SECTIONS_HEADER) {
                return index + 1
            } else if (item.viewType == ViewTypes.VIEW_TYPE_YOUR_SECTIONS_CTA) {
                return index
            }
        }

        return yourSectionsContentPos
    }

    /**
     * Same rule as for your sections: one past the local header, the promo row itself, or -1 when
     * neither row exists.
     */
    val firstLocalSectionContentPosition: Int get() {
        val localSectionContentPos = -1

        for ((index, item) in newsListItems.withIndex()) {
            // Content starts right after the local header; the promo is itself the target
            if (item.viewType == ViewTypes.VIEW_TYPE_HEADER_LOCAL) {
                return index + 1
            } else if (item.viewType == ViewTypes.VIEW_TYPE_LOCAL_PROMO) {
                return index
            }
        }

        return localSectionContentPos
    }

    /**
     * Returns the first row that is not VIEW_TYPE_NONE or one of the two section headers, or -1
     * for an empty list.
     */
    override fun getScrollTopPosition(): Int {
        newsListItems
            .forEachIndexed { index, item ->
                if (item.viewType != ViewTypes.VIEW_TYPE_NONE
                    && item.viewType != ViewTypes.VIEW_TYPE_HEADER_LOCAL
                    && item.viewType != ViewTypes.VIEW_TYPE_HEADER_EDITORS_PICKS
                ) {
                    return index
                }
            }
        return -1
    }

    /**
     * Can be called again after stories are read to refresh the caught-up row. It does nothing
     * when the list has no caught-up row.
     */
    fun updateCaughtUpCount() {
        val count = caughtUpIds.count { RealmDb.isConsumed(it).not() }
        val caughtUpItem = newsListItems.firstOrNull { (it as NewsListItem).viewType == ViewTypes.VIEW_TYPE_CAUGHT_UP } as CaughtUpItem?
        caughtUpItem?.caughtUpCount = count
    }

    /**
     * Only rows that are NewsListContentItem instances are checked, for VIDEO or VRVIDEO content.
     */
    override fun containsVideo(): Boolean {
        newsListItems.forEach {
            if (it is NewsListContentItem) {
                if (it.content.contentType == Content.ContentType.VIDEO || it.content.contentType == Content.ContentType.VRVIDEO) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns an empty set on the For You front. Otherwise it collects every main-feed id plus the
     * first itemCount ids of each section feed, and skips the local feed unless its state is
     * LOCAL.
     */
    private fun getVisibleContentIds(navModuleContentLoader: NavModuleContentLoader): Set<String> {
        if(FrontUtilities.isForYouFront(navModule)){
            return emptySet()
        }
        val visibleContentIds: MutableSet<String> = HashSet()
        for (navModuleContent in navModuleContentLoader.mainFeed.contents) {
            visibleContentIds.add(navModuleContent.id)
        }

        if (frontConfig != null) {
            for (frontModuleConfig in frontConfig!!.moduleConfigs) {
                val type = frontModuleConfig.type
                if (type.isSectionType) {
                    if (type == FrontElementType.SECTION_LOCAL
                        && FrontUtilities.getLocalSectionState(context, navModuleContentLoader) != FrontUtilities.LocalSectionState.LOCAL
                    ) {
                        continue
                    }
                    addSectionContentIds(visibleContentIds, navModuleContentLoader, frontModuleConfig)
                }
            }
        }
        return visibleContentIds

    }

    /**
     * Takes the first itemCount entries in feed order, without the duplicate and exclusion
     * filtering that fillSection applies. The ids collected here can therefore differ from the
     * rows actually shown.
     */
    private fun addSectionContentIds(visibleContentIds: MutableSet<String>, contentLoader: NavModuleContentLoader, frontModuleConfig: FrontModuleConfig) {
        val sectionType = frontModuleConfig.type.toSectionType()
        if (contentLoader.getSecondaryFeed(sectionType) != null) {
            val secondaryFeedContents = contentLoader.getSecondaryFeed(sectionType)
            if (secondaryFeedContents?.contents != null) {
                val contents = secondaryFeedContents.contents
                var index = 0
                while (index < frontModuleConfig.itemCount && index < contents.size) {
                    val sectionContent = contents[index]
                    val sectionId = sectionContent.id
                    visibleContentIds.add(sectionId)
                    index++
                }
            }
        }
    }

    /**
     * View types are compared by equality throughout this class, so each constant must stay
     * distinct. The literals 5 and 6 in the big-story block depend on CONTENT_HERO and CONTENT
     * keeping their values.
     */
    class ViewTypes {
        companion object {
            const val VIEW_TYPE_NONE = 0
            const val VIEW_TYPE_CONTENT_HERO = 5
            const val VIEW_TYPE_CONTENT = 6
            const val VIEW_TYPE_CONTENT_GLOSS = 7
            const val VIEW_TYPE_CONTENT_POPULAR = 8
            const val VIEW_TYPE_AD_0 = 9
            const val VIEW_TYPE_AD_1 = 10
            const val VIEW_TYPE_AD_2 = 11
            const val VIEW_TYPE_AD_3 = 12
            const val VIEW_TYPE_WEATHER = 13
            const val VIEW_TYPE_SCORES = 14
            const val VIEW_TYPE_NEWSLETTER = 15
            const val VIEW_TYPE_DAY_GALLERY = 16
            const val VIEW_TYPE_FOOTER = 17
            const val VIEW_TYPE_LOCAL_PROMO = 18
            const val VIEW_TYPE_LOCAL_ERROR = 19
            const val VIEW_TYPE_LOCAL_FOOTER = 20
            const val VIEW_TYPE_POPULAR = 21
            const val VIEW_TYPE_HEADER_LOCAL = 3
            const val VIEW_TYPE_HEADER_EDITORS_PICKS = 4
            const val VIEW_TYPE_OEMBED = 23
            const val VIEW_TYPE_BRANDED_CONTENT = 24
            const val VIEW_TYPE_CONTENT_GLOSS_PROMOTED = 25
            const val VIEW_TYPE_INLINE_GALLERY = 26
            const val VIEW_TYPE_PERSONALIZATION = 27
            const val VIEW_TYPE_AD_FREE_INLINE = 28
            const val VIEW_TYPE_ENHANCED_FEEDBACK_INLINE = 29
            const val VIEW_TYPE_CAUGHT_UP = 30
            const val VIEW_TYPE_CONFIGURABLE = 31
            const val VIEW_TYPE_HEADER_MORE_STORIES = 33
            const val VIEW_TYPE_AD_4 = 34
            const val VIEW_TYPE_AD_LOCAL = 35
            const val VIEW_TYPE_TOPICS = 36
            const val VIEW_TYPE_HEADER_TOP_STORIES = 37
            const val VIEW_TYPE_BIG_STORY = 38
            const val VIEW_TYPE_CONTINUOUS_LOAD_MORE = 39
            const val VIEW_TYPE_HEADER_TABOOLA = 40
            const val VIEW_TYPE_NEWSLETTER_MODULE = 41
            const val VIEW_TYPE_YOUR_SECTIONS_CTA = 43
            const val VIEW_TYPE_YOUR_SECTIONS_HEADER = 44
            const val VIEW_TYPE_YOUR_SECTIONS_FOOTER = 45
            const val VIEW_TYPE_AD_YOUR_SECTIONS = 46
            const val VIEW_TYPE_CONTENT_HERO_TALL_STACKED = 47
            const val VIEW_TYPE_PREMIUM_CONTENT = 48
            const val VIEW_TYPE_PREMIUM_CONTINUOUS_LOAD_MORE = 49
            const val VIEW_TYPE_SAVED_ARTICLES = 50
        }
    }
}
