/*
 * Drives the tablet section front's RecyclerView: it turns the rows of a
 * TabletSectionNewsListViewModel into view holders and keeps that list in step with later events.
 * Each row's viewType picks a holder in onCreateViewHolder, and onBindViewHolder fills it.
 * Grouping rows build Front.FrontModule instances and hand them to a FrontGroupingLayout through
 * ModuleGrouping. Continuous load-more appends rows of fresh stories behind a spinner row that
 * must stay last in the list. Branded content, local content and paramount ad callbacks change the
 * model and then notify only the rows they touch, with the branded ones posted to the main looper.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.extensions.unwrap
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.front.ModuleGrouping
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.view.AdFreeInlineView
import com.alravik.android.news.features.base.view.ContinuousLoadMoreView
import com.alravik.android.news.features.base.view.FeaturedTopicsFrontView
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.grouping.FrontGroupingLayout
import com.alravik.android.news.features.front.modules.BigStoryHeroModule
import com.alravik.android.news.features.front.modules.BrandedContentModule
import com.alravik.android.news.features.front.modules.CollapseModule
import com.alravik.android.news.features.front.modules.GlossyModule
import com.alravik.android.news.features.front.modules.GlossySquareModule
import com.alravik.android.news.features.front.modules.HeroModule
import com.alravik.android.news.features.front.modules.PopularModule
import com.alravik.android.news.features.front.modules.ScoresModule
import com.alravik.android.news.features.front.modules.StandardModule
import com.alravik.android.news.features.front.modules.TallModule
import com.alravik.android.news.features.front.modules.ad.FrontAdModule
import com.alravik.android.news.features.front.modules.weather.WeatherModule
import com.alravik.android.news.features.front.view.ActionViewTemplate
import com.alravik.android.news.features.front.view.EnhancedFeedbackViewModel
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.saved.SavedArticlesModule
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.weather.utils.IWeatherUrlProducer

class TabletSectionNewsListAdapter : SectionNewsListAdapter {
    override var model: TabletSectionNewsListViewModel
    val preferencesRepository: IPreferencesRepository

    val contentFeed: ContentFeed
    val navModule: NavModule
    var brandedContentModule: BrandedContentModule? = null
    val weatherUrlProducer: IWeatherUrlProducer
    /**
     * Set once the branded content view has arrived. Branded modules built later check it so they
     * can attach brandedContentView right away.
     */
    var brandedContentAcquired: Boolean = false

    override var brandedContentView: ViewGroup

    constructor(context: Activity,
                contentFeed: ContentFeed,
                navModule: NavModule,
                navModuleContentLoader: NavModuleContentLoader,
                sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener,
                paramountAdRequestListener: AdUtility.ParamountAdRequestListener,
                adInteractionListener: AdUtility.AdInteractionListener,
                iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
                emailSubmissionListener: FrontUtilities.EmailSubmissionListener,
                preferencesRepository: IPreferencesRepository,
                weatherUrlProducer: IWeatherUrlProducer) : super(context, navModuleContentLoader, sectionNewsListClickListener, paramountAdRequestListener, adInteractionListener, iconStatusUpdateRegistrationListener, emailSubmissionListener) {
        this.contentFeed = contentFeed
        this.navModule = navModule
        this.preferencesRepository = preferencesRepository
        this.weatherUrlProducer = weatherUrlProducer

        // The view model is built before the super-class state is used, and the spinner row is
        // appended here so that it sits after every initial row. continuousLoadMore later drops
        // the last row because it takes that row to be this spinner.
        val model = TabletSectionNewsListViewModel(context, contentFeed, navModule, navModuleContentLoader)
        if (isContinuousLoadMoreEnabled(context, model.navModule)) {
            // -26 is the view type that onCreateViewHolder maps to ContinuousLoadMoreViewHolder.
            model.newsListItems.add(NewsListViewModel.NewsListItem(-26))
        }
        this.model = model
        val url = model.navModule.url
        val adConfig = ApplicationConfiguration.getAdConfig(context)
        // The branded tile is built up front from the section URL and ad targeting. Modules get it
        // only after setBrandedContentTile marks it as acquired.
        brandedContentView = getBrandedContentTile(context, url, adConfig, model.cst, model.ssts)
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Negative view types are fixed row kinds. Non-negative ones come from getItemViewType,
        // which returns positions for grouping rows. A negative type not listed falls back to a
        // CollapseViewHolder.
        when (viewType) {
            -10 -> return SectionNewsListAdapter.LocalPromoViewHolder(FrontUtilities.getLocalPromoView(parent.context))
            -11 -> return SectionNewsListAdapter.LocalErrorViewHolder(FrontUtilities.getLocalErrorView(parent))
            -12 -> return SectionNewsListAdapter.LocalFooterViewHolder(FrontUtilities.getLocalFooterView(parent.context, parent))
            -15 -> return SectionNewsListAdapter.FrontOembedViewHolder(FrontUtilities.getOembedView(parent.context))
            -16 -> return ParamountViewHolder(parent)
            -7 -> return DayGalleryViewHolder(parent.context, this)
            -18 -> {
                // The enhanced feedback row gets its view model when it is created. Binding later
                // only passes the position.
                val enhancedFeedbackView = ActionViewTemplate<EnhancedFeedbackViewModel>(context)
                enhancedFeedbackView.setViewModel(ActionViewTemplate.Companion.getEnhancedViewModel())
                return SectionNewsListAdapter.SectionNewsViewHolder(enhancedFeedbackView)
            }
            -17 -> return SectionNewsListAdapter.SectionNewsViewHolder(AdFreeInlineView(this.context))
            -24 -> return SectionHeaderViewHolder(FrontUtilities.getBigStoryTitleView(parent))
            -22 ->
                return SectionNewsListAdapter.FeaturedTopicsViewHolder(FeaturedTopicsFrontView(context), (context.unwrap() as ManageFollowTopicsActivity.OnTopicFollowListener))
            -26 -> return ContinuousLoadMoreViewHolder(ContinuousLoadMoreView(context), navModule, getExcludedAssetIds(context))
            -29 -> return PremiumContinuousLoadMoreViewHolder(ContinuousLoadMoreView(context), navModule.feedUrlSuffixTablet, getExcludedAssetIds(context))
            -20 -> return LoadMoreGroupingViewHolder(FrontGroupingLayout(parent.context, if (FrontUtilities.getNumberOfFrontColumns(context.unwrap() as Activity?) == 3) R.layout.front_three_col_8 else R.layout.front_two_col_8))
            -25 -> return BigStoryGroupingViewHolder(FrontGroupingLayout(parent.context, R.layout.front_big_story_grouping))
            -27 -> return BigStoryGroupingViewHolder(FrontGroupingLayout(parent.context, R.layout.front_big_story_grouping_single))
            -6 -> return SimpleViewHolder(FrontUtilities.getNewsLetterView(parent.context, emailSubmissionListener))
            -8 -> return SimpleViewHolder(FrontUtilities.getFooterView(parent.context))
            -23 -> return SectionHeaderViewHolder(FrontUtilities.getHeaderView(parent))
            -21 -> return SectionHeaderViewHolder(FrontUtilities.getHeaderView(parent))
            -4 -> return SectionHeaderViewHolder(FrontUtilities.getHeaderView(parent))
            -5 -> return SectionHeaderLocalViewHolder(FrontUtilities.getSectionHeaderLocalView(parent), this)
            // View type 50 is checked before the non-negative grouping branch, so it always gives
            // the saved-articles holder.
            50 ->
                return SavedArticlesViewHolder(SavedArticlesModule(parent.context).also { it.frontAdapter = this })
            else -> return if (viewType >= 0) {
                // The view type is the row's position here, so the grouping's own layout id is
                // read from the row now stored at that position.
                GroupingViewHolder(FrontGroupingLayout(parent.context, (model.newsListItems[viewType] as TabletSectionNewsListViewModel.GroupingNewsListItem).groupingViewModel.getLayoutId()), model.isBigStoryOn, preferencesRepository, weatherUrlProducer)
            } else {
                NewsListAdapter.CollapseViewHolder(context)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows are looked up by adapter position. Each cast below assumes that the row at this
        // position still has the type its holder was created for.
        val data = model.newsListItems[position]

        when (holder) {
            is SavedArticlesViewHolder -> holder.savedArticlesModule.itemCount = data.itemsSize
            is GroupingViewHolder -> holder.bind(data as TabletSectionNewsListViewModel.GroupingNewsListItem, this)
            is BigStoryGroupingViewHolder -> holder.bind(data as TabletSectionNewsListViewModel.BigStoryNewsListItem, this)
            is LoadMoreGroupingViewHolder -> holder.bind(data as TabletSectionNewsListViewModel.LoadMoreNewsListItem, this)
            is SectionHeaderViewHolder -> holder.bind(data as SectionNewsListViewModel.NewsListHeaderItem)
            is SectionHeaderLocalViewHolder -> holder.bind(data as SectionNewsListViewModel.NewsListHeaderItem, newsListClickListener)
            is LocalPromoViewHolder -> holder.bind(newsListClickListener)
            is LocalFooterViewHolder -> holder.bind(newsListClickListener)
            is LocalErrorViewHolder -> holder.bind(newsListClickListener)
            is FrontOembedViewHolder -> holder.bind(data as SectionNewsListViewModel.NewsListOembedItem, newsListClickListener, false, position)
            is ParamountViewHolder -> holder.bind(data as SectionNewsListViewModel.SectionNewsListAdItem, this)
            is DayGalleryViewHolder -> holder.bind(newsListClickListener)
            is SectionNewsViewHolder -> holder.bind(false, position)
            is ContinuousLoadMoreViewHolder -> holder.bind()
            is PremiumContinuousLoadMoreViewHolder -> holder.bind()
            is FeaturedTopicsViewHolder -> holder.bind(data as SectionNewsListViewModel.NewsListTopicsItem)
        }

        // An analytics impression is sent on every bind, including rebinds caused by
        // notifyItemChanged.
        AnalyticsUtility.gaARModuleImpression(holder.itemView.context, data)

        // The tag is set or cleared on every bind, because recycled views would otherwise keep a
        // tag from their previous row. Section-local headers, footers, collapsed paramount ads and
        // the last row all get the tag.
        if (getItemViewType(position) == -5 || getItemViewType(position) == -8) {
            holder.itemView.tag = "NO_DECORATION_TAG"
        } else if (getItemViewType(position) == -16 && (data as SectionNewsListViewModel.SectionNewsListAdItem).paramountMode === ParamountLayout.ParamountMode.COLLAPSE) {
            holder.itemView.tag = "NO_DECORATION_TAG"
        } else if (position == itemCount - 1) {
            holder.itemView.tag = "NO_DECORATION_TAG"
        } else {
            holder.itemView.tag = null
        }

    }

    // Grouping items use their position as view type so each gets its own layout
    override fun getItemViewType(position: Int): Int {
        // Example: a row at position 3 whose viewType is -14 reports type 3, so onCreateViewHolder
        // can fetch that row's layout id. Any other type is passed through unchanged.
        val type = (model.newsListItems[position] as NewsListViewModel.NewsListItem).viewType
        return if ((type != -14) && (type != -9) && (type != -2)) {
            (model.newsListItems[position] as NewsListViewModel.NewsListItem).viewType
        } else
            position
    }

    /**
     * Called when a load-more fetch finishes. It filters out stories already shown, splits the
     * rest into rows and decides whether to add another spinner. searchCount is compared with the
     * configured searchInterval and searchCount.
     */
    override fun continuousLoadMore(contentList: Array<Content>?, searchCount: Int, isPremium: Boolean) {
        if (!contentList.isNullOrEmpty()) {
            // Stories already present in the initial grouping rows are removed first. Analytics
            // counts only what is left.
            var content = filterLoadMore(contentList)
            AnalyticsUtility.trackContinuousLoadMore(context, content.size)

            //Remove spinner at end of initial population
            model.newsListItems.removeAt(model.newsListItems.size - 1)

            val hasAdFree = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)
            // Subscribers with ad-free access get 6 stories per row. Everyone else gets 5, because
            // LoadMoreGroupingViewHolder adds an ad after the fifth story.
            val newContentItems = if (hasAdFree) GROUPING_SIZE_WITHOUT_AD else GROUPING_SIZE_WITH_AD
            // Positions continue from the model's running content count, so analytics positions
            // run on across initial and loaded content.
            var positionIndex = model.contentCount

            //Insert a "More" header to represent the new section
            if (searchCount == ApplicationConfiguration.getAppConfig(context).continuousLoadMoreConfig.searchInterval) {
                // The header goes in only on the pass whose searchCount equals the configured
                // interval, so a run of loads shows one "More" header there and not one per load.
                model.newsListItems.add(SectionNewsListViewModel.NewsListHeaderItem(-21, context.getString(if (isPremium) R.string.more_premium_stories_header else R.string.more_stories_header)))
            }

            var lastIndex = 0
            var loadMoreIndex = 0
            // A chunk is added while its start index is below the filtered size. For example, with
            // 5 per row, 12 stories give rows of 0-4, 5-9 and 10-11, while 10 stories give 0-4 and
            // 5-9. An empty filtered list adds no rows.
            do {
                // lastIndex is one past the row's end, so lastIndex minus the row size is the
                // row's start index.
                lastIndex = loadMoreIndex * newContentItems + newContentItems

                if (lastIndex - newContentItems >= content.size) break
                val loadMoreGroupingContentList = content.drop(loadMoreIndex * newContentItems).take(newContentItems)
                // Each row stores the ad count as it was before this row, which gives each
                // ad-bearing row its own ad slot number.
                model.newsListItems.add(TabletSectionNewsListViewModel.LoadMoreNewsListItem(TabletSectionNewsListViewModel.LoadMoreGroupingViewModel(loadMoreGroupingContentList), model.adCount))

                if (!hasAdFree) {
                    model.adCount = model.adCount + 1
                }

                loadMoreGroupingContentList.forEach {
                    // Each story's absolute position is recorded for analytics, and the model's
                    // content count grows by one per story.
                    AnalyticsUtility.setLoadMorePosition(it.id, positionIndex)

                    model.contentCount = model.contentCount + 1
                    positionIndex++
                }

                loadMoreIndex++
            } while (true)

            // A new spinner is appended only while fewer than the configured number of searches
            // have run. When the limit is reached, loading stops with no spinner. -29 is the
            // premium spinner type and -26 the standard one.
            if (searchCount < ApplicationConfiguration.getAppConfig(context).continuousLoadMoreConfig.searchCount) {
                //Add another spinner for subsequent re population
                model.newsListItems.add(NewsListViewModel.NewsListItem(if (isPremium) -29 else -26))
            }
        } else {
            //If no content is returned, remove the spinner from the list
            model.newsListItems.removeAt(model.newsListItems.size - 1)
            this.notifyDataSetChanged()
        }
    }

    /**
     * A story is kept unless some GroupingNewsListItem already holds content with the same id or
     * the same description. Only grouping rows are compared. Example: an incoming story whose id
     * differs but whose description matches a hero already in the front is dropped.
     */
    private fun filterLoadMore(content: Array<Content>): List<Content> {
        val filteredContent = mutableListOf<Content>()
        content.forEach {
            if (!model.newsListItems.any { newsListItem ->
                        newsListItem is TabletSectionNewsListViewModel.GroupingNewsListItem &&
                                newsListItem.groupingViewModel?.content?.values?.any { tabletContent ->
                                    tabletContent.id == it.id || tabletContent.description == it.description
                                } ?: false
                    }) {
                filteredContent.add(it)
            }
        }
        return filteredContent
    }

    override fun removeLocalPromo() {
        val localPosition = model.localPosition
        // Nothing happens when the model reports -1 or an index past the end. After removing the
        // row, the rest of the list is rebound so later rows get their new positions.
        if (model.newsListItems.size > localPosition && localPosition != -1) {
            model.newsListItems.removeAt(localPosition)
            notifyItemRemoved(localPosition)
            notifyItemRangeChanged(localPosition, model.itemCount - localPosition)
        }
    }

    override fun removeEnhancedFeedback() {
        // -1 from the model means no feedback row exists. Otherwise the row is removed and every
        // row after it is told its position changed.
        val enhancedFeedbackPosition = model.getEnhancedFeedbackPosition()
        if (enhancedFeedbackPosition != -1) {
            model.newsListItems.removeAt(enhancedFeedbackPosition)
            notifyItemRemoved(enhancedFeedbackPosition)
            notifyItemRangeChanged(enhancedFeedbackPosition, model.itemCount - enhancedFeedbackPosition)
        }
    }

    override fun updateYourSections() {}

    override fun updateLocalItems() {
        // The local secondary feed may be null. The content queue is built from whatever contents
        // it has, with the branded-tile flag passed through.
        val local = navModuleContentLoader.getSecondaryFeed(FrontElementType.SECTION_LOCAL.toSectionType())
        val adEnabled = AdUtility.isBcTileEnabled(context)
        val localQueue = FrontUtilities.createContentQueue(local?.contents, context, adEnabled)

        val localPosition = model.localPosition
        if (localPosition != -1) {
            (model.newsListItems[localPosition] as? TabletSectionNewsListViewModel.GroupingNewsListItem)?.let {
                it.groupingViewModel?.setNewContentQueue(localQueue, model)
            }
            // Two rows from the local position are rebound.
            notifyItemRangeChanged(localPosition, 2)
        }
    }

    /**
     * The model's local position is reused as the adapter position of the local section's first
     * item.
     */
    override val localSectionFirstItemAdapterPosition
        get() = model.localPosition

    override fun updateParamountAd(paramountMode: ParamountLayout.ParamountMode, adCount: Int) {
        // The mode is stored in the model first, so the rebind triggered next reads it. The row is
        // found from the ad count the ad reported.
        model.updateParamountMode(paramountMode)
        notifyItemChanged(model.getPositionFromAdCount(adCount))
    }

    /**
     * The local section always takes up a single row on tablet, because its stories sit inside one
     * grouping.
     */
    override val localSectionLength
        get() = 1

    /**
     * Delegates to the model, which maps a front element type to its row position.
     */
    override fun getElementTypePosition(type: FrontElementType) = model.getPositionFromFrontEmelentType(type)

    override fun setBrandedContentTile() {
        // Posted to the main looper because this callback may arrive from a non-UI thread, and
        // adapter notifications and view changes must run on the UI thread.
        Handler(Looper.getMainLooper()).post(Runnable {
            brandedContentAcquired = true
            // A branded module that already exists gets the view now. One built later reads
            // brandedContentAcquired in getModuleAtPosition instead.
            brandedContentModule?.let {
                it.brandedContentView = brandedContentView
            }
            // Rebinding the tile's row makes its grouping call update on the module that now holds
            // the view.
            val brandedContentTilePosition = model.getBrandedContentTilePosition()
            if (brandedContentTilePosition != -1)
                notifyItemChanged(brandedContentTilePosition)
        })
    }

    override fun removeBrandedContentTile() {
        // Only the module already created is told to update. Nothing happens if no branded module
        // exists yet.
        Handler(Looper.getMainLooper()).post(Runnable {
            brandedContentModule?.let { brandedContentModule ->
                brandedContentModule.update(context)
            }
        })
    }

    /**
     * Binds one grouping row from the initial front. Its modules are stored on the grouping view
     * model and not on the holder, so a recycled holder reuses them and they outlive any single
     * view.
     */
    class GroupingViewHolder(itemView: View, private val isBigStoryOn: Boolean, private val preferencesRepository: IPreferencesRepository, private val weatherUrlProducer: IWeatherUrlProducer) : RecyclerView.ViewHolder(itemView) {
        private val frontGroupingLayout = itemView as FrontGroupingLayout
        fun bind(data: TabletSectionNewsListViewModel.GroupingNewsListItem, adapter: TabletSectionNewsListAdapter) {
            // Modules must be ready before the grouping layout gets its adapter, because
            // ModuleGrouping wraps the module list as it stands.
            initModules(data.groupingViewModel, adapter)
            frontGroupingLayout.setAdapter(ModuleGrouping(data.groupingViewModel.modules))
        }

        /**
         * On first bind the modules list is empty, so every config entry creates a module. On
         * later binds the existing modules get the current click listener and refresh. Config
         * entries past the current module count are appended, so modules[i] always lines up with
         * frontModuleConfigList[i].
         */
        private fun initModules(data: TabletSectionNewsListViewModel.GroupingViewModel, adapter: TabletSectionNewsListAdapter) {
            for (i in 0 until data.frontModuleConfigList.size) {
                if (i >= data.modules.size) {
                    data.modules.add(getModuleAtPosition(data, i, adapter))
                } else {
                    data.modules[i].newsListClickListener = adapter.newsListClickListener
                    data.modules[i].update(itemView.context)
                }
            }
        }

        /**
         * Builds the module for one slot. data.content, frontHeadlines, promoImages and
         * contentCount supply the story, its headline, its image and its position. Unmatched types
         * stay as the default CollapseModule.
         */
        private fun getModuleAtPosition(data: TabletSectionNewsListViewModel.GroupingViewModel, positionInGrouping: Int, adapter: TabletSectionNewsListAdapter): Front.FrontModule {
            val moduleType = data.frontModuleConfigList[positionInGrouping].type
            var module: Front.FrontModule = CollapseModule()
            when (moduleType) {
                FrontElementType.HERO -> {
                    // A null front config counts as packaged content being off.
                    val packaged = adapter.model.frontConfig?.isPackagedContentEnabled ?: false
                    // Hero layout is used when packaged content is on and the story has hero
                    // spikes, or when the story is a text item not marked as promo. Example: a
                    // VIDEO story with packaging off becomes a GlossyModule.
                    module = if ((packaged && (data.content[positionInGrouping]?.heroSpikes != null)) ||
                            ((data.content[positionInGrouping]?.contentType == Content.ContentType.TEXT) &&
                                    (data.content[positionInGrouping]?.isPromo != true))) {
                        HeroModule(itemView.context,
                                data.content[positionInGrouping],
                                data.content[positionInGrouping]?.id?.let { data.frontHeadlines[it] },
                                data.content[positionInGrouping]?.id?.let { data.promoImages[it] },
                                adapter.iconStatusUpdateRegistrationListener,
                                packaged,
                                false,
                                false,
                                adapter.newsListClickListener)
                    } else {
                        GlossyModule(itemView.context,
                                data.content[positionInGrouping],
                                data.content[positionInGrouping]?.id?.let { data.frontHeadlines[it] },
                                data.content[positionInGrouping]?.id?.let { data.promoImages[it] },
                                adapter.iconStatusUpdateRegistrationListener,
                                1,
                                data.brandLogoUrl,
                                adapter.newsListClickListener)
                    }
                    // The content count map gives the story's position on the front. Slots missing
                    // from the map get -1.
                    module.position = data.contentCount[positionInGrouping] ?: -1
                }
                FrontElementType.STANDARD -> {
                    // The popular layout setting wins over promotion to glossy. Only when neither
                    // applies is a StandardModule used.
                    if (data.usePopularLayout) {
                        module = PopularModule(itemView.context, data.content[positionInGrouping], adapter.iconStatusUpdateRegistrationListener, null, adapter.newsListClickListener, data.contentCount[positionInGrouping] ?: -1)
                    } else if (data.promotedToGloss[positionInGrouping] == true) {
                        module = GlossyModule(itemView.context,
                                data.content[positionInGrouping],
                                data.content[positionInGrouping]?.id?.let { data.frontHeadlines[it] },
                                data.content[positionInGrouping]?.id?.let { data.promoImages[it] },
                                adapter.iconStatusUpdateRegistrationListener,
                                1,
                                data.brandLogoUrl,
                                adapter.newsListClickListener)
                    } else {
                        module = StandardModule(itemView.context,
                                data.content[positionInGrouping],
                                data.content[positionInGrouping]?.id?.let { data.frontHeadlines[it] },
                                data.content[positionInGrouping]?.id?.let { data.promoImages[it] },
                                adapter.iconStatusUpdateRegistrationListener,
                                adapter.newsListClickListener)
                    }
                    module.position = data.contentCount[positionInGrouping] ?: -1
                }
                FrontElementType.SCORES -> {
                    // The module is also kept on the adapter so that the adapter can reach it
                    // after creation.
                    module = ScoresModule(data.scoresLeague, itemView.context, adapter.newsListClickListener).also { adapter.scoresModule = it }
                }
                FrontElementType.WEATHER -> {
                    module = WeatherModule(
                            itemView.context,
                            adapter.newsListClickListener,
                            weatherUrlProducer,
                            preferencesRepository
                    ).also {
                        // The weather refresh is started before the adapter holds the new module.
                        adapter.refreshWeather()
                        adapter.weatherModule = it
                    }
                }
                FrontElementType.GLOSSY -> {
                    module = GlossyModule(
                            itemView.context,
                            data.content[positionInGrouping],
                            data.content[positionInGrouping]?.id?.let { data.frontHeadlines[it] },
                            data.content[positionInGrouping]?.id?.let { data.promoImages[it] },
                            adapter.iconStatusUpdateRegistrationListener,
                            if ((data.contentCount[positionInGrouping] ?: -1) == 0) 1 else 2,
                            data.brandLogoUrl,
                            adapter.newsListClickListener).also {
                        it.position = data.contentCount[positionInGrouping] ?: -1
                    }
                }
                FrontElementType.POPULAR ->
                    module = PopularModule(itemView.context, data.content[positionInGrouping], adapter.iconStatusUpdateRegistrationListener, null, adapter.newsListClickListener, data.contentCount[positionInGrouping] ?: -1)
                        .also { it.position = data.contentCount[positionInGrouping] ?: -1 }
                FrontElementType.GLOSSY_SQUARE -> {
                    module = GlossySquareModule(itemView.context,
                            data.content[positionInGrouping],
                            data.content[positionInGrouping]?.id?.let { data.frontHeadlines[it] },
                            data.content[positionInGrouping]?.id?.let { data.promoImages[it] },
                            adapter.iconStatusUpdateRegistrationListener,
                            adapter.newsListClickListener)
                    module.position = data.contentCount[positionInGrouping] ?: -1
                }
                FrontElementType.AD -> {
                    module = FrontAdModule(itemView.context, data.adCount, data.cst, data.ssts, data.sectionUrl, "front", adapter.newsListClickListener, null, isBigStoryOn).also {
                        // Ad modules are recorded by this holder's adapter position, so the
                        // adapter can find the ad of a given row.
                        adapter.frontAdModules.put(adapterPosition, it)
                    }
                }
                FrontElementType.TALL -> {
                    module = TallModule(itemView.context,
                            data.content[positionInGrouping],
                            data.content[positionInGrouping]?.id?.let { data.frontHeadlines[it] },
                            data.content[positionInGrouping]?.id?.let { data.promoImages[it] },
                            adapter.iconStatusUpdateRegistrationListener,
                            adapter.newsListClickListener)
                    module.position = data.contentCount[positionInGrouping] ?: -1
                }
                FrontElementType.BRANDED_CONTENT -> {
                    // When branded content is requested, the module uses the shared tile view if
                    // it has already been acquired. Otherwise setBrandedContentTile supplies the
                    // view later through adapter.brandedContentModule.
                    if (data.requestBrandedContent) {
                        module = BrandedContentModule(itemView.context, null, data.content[positionInGrouping])
                        if (adapter.brandedContentAcquired) {
                            module.brandedContentView = adapter.brandedContentView
                        }
                        module.position = data.contentCount[positionInGrouping] ?: -1
                        adapter.brandedContentModule = module
                        // The branded content module keeps its own section type
                        return module
                    } else {
                        // Without a branded request this slot is chosen by the same rules as
                        // STANDARD: popular layout, then glossy promotion, then standard.
                        if (data.usePopularLayout) {
                            module = PopularModule(itemView.context, data.content[positionInGrouping], adapter.iconStatusUpdateRegistrationListener, null, adapter.newsListClickListener, data.contentCount[positionInGrouping] ?: -1)
                        } else if (data.promotedToGloss[positionInGrouping] == true) {
                            module = GlossyModule(itemView.context,
                                    data.content[positionInGrouping],
                                    data.content[positionInGrouping]?.id?.let { data.frontHeadlines[it] },
                                    data.content[positionInGrouping]?.id?.let { data.promoImages[it] },
                                    adapter.iconStatusUpdateRegistrationListener,
                                    1,
                                    data.brandLogoUrl,
                                    adapter.newsListClickListener)
                        } else {
                            module = StandardModule(itemView.context,
                                    data.content[positionInGrouping],
                                    data.content[positionInGrouping]?.id?.let { data.frontHeadlines[it] },
                                    data.content[positionInGrouping]?.id?.let { data.promoImages[it] },
                                    adapter.iconStatusUpdateRegistrationListener,
                                    adapter.newsListClickListener)
                        }
                        module.position = data.contentCount[positionInGrouping] ?: -1
                    }
                }
                else -> {}
            }
            // Every module that reaches this line takes the grouping's section type, the
            // CollapseModule fallback included.
            module.sectionType = data.sectionType
            return module
        }
    }

    /**
     * Binds one load-more row. Modules are rebuilt on every bind from the row's stored content
     * list, so nothing is cached between binds.
     */
    inner class LoadMoreGroupingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val frontGroupingLayout = itemView as FrontGroupingLayout
        /**
         * Counted from 1. The ad follows the fifth story, which is the last story of a full
         * 5-story row built when ads are shown.
         */
        private val AdPosition = 5
        fun bind(data: TabletSectionNewsListViewModel.LoadMoreNewsListItem, adapter: TabletSectionNewsListAdapter) {
            val frontModules = mutableListOf<Front.FrontModule>()
            data.loadMoreGroupingViewModel.contentList.forEachIndexed { i, it ->
                val index = i + 1
                // Photo, video and video playlist stories show as glossy tiles. All other stories
                // show as standard tiles with position -1.
                if (listOf(Content.ContentType.PHOTOS, Content.ContentType.VIDEO, Content.ContentType.VIDEO_PLAYLIST).contains(it.contentType)) {
                    frontModules.add(GlossyModule(itemView.context,
                            it,
                            null,
                            null,
                            adapter.iconStatusUpdateRegistrationListener,
                            1,
                            null,
                            adapter.newsListClickListener).also { module ->
                        module.position = if (it.contentType == Content.ContentType.PHOTOS) adapterPosition else -1
                    })
                } else {
                    frontModules.add(StandardModule(itemView.context,
                            it,
                            null,
                            null,
                            adapter.iconStatusUpdateRegistrationListener,
                            adapter.newsListClickListener).also { it.position = -1 })
                }
                // Example: a full row of 5 stories gives 5 tiles plus an ad, 6 modules in all. A
                // final row of 3 stories, or any row for an ad-free subscriber, gets no ad.
                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id) && index == AdPosition) {
                    frontModules.add(FrontAdModule(itemView.context, data.adCount, model.cst, model.ssts, model.navModule.url, "front", adapter.newsListClickListener, null, model.isBigStoryOn))
                }
            }
            frontGroupingLayout.setAdapter(ModuleGrouping(frontModules))
        }
    }

    /**
     * Lays out the big-story collection: the first story as a hero and up to three more as
     * standard tiles.
     */
    inner class BigStoryGroupingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val frontGroupingLayout = itemView as FrontGroupingLayout
        fun bind(data: TabletSectionNewsListViewModel.BigStoryNewsListItem, adapter: TabletSectionNewsListAdapter) {
            val frontModules = mutableListOf<Front.FrontModule>()
            data.bigStoryCollection.forEachIndexed { index, content ->
                val headline = data.frontHeadlines[content.id]
                val promoImage = data.promoImages[content.id]
                if (index == 0) {
                    // The hero uses the story's own shortHeadline and not the front headline map.
                    frontModules.add(BigStoryHeroModule(itemView.context,
                            content,
                            content.shortHeadline,
                            promoImage,
                            adapter.iconStatusUpdateRegistrationListener,
                            adapter.newsListClickListener).also { it.position = index })
                } else if (index < 4 && data.bigStoryCollection.size >= 4) {
                    frontModules.add(StandardModule(itemView.context,
                            content,
                            headline,
                            promoImage,
                            adapter.iconStatusUpdateRegistrationListener,
                            true,
                            adapter.newsListClickListener).also { it.position = index })
                }
            }

            frontGroupingLayout.setAdapter(ModuleGrouping(frontModules))
        }
    }

    class ParamountViewHolder : SectionNewsListAdapter.AdViewHolder {
        constructor(parent: ViewGroup) : super(parent)

        override fun bind(data: SectionNewsListViewModel.SectionNewsListAdItem, adapter: SectionNewsListAdapter) {
            // The base class binds the ad first. The background, header and footer are set after
            // it so they override whatever that bind set.
            super.bind(data, adapter)
            paramountLayout.setBackgroundColor(ContextCompat.getColor(paramountLayout.context, R.color.standard_background_color))
            // Header and footer are set in both branches because recycled holders may still show
            // the other mode's visibility.
            if (data.paramountMode === ParamountLayout.ParamountMode.PARAMOUNT) {
                header.visibility = View.VISIBLE
                footer.visibility = View.VISIBLE
            } else {
                header.visibility = View.GONE
                footer.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Stories per load-more row. These must match LoadMoreGroupingViewHolder's ad position,
         * which puts the ad after the fifth story.
         */
        private val GROUPING_SIZE_WITHOUT_AD = 6
        private val GROUPING_SIZE_WITH_AD = 5
    }

}
