/*
 * Builds the tablet section front's row list in the initializer, from the front config, the main
 * feed and the secondary local and editors' picks feeds. Stories come off one shared queue, so
 * each main grouping takes the next stories in turn, while the local and editors' picks groupings
 * draw from queues of their own feeds. contentCount and adCount run across all of these rows, so
 * every story and ad gets a front-wide index. Ad rows look up their last display mode in
 * SectionNewsListPresenter.ParamountTracker by that ad count, and the lookup methods search the
 * finished list for a row, returning -1 when it is absent.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.entities.FrontModuleConfig
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.configuration.impl.FeaturedTopicsConfig
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.configuration.impl.FrontModuleConfigImpl
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.getFeaturedTopicConfig
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.modules.personalization.isAdFreeInlineModuleActive
import com.alravik.android.news.features.front.view.EnhancedFeedbackViewModel
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.utils.supports
import com.alravik.android.subscriptions.SubscriptionManager
import java.util.Queue

/**
 * The tablet front's rows: the big story's grouping first, then the front config's modules in
 * position order, where a "grouping" module is one row of cells (its template and its cells'
 * modules) filled with the front's stories in turn; ads, the local section and the other blocks
 * are rows of their own. Continuous load-more appends groups of stories later (the adapter).
 *
 * View types: -2 a grouping, -9 the local section's grouping, -14 the editors' picks grouping,
 * -20 a load-more group, -25/-27 the big story grouping (with its three stories, or the hero alone),
 * -24 the big story's banner, -23 "Top Stories", -4 a section header, -5 the local header,
 * -10/-11/-12 the local promo, error and footer, -16 an ad, -6 newsletter, -7 day gallery,
 * -15 oEmbed, -17 ad-free inline, -18 enhanced feedback, -22 topics, 50 saved stories, -8 footer.
 */
class TabletSectionNewsListViewModel(
    context: Activity,
    contentFeed: ContentFeed,
    navModule: NavModule,
    navModuleContentLoader: NavModuleContentLoader
) : SectionNewsListViewModel(context, contentFeed, navModule, navModuleContentLoader) {

    /**
     * Set in init from assembleNewsListItems; every position lookup below searches this list, so
     * its indices are the adapter's row positions.
     */
    override var newsListItems: MutableList<NewsListItem>

    /** Stories placed so far, in the front's order; the next story's overall index. */
    var contentCount = 0

    /** The next ad's count (its slot on the front). */
    var adCount = 0

    /**
     * The column count only picks the fallback template in layoutIdOf: 3 gives the three-column
     * eight-cell layout, any other value the two-column one.
     */
    private val columns = FrontUtilities.getNumberOfFrontColumns(context)
    /**
     * When the subscriber has ad-free access, addAd adds no ad rows and the branded-content tiles
     * are turned off as well.
     */
    private val noAds = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)
    /**
     * Branded content is requested only when ads are allowed and the ad utility enables the tile.
     */
    private val requestBrandedContent = !noAds && AdUtility.isBcTileEnabled(context)

    /**
     * This block must stay below the property initializers above, since Kotlin runs them in
     * declaration order. If it moved up, assembleNewsListItems would read columns, noAds and
     * requestBrandedContent before they were set and see 0 and false.
     */
    init {
        newsListItems = assembleNewsListItems(contentFeed, navModuleContentLoader)
    }

    /** The local section's row (its grouping, or the promo card); -1 when the front has none. */
    val localPosition: Int
        get() = newsListItems.indexOfFirst { it.viewType == VIEW_TYPE_GROUPING_LOCAL || it.viewType == VIEW_TYPE_LOCAL_PROMO }

    private fun assembleNewsListItems(contentFeed: ContentFeed, navModuleContentLoader: NavModuleContentLoader): MutableList<NewsListItem> {
        val items = mutableListOf<NewsListItem>()
        // A missing config or a length of 0 both fall back to 23 stories for the main queue.
        var contentLength = frontConfig?.contentLength ?: 23
        if (contentLength == 0) contentLength = 23
        val moduleConfigs = frontConfig?.moduleConfigs ?: mutableListOf()
        // The loop below walks the module configs in the order this call leaves them, so rows
        // follow the configs' positions.
        FrontUtilities.sortByPosition(moduleConfigs)
        // Branded content is asked of the queue only when it is requested and at least one module
        // config has a BRANDED_CONTENT cell. Otherwise the queue is built without it.
        val queue = FrontUtilities.createContentQueue(contentFeed.contents, contentLength, context,
            requestBrandedContent && moduleConfigs.any { config -> config.modules.orEmpty().any { it.type == FrontElementType.BRANDED_CONTENT } })

        // The big story block is skipped on the popular and for-you fronts, and whenever the feed
        // has no big-story collection.
        if (!FrontUtilities.isPopularFront(navModule) && !FrontUtilities.isForYouFront(navModule) && contentFeed.bigStoryCollection.isNotEmpty()) {
            val bigStory = contentFeed.bigStoryCollection
            // The banner text is keyed by the hero's id and falls back to an empty string when the
            // feed has none for it.
            val header = contentFeed.bigStoryFrontHeadlines[bigStory[0].id] ?: ""
            // The short headline wins when present, because that is the text the hero shows.
            val headline = if (bigStory[0].shortHeadline.isNullOrEmpty()) bigStory[0].headline else bigStory[0].shortHeadline
            // The banner shows only when it says something other than the hero's headline.
            if (!header.equals(headline, ignoreCase = true)) {
                isBigStoryHeaderVisible = true
                items.add(NewsListHeaderItem(VIEW_TYPE_BIG_STORY_HEADER, header))
            }
            // Four or more stories get the grouping with the hero plus three; fewer get the hero
            // alone. For example, a collection of 3 yields VIEW_TYPE_BIG_STORY_GROUPING_SINGLE.
            items.add(BigStoryNewsListItem(if (bigStory.size >= 4) VIEW_TYPE_BIG_STORY_GROUPING else VIEW_TYPE_BIG_STORY_GROUPING_SINGLE,
                bigStory, contentFeed.bigStoryFrontHeadlines, contentFeed.bigStoryPromoImages))
            // With ads allowed, this ad after the big story takes ad count 0, before any module's
            // ad.
            addAd(items, contentFeed)
            items.add(NewsListHeaderItem(VIEW_TYPE_HEADER_TOP_STORIES, context.getString(R.string.front_top_stories)))
        }

        for (config in moduleConfigs) {
            when (config.type) {
                FrontElementType.GROUPING ->
                    items.add(GroupingNewsListItem(VIEW_TYPE_GROUPING, newGrouping(config, config.modules.orEmpty(), contentFeed, null, queue)))
                FrontElementType.AD -> addAd(items, contentFeed)
                FrontElementType.SECTION_LOCAL -> when (FrontUtilities.getLocalSectionState(context, navModuleContentLoader)) {
                    FrontUtilities.LocalSectionState.PROMO -> items.add(NewsListItem(VIEW_TYPE_LOCAL_PROMO))
                    FrontUtilities.LocalSectionState.LOCAL -> {
                        // The !! relies on the LOCAL state meaning the local feed is loaded; if it
                        // is null, building the list throws a NullPointerException.
                        val local = navModuleContentLoader.getSecondaryFeed(SectionType.LOCAL)!!
                        items.add(NewsListHeaderItem(VIEW_TYPE_HEADER_LOCAL, config.displayName))
                        // The local grouping uses its own queue built from the local feed, but it
                        // still advances the shared contentCount and adCount.
                        items.add(GroupingNewsListItem(VIEW_TYPE_GROUPING_LOCAL, newGrouping(config, sectionCells(config), local, SectionType.LOCAL,
                            FrontUtilities.createContentQueue(local.contents, context, requestBrandedContent))))
                        items.add(NewsListItem(VIEW_TYPE_LOCAL_FOOTER))
                    }
                    FrontUtilities.LocalSectionState.ERROR -> {
                        items.add(NewsListHeaderItem(VIEW_TYPE_HEADER_LOCAL, config.displayName))
                        items.add(NewsListItem(VIEW_TYPE_LOCAL_ERROR))
                    }
                    FrontUtilities.LocalSectionState.NONE -> {}
                }
                FrontElementType.SECTION_EDITORS_PICKS -> {
                    val picks = navModuleContentLoader.getSecondaryFeed(SectionType.EDITORS_PICKS)
                    // The header and grouping are added only when the picks feed exists and has
                    // stories; otherwise no row is added at all.
                    if (!picks?.contents.isNullOrEmpty()) {
                        items.add(NewsListHeaderItem(VIEW_TYPE_HEADER, config.displayName))
                        // The picks queue is built with branded content off, even when the main
                        // queue has it on.
                        items.add(GroupingNewsListItem(VIEW_TYPE_GROUPING_EDITORS_PICKS, newGrouping(config, sectionCells(config), picks!!,
                            SectionType.EDITORS_PICKS, FrontUtilities.createContentQueue(picks.contents, context, false))))
                    }
                }
                FrontElementType.NEWSLETTER -> items.add(NewsListItem(VIEW_TYPE_NEWSLETTER))
                // The day gallery row needs gallery tags in the front config.
                FrontElementType.DAY_GALLERY -> if (frontConfig?.dayGalleryTags != null) items.add(NewsListItem(VIEW_TYPE_DAY_GALLERY))
                // An oEmbed row is added only when its config's requirements are supported.
                FrontElementType.OEMBED -> if (config.requirements.supports()) {
                    items.add(NewsListOembedItem(VIEW_TYPE_OEMBED, config.contentId, config.deepLinkUrl, config.height, config.htmlUrl, padding = config.padding))
                }
                FrontElementType.AD_FREE_INLINE -> if (isAdFreeInlineModuleActive(context)) items.add(NewsListItem(VIEW_TYPE_AD_FREE_INLINE))
                FrontElementType.ENHANCED_FEEDBACK ->
                    if (EnhancedFeedbackViewModel.show(context, ApplicationConfiguration.getAppConfig(context).enhancedFeedbackConfig)) {
                        items.add(NewsListItem(VIEW_TYPE_ENHANCED_FEEDBACK))
                    }
                FrontElementType.TOPICS -> {
                    // The config's own topic list and a "See All" label made from its display name
                    // are the defaults.
                    var topics: List<SuggestedTopic>? = config.topics
                    var seeAllText = "See All " + config.displayName
                    // A featured-topics config found by tag replaces both the topic list and the
                    // label. When no featured config is found, the defaults stay.
                    if (config.useFeaturedTopicsList()) {
                        val featured: FeaturedTopicsConfig? = getFeaturedTopicConfig(context, config.featuredTopicsTag)
                        featured?.let {
                            topics = it.featuredTopics
                            seeAllText = it.featuredTopicsSeeAllText
                        }
                    }
                    // With no topics from either source, no row is added.
                    topics?.let { items.add(NewsListTopicsItem(VIEW_TYPE_TOPICS, config.displayName, it, config.itemCount, config.featuredTopicsTag, seeAllText)) }
                }
                FrontElementType.SAVED_ARTICLES -> if (SavedContent.size() > 0) {
                    // The saved row is shown only when something is saved, and it carries the
                    // number of items the config asks to show.
                    items.add(NewsListItem(VIEW_TYPE_SAVED_ARTICLES).apply { itemsSize = config.itemCount })
                }
                else -> {}
            }
        }

        // The footer, when the nav module is eligible for one, is always the last row.
        if (FrontUtilities.isEligibleForFooter(navModule)) {
            items.add(NewsListItem(VIEW_TYPE_FOOTER))
        }
        return items
    }

    /**
     * Under ad-free access no row is added and adCount does not advance, so ad slots keep counting
     * from 0 among the ads actually built.
     */
    private fun addAd(items: MutableList<NewsListItem>, contentFeed: ContentFeed) {
        if (noAds) return
        // The row starts in the mode last recorded for the same ad count, else in the
        // single-column default. For example, the second ad built (count 1) reuses whatever mode
        // was stored under key 1.
        items.add(SectionNewsListAdItem(VIEW_TYPE_AD, adCount, cst, navModule.url, contentFeed.ssts, isBigStoryOn,
            SectionNewsListPresenter.ParamountTracker.getMostRecentParamountState(adCount) ?: ParamountLayout.DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN))
        adCount++
    }

    /** A section's cells: those its config lists, else one standard card per story it shows. */
    private fun sectionCells(config: FrontModuleConfig): List<FrontModuleConfig> =
        config.modules ?: List(config.itemCount) { FrontModuleConfigImpl().apply { typeName = FrontElementType.STANDARD.type } }

    /**
     * adCount++ hands the current count to the grouping and then advances. For example, with
     * adCount 1 a grouping containing an AD cell gets 1 and the next ad gets 2. Groupings with no
     * AD cell get -1 and do not consume a count.
     */
    private fun newGrouping(config: FrontModuleConfig, cells: List<FrontModuleConfig>, feed: ContentFeed, sectionType: SectionType?, queue: Queue<Content>): GroupingViewModel {
        val grouping = GroupingViewModel(layoutIdOf(config.layout), cells, feed.contentsFrontHeadlines, feed.contentsPromoImages,
            if (cells.any { it.type == FrontElementType.AD }) adCount++ else -1,
            cst, ssts, navModule.url, sectionType, FrontUtilities.isPopularFront(navModule), requestBrandedContent,
            frontConfig?.scoresLeague, frontConfig?.brandLogoUrl, contentCount)
        // The grouping must be filled before the next line reads content.size.
        grouping.setNewContentQueue(queue, this)
        // For example, starting at contentCount 8 with six stories placed, those stories get
        // indices 8 to 13 and contentCount becomes 14.
        contentCount += grouping.content.size
        return grouping
    }

    /** A grouping's template by its name; the eight-cell template of the device's columns when it names none. */
    private fun layoutIdOf(layout: String?): Int = when (layout) {
        "front_two_col_8" -> R.layout.front_two_col_8
        "front_three_col_8" -> R.layout.front_three_col_8
        "front_big_story_grouping" -> R.layout.front_big_story_grouping
        else -> if (columns == 3) R.layout.front_three_col_8 else R.layout.front_two_col_8
    }

    /** Every ad row takes the mode the front's paramount ad asks for. */
    fun updateParamountMode(paramountMode: ParamountLayout.ParamountMode) {
        // Only the standalone ad rows built by addAd are changed here; ads inside groupings, and
        // the tracker's stored modes, are left as they are.
        newsListItems.filterIsInstance<SectionNewsListAdItem>().forEach { it.paramountMode = paramountMode }
    }

    /**
     * Only grouping, big story and load-more rows hold stories, so the other rows contribute empty
     * lists. VR video counts as video.
     */
    override fun containsVideo(): Boolean = newsListItems.any { item ->
        val contents = when (item) {
            is GroupingNewsListItem -> item.groupingViewModel.content.values
            is BigStoryNewsListItem -> item.bigStoryCollection
            is LoadMoreNewsListItem -> item.loadMoreGroupingViewModel.contentList
            else -> emptyList()
        }
        contents.any { it.contentType == Content.ContentType.VIDEO || it.contentType == Content.ContentType.VRVIDEO }
    }

    /**
     * This returns the first grouping that both requests branded content and has a branded cell,
     * or -1 when there is none.
     */
    override fun getBrandedContentTilePosition(): Int = newsListItems.indexOfFirst { item ->
        item is GroupingNewsListItem && item.groupingViewModel.requestBrandedContent &&
                item.groupingViewModel.frontModuleConfigList.any { it.type == FrontElementType.BRANDED_CONTENT }
    }

    override fun getEnhancedFeedbackPosition(): Int = newsListItems.indexOfFirst { it.viewType == VIEW_TYPE_ENHANCED_FEEDBACK }

    override fun getPositionFromFrontEmelentType(frontElementType: FrontElementType): Int = when (frontElementType) {
        FrontElementType.NEWSLETTER -> newsListItems.indexOfFirst { it.viewType == VIEW_TYPE_NEWSLETTER }
        FrontElementType.DAY_GALLERY -> newsListItems.indexOfFirst { it.viewType == VIEW_TYPE_DAY_GALLERY }
        FrontElementType.SECTION_LOCAL -> newsListItems.indexOfFirst { it.viewType == VIEW_TYPE_HEADER_LOCAL || it.viewType == VIEW_TYPE_LOCAL_PROMO }
        // This file adds VIEW_TYPE_HEADER only for editors' picks, so the first plain header row
        // is that section's.
        FrontElementType.SECTION_EDITORS_PICKS -> newsListItems.indexOfFirst { it.viewType == VIEW_TYPE_HEADER }
        else -> newsListItems.indexOfFirst { item ->
            item is GroupingNewsListItem && item.groupingViewModel.frontModuleConfigList.any { it.type == frontElementType }
        }
    }

    /** The first row that is not a section header. */
    override fun getScrollTopPosition(): Int = newsListItems.indexOfFirst { it.viewType != VIEW_TYPE_HEADER_LOCAL && it.viewType != VIEW_TYPE_HEADER }

    /**
     * One grouping row: its template, its cells' module configs, and the stories put in its
     * story cells (by cell) with their overall index on the front; its modules are made by the
     * adapter on the first bind and kept here.
     */
    class GroupingViewModel(
        private val layoutId: Int,
        val frontModuleConfigList: List<FrontModuleConfig>,
        val frontHeadlines: Map<String, String>,
        val promoImages: Map<String, Image>,
        val adCount: Int,
        val cst: String?,
        val ssts: String?,
        val sectionUrl: String?,
        val sectionType: SectionType?,
        val usePopularLayout: Boolean,
        val requestBrandedContent: Boolean,
        val scoresLeague: String?,
        val brandLogoUrl: String?,
        private val firstContentCount: Int
    ) {
        /**
         * Starts empty. The adapter fills it on the first bind, and setNewContentQueue empties it
         * so the next bind rebuilds the modules for new stories.
         */
        val modules = mutableListOf<Front.FrontModule>()
        /**
         * Keys are cell indices into frontModuleConfigList. The linked map keeps cells in template
         * order, and cells holding no story have no key.
         */
        val content = LinkedHashMap<Int, Content>()
        /**
         * Maps each cell index to the story's index on the whole front.
         */
        val contentCount = HashMap<Int, Int>()
        /**
         * Records, per cell, whether the front config promotes that story to a glossy card.
         */
        val promotedToGloss = HashMap<Int, Boolean>()

        fun getLayoutId(): Int = layoutId

        /**
         * Puts the queue's next stories in the story cells (a branded cell takes one only as the
         * fallback of its tile) and drops the modules made for the old ones.
         */
        fun setNewContentQueue(queue: Queue<Content>, model: SectionNewsListViewModel) {
            // All four collections are cleared together, so a refill never keeps a story, index or
            // module from the previous fill.
            content.clear()
            contentCount.clear()
            promotedToGloss.clear()
            modules.clear()
            // Cells that are not story cells, such as ads, get no entry.
            frontModuleConfigList.forEachIndexed { index, config ->
                if (config.type in STORY_CELLS) {
                    // Once the queue runs dry, poll returns null, so the remaining story cells
                    // stay empty.
                    queue.poll()?.let {
                        content[index] = it
                        // For example, with firstContentCount 8 and cells HERO, AD, STANDARD, cell
                        // 0 gets 8 and cell 2 gets 9, since content.size already counts the story
                        // just put in.
                        contentCount[index] = firstContentCount + content.size - 1
                        promotedToGloss[index] = FrontUtilities.isPromotedToGloss(model.frontConfig, it, true)
                    }
                }
            }
        }
    }

    class GroupingNewsListItem(viewType: Int, val groupingViewModel: GroupingViewModel) : NewsListItem(viewType)

    class BigStoryNewsListItem(
        viewType: Int,
        val bigStoryCollection: List<Content>,
        val frontHeadlines: Map<String, String>,
        val promoImages: Map<String, Image>
    ) : NewsListItem(viewType)

    /** One group of continuous load-more stories. */
    class LoadMoreGroupingViewModel(val contentList: List<Content>)

    /**
     * Carries the ad count for the ad shown with this load-more group.
     */
    class LoadMoreNewsListItem(val loadMoreGroupingViewModel: LoadMoreGroupingViewModel, val adCount: Int) : NewsListItem(VIEW_TYPE_LOAD_MORE_GROUPING)

    companion object {
        const val VIEW_TYPE_GROUPING = -2
        const val VIEW_TYPE_HEADER = -4
        const val VIEW_TYPE_HEADER_LOCAL = -5
        const val VIEW_TYPE_NEWSLETTER = -6
        const val VIEW_TYPE_DAY_GALLERY = -7
        const val VIEW_TYPE_FOOTER = -8
        const val VIEW_TYPE_GROUPING_LOCAL = -9
        const val VIEW_TYPE_LOCAL_PROMO = -10
        const val VIEW_TYPE_LOCAL_ERROR = -11
        const val VIEW_TYPE_LOCAL_FOOTER = -12
        const val VIEW_TYPE_GROUPING_EDITORS_PICKS = -14
        const val VIEW_TYPE_OEMBED = -15
        const val VIEW_TYPE_AD = -16
        const val VIEW_TYPE_AD_FREE_INLINE = -17
        const val VIEW_TYPE_ENHANCED_FEEDBACK = -18
        const val VIEW_TYPE_LOAD_MORE_GROUPING = -20
        const val VIEW_TYPE_TOPICS = -22
        const val VIEW_TYPE_HEADER_TOP_STORIES = -23
        const val VIEW_TYPE_BIG_STORY_HEADER = -24
        const val VIEW_TYPE_BIG_STORY_GROUPING = -25
        const val VIEW_TYPE_BIG_STORY_GROUPING_SINGLE = -27
        /**
         * This is the only view type that is positive; all the others are negative.
         */
        const val VIEW_TYPE_SAVED_ARTICLES = 50

        /** The cells that show a story of the front. */
        private val STORY_CELLS = setOf(FrontElementType.HERO, FrontElementType.STANDARD, FrontElementType.GLOSSY,
            FrontElementType.GLOSSY_SQUARE, FrontElementType.POPULAR, FrontElementType.TALL, FrontElementType.BRANDED_CONTENT)
    }
}
