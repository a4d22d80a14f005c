/*
 * Drives the phone layout of a section front as a RecyclerView adapter. It builds a
 * PhoneSectionNewsListViewModel from the content feed, turns each list item's viewType into a view
 * holder in onCreateViewHolder, and fills that holder in onBindViewHolder. The model's
 * newsListItems list is the one mutable store that every change edits before calling the matching
 * notify method. Those changes include recommendation inserts, continuous load more, newsletter
 * inserts, local and your-sections refreshes, the branded tile and item removals. List edits and
 * notifications must therefore stay in step. Construction starts the recommendation requests and
 * appends a trailing load-more placeholder, which continuousLoadMore later replaces with new
 * articles, ads and possibly a fresh placeholder.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.populateContent
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.BodyElement
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation
import com.alravik.android.content.news.articles.impl.AbstractArticle
import com.alravik.android.content.news.articles.impl.BodyElementImpl
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.extensions.findActivity
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListContentItem
import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListItem
import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListNewsLetterItem
import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListPersonalizedContentItem
import com.alravik.android.news.features.base.news.SectionNewsListFragment.SectionNewsListClickListener
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListHeaderItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListHeroContentItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListPopularContentItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.SectionNewsListAdItem
import com.alravik.android.news.features.base.targeting.TargetingConfigModuleImpl
import com.alravik.android.news.features.base.targeting.TargetingConfiguration
import com.alravik.android.news.features.base.targeting.TargetingConfigurationImpl
import com.alravik.android.news.features.base.targeting.module_components.AnalyticsImpl
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.OpinionLabeling
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld
import com.alravik.android.news.features.base.utils.TaboolaUtils
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.base.view.AdFreeInlineView
import com.alravik.android.news.features.base.view.ContinuousLoadMoreView
import com.alravik.android.news.features.base.view.FeaturedTopicsFrontView
import com.alravik.android.news.features.base.view.FrontCaughtUpView
import com.alravik.android.news.features.base.view.FrontGallery
import com.alravik.android.news.features.base.view.FrontGlossArticle
import com.alravik.android.news.features.base.view.FrontStackedHeroArticle
import com.alravik.android.news.features.base.view.FrontStackedHeroArticlePager
import com.alravik.android.news.features.base.view.PersonalizeContentView
import com.alravik.android.news.features.base.view.SlateView
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.modules.ScoresModule
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterModule
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterUseCase
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterViewModel
import com.alravik.android.news.features.front.modules.weather.WeatherModule
import com.alravik.android.news.features.front.modules.yoursections.FrontCTAYS
import com.alravik.android.news.features.front.modules.yoursections.FrontFooterYS
import com.alravik.android.news.features.front.modules.yoursections.FrontHeaderYS
import com.alravik.android.news.features.front.view.ActionViewTemplate
import com.alravik.android.news.features.front.view.EnhancedFeedbackViewModel
import com.alravik.android.news.features.front.view.FrontArticle
import com.alravik.android.news.features.front.view.FrontHeroArticle
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.saved.SavedArticlesModule
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.GeneralUtilities
import com.alravik.android.utils.NavigationTransformer
import com.alravik.android.weather.utils.IWeatherUrlProducer
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView

import java.lang.ref.WeakReference

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Only navModule, preferencesRepository and weatherUrlProducer are kept as properties here. The
 * other listeners and the loader go to SectionNewsListAdapter, and the feed is used only to build
 * the model. The context must be an Activity, because the featured topics holder casts the found
 * activity to a listener interface.
 */
class PhoneSectionNewsListAdapter(
    context: Activity,
    contentFeed: ContentFeed,
    val navModule: NavModule,
    navModuleContentLoader: NavModuleContentLoader,
    sectionNewsListClickListener: SectionNewsListClickListener,
    paramountAdRequestListener: AdUtility.ParamountAdRequestListener,
    adInteractionListener: AdUtility.AdInteractionListener,
    iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
    emailSubmissionListener: FrontUtilities.EmailSubmissionListener,
    val preferencesRepository: IPreferencesRepository,
    val weatherUrlProducer: IWeatherUrlProducer
) : SectionNewsListAdapter(
    context,
    navModuleContentLoader,
    sectionNewsListClickListener,
    paramountAdRequestListener,
    adInteractionListener,
    iconStatusUpdateRegistrationListener,
    emailSubmissionListener
) {

    /**
     * Scope for the recommendation requests now in flight. Each call to
     * requestTaboolaRecommendations cancels the old scope and makes a new one, so only coroutines
     * from the latest batch can still insert items into the list. It stays null until the first
     * request is made.
     */
    private var taboolaJobs: CoroutineScope? = null
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the model must be
     * declared above the init block below, which reads model.navModule and model.newsListItems.
     */
    override val model: PhoneSectionNewsListViewModel = PhoneSectionNewsListViewModel(context, contentFeed, navModule, navModuleContentLoader)

    /**
     * Runs once, just after the model is filled from the feed: it first starts any recommendation
     * requests and then appends the single trailing load-more placeholder.
     */
    init {
        // For You fronts never request recommended content at construction; only other fronts
        // reach the preload configs.
        if (!FrontUtilities.isForYouFront(model.navModule)) {
            // The current item count is passed so the utility can work out insert positions
            // against the list as it stands before the placeholder is added.
            val taboolaConfigs = TaboolaUtils.createPreLoadMoreNewsListItems(
                context, model.navModule.name,
                isContinuousLoadMoreEnabled(context, model.navModule),
                model.newsListItems.size
            )
            // An empty config list means no request is made and taboolaJobs stays null.
            if (taboolaConfigs.isNotEmpty()) {
                requestTaboolaRecommendations(navModule, taboolaConfigs)
            }
        }
        // The placeholder goes last, after the requests are launched. The coroutines are
        // dispatched on Dispatchers.Main, so their results are handled after this constructor has
        // returned. By then the placeholder is the last item, and the size - 1 inserts in
        // setRecommendedContentData place content just before it.
        if (isContinuousLoadMoreEnabled(context, model.navModule)) {
            // The two checks are exclusive: when standard continuous load more is enabled it wins,
            // and the premium placeholder (view type 49) is added only when the standard one is
            // not.
            model.newsListItems.add(NewsListItem(39))
        } else if (isPremiumContinuousLoadMoreEnabled(context, model.navModule)) {
            model.newsListItems.add(NewsListItem(49))
        }
    }

    /**
     * Built once per adapter from the model's cst and ssts values. The same view object is handed
     * to every BrandedContentViewHolder, which is why setBrandedContentTile first detaches it from
     * any previous parent. The setter only stores the new value.
     */
    override var brandedContentView : ViewGroup = getBrandedContentTile(context, model.navModule.url, ApplicationConfiguration.getAdConfig(context), model.cst, model.ssts)
        set(value) {
            field = value
        }

    // ad view types; ads added by continuous load more register their own types here
    private val adViewTypes = mutableListOf(9, 10, 11, 12, 34, 35, 46)


    // view types are the item type ids of the news list view models
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Filled by exactly one branch of the chain below; any type that no branch matches gets a
        // CollapseViewHolder.
        val viewHolder: RecyclerView.ViewHolder


        // Several types share a holder class. 4, 33 and 37 all use the plain header view, 7 and 25
        // both use the gloss article, and 6 and 8 both use ContentViewHolder with different
        // layouts. onBindViewHolder then branches on holder class, not on view type, so these
        // shared holders must accept every item type mapped to them.
        if (viewType == 38) {
            viewHolder = SectionHeaderViewHolder(FrontUtilities.getBigStoryTitleView(parent))
        } else if (viewType == 4) {
            viewHolder = SectionHeaderViewHolder(FrontUtilities.getHeaderView(parent))
        } else if (viewType == 33) {
            viewHolder = SectionHeaderViewHolder(FrontUtilities.getHeaderView(parent))
        } else if (viewType == 37) {
            viewHolder = SectionHeaderViewHolder(FrontUtilities.getHeaderView(parent))
        } else if (viewType == 3) {
            viewHolder = SectionHeaderLocalViewHolder(FrontUtilities.getSectionHeaderLocalView(parent), this)
        } else if (viewType == 5) {
            // isBigStoryOn is read once when the holder is created; a holder made earlier keeps
            // its value even if the model's flag changes later.
            viewHolder = HeroContentViewHolder(FrontHeroArticle(parent.context), model.isBigStoryOn)
        } else if (viewType == 47)  {
            // Listed before the type 6 check, but onBindViewHolder tests
            // StackedHeroContentViewHolder before HeroContentViewHolder, so both hero forms bind
            // with the hero item.
            viewHolder = StackedHeroContentViewHolder(FrontStackedHeroArticlePager(parent.context))
        } else if (viewType == 6) {
            // Both big-story flags are captured when the holder is created and used only in the
            // click analytics of setClickListeners.
            viewHolder = ContentViewHolder(
                FrontArticle(parent.context), model.isBigStoryOn, model.isBigStoryHeaderVisible
            )
        } else if (viewType == 8) {
            // Type 8 inflates the front_article_popular layout. onBindViewHolder then sends
            // NewsListPopularContentItem data to the matching bind overload.
            viewHolder = ContentViewHolder(
                FrontArticle(
                    parent.context,
                    R.layout.front_article_popular
                ), model.isBigStoryOn, model.isBigStoryHeaderVisible
            )
        } else if (viewType == 7) {
            // Shares its holder with type 25; the holder reads data.viewType at click time to
            // report type 25 taps as boosted.
            viewHolder = GlossContentViewHolder(FrontGlossArticle(parent.context))
        } else if (viewType == 25) {
            viewHolder = GlossContentViewHolder(FrontGlossArticle(parent.context))
        } else if (viewType == 26) {
            viewHolder = GalleryViewHolder(FrontGallery(parent.context), this)
        } else if (viewType == 24) {
            // Every branded content holder wraps this same shared view, so only one can show it at
            // a time.
            viewHolder = BrandedContentViewHolder(brandedContentView)
        } else if (viewType == 13) {
            // The holder creates the adapter's shared weather module only if none exists yet, so
            // all weather holders reuse one module.
            viewHolder = WeatherViewHolder(parent.context, this, preferencesRepository, weatherUrlProducer)
        } else if (viewType == 14) {
            viewHolder = ScoresViewHolder(parent.context, this)
        } else if (viewType == 27) {
            viewHolder = PersonalizedViewHolder(LinearLayout(parent.context), this)
        } else if (viewType == 48) {
            // An inner class, so it can read the adapter's navModule and stateBundle.
            viewHolder = PremiumContentViewHolder(parent.context, this)
        } else if (viewType == 15) {
            viewHolder = SimpleViewHolder(FrontUtilities.getNewsLetterView(parent.context, emailSubmissionListener))
        } else if (viewType == 16) {
            viewHolder = DayGalleryViewHolder(parent.context, this)
        } else if (viewType == 18) {
            viewHolder = LocalPromoViewHolder(FrontUtilities.getLocalPromoView(parent.context))
        } else if (viewType == 19) {
            viewHolder = LocalErrorViewHolder(FrontUtilities.getLocalErrorView(parent))
        } else if (viewType == 20) {
            viewHolder = LocalFooterViewHolder(FrontUtilities.getLocalFooterView(parent.context, parent))
        } else if (viewType == 17) {
            viewHolder = SimpleViewHolder(FrontUtilities.getFooterView(parent.context))
        } else if (viewType == 23) {
            viewHolder = FrontOembedViewHolder(FrontUtilities.getOembedView(parent.context))
        } else if (viewType == 50) {
            // The module gets a reference back to this adapter through frontAdapter;
            // onBindViewHolder only sets its item count.
            val savedArticlesModule = SavedArticlesModule(parent.context)
            savedArticlesModule.frontAdapter = this
            viewHolder = SavedArticlesViewHolder(savedArticlesModule)
        } else if (adViewTypes.contains(viewType)) {
            viewHolder = AdViewHolder(parent)
        } else if (viewType == 28) {
            viewHolder = SectionNewsViewHolder(AdFreeInlineView(context))
        } else if (viewType == 29) {
            viewHolder = SectionNewsViewHolder(ActionViewTemplate.from(parent, EnhancedFeedbackViewModel::class))
        } else if (viewType == 30) {
            viewHolder = CaughtUpViewHolder(FrontCaughtUpView(parent.context))
        } else if (viewType == 31) {
            viewHolder = ConfigurableViewHolder(SlateView(context))
        } else if (viewType == 39) {
            // The excluded asset ids are computed when the holder is created and passed along with
            // the section's navModule.
            viewHolder = ContinuousLoadMoreViewHolder(ContinuousLoadMoreView(context), navModule, getExcludedAssetIds(context))
        } else if (viewType == 49) {
            // The premium variant is given the phone feed URL suffix from the module attributes
            // instead of the whole navModule.
            viewHolder = PremiumContinuousLoadMoreViewHolder(ContinuousLoadMoreView(context), navModule.attributes.feedUrlSuffixPhone, getExcludedAssetIds(context))
        }
        else if (viewType == 36) {
            // The activity found from this context must implement
            // ManageFollowTopicsActivity.OnTopicFollowListener, or this cast throws a
            // ClassCastException.
            viewHolder = FeaturedTopicsViewHolder(
                FeaturedTopicsFrontView(context),
                context.findActivity() as ManageFollowTopicsActivity.OnTopicFollowListener
            )

        } else if (viewType == 40) {
            // Inflated with attachToRoot false, as RecyclerView requires; the parent only supplies
            // layout params.
            viewHolder = TaboolaHeaderViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.recommended_front_header_view, parent, false)
            )
        } else if (viewType == 41) {
            viewHolder = NewsLetterViewHolder(NewsLetterModule(context))
        } else if (viewType == 43) {
            viewHolder = SstsMoreModuleCTAHolder(FrontCTAYS(parent.context), this)
        } else if (viewType == 44) {
            viewHolder = SstsMoreModuleHeaderHolder(FrontHeaderYS(parent.context))
        } else if (viewType == 45) {
            viewHolder = SstsMoreModuleFooterHolder(FrontFooterYS(parent.context))
        } else {
            // Fallback for any view type not listed above, including ad types that were never
            // registered in adViewTypes.
            viewHolder = CollapseViewHolder(parent.context)
        }
        return viewHolder
    }

    /**
     * Starts one coroutine per config to fetch recommended content for the given module. On
     * success the response session is stored and the assets are inserted through
     * setRecommendedContentData at positions the config describes. On failure
     * removeRecommendedContent drops the recommendation header. Both the constructor and
     * continuousLoadMore call it.
     */
    fun requestTaboolaRecommendations(
        navModule: NavModule,
        configs: List<TaboolaUtils.SinglePositionTaboolaConfig>
    ) {

        // Cancelling the previous scope stops any earlier batch still waiting on the network, so
        // stale results are never inserted after a newer request has begun.
        taboolaJobs?.cancel()
        // Starts empty; it takes the device targeting id when AdUtility has one, and otherwise the
        // value passed to the getAdvertisingId callback, if that value is non-null.
        var adId = ""
        if(AdUtility.getDeviceTargetingId() != null){
            adId = AdUtility.getDeviceTargetingId()!!
        } else {
            GeneralUtilities.getAdvertisingId(context) { deviceId ->
                if (deviceId != null) {
                    adId = deviceId
                }
            }
        }
        // The session lives in the companion object, so it is shared by every adapter instance and
        // carries over between section fronts.
        taboolaSession = TaboolaUtils.getCurrentSession(context)
        // A fresh Job makes this scope independently cancellable, and Dispatchers.Main lets the
        // result handlers change the list and call notify methods directly.
        taboolaJobs = CoroutineScope(Dispatchers.Main + Job())

        // Each config yields its own request, and the responses may complete in any order, so each
        // insert uses its own config's position.
        for (config: TaboolaUtils.SinglePositionTaboolaConfig in configs) {
            // Each URL carries the current session, the ad id and that config's adCount as a
            // string, so different configs can ask for different numbers of assets.
            val url = UrlProducer.produceTaboolaSectionRequestUrl(
                context, navModule, taboolaSession, adId,
                config.config.adCount.toString(),
                navModule.name, true
            )
            taboolaJobs?.launch {
                NewsContent.loadTaboolaRecommendation(context, url)
                    .onFailure {
                        removeRecommendedContent()
                    }
                    .onSuccess {
                        // The returned session is saved so that the next request URL built in this
                        // method carries it forward.
                        val session = it.session
                        taboolaSession = TaboolaUtils.updateSession(session, context)
                        // Insertion is @Synchronized, although these handlers all run on the main
                        // thread through the scope's dispatcher.
                        setRecommendedContentData(it, config)
                    }
            }
        }
    }
    /**
     * Branches on the holder's class and casts the item at the same position to the type that
     * holder expects. That cast only holds while each item's viewType maps, through
     * onCreateViewHolder, to the matching holder. After binding, every position logs an impression
     * and gets its decoration tag.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val newsListItem = model.newsListItems[position]

        // Saved articles need only the item count; the module got its adapter reference when it
        // was created.
        if (holder is SavedArticlesViewHolder) {
            val module = holder.savedArticlesModule
            module.itemCount = newsListItem.itemsSize
        } else if (holder is SectionHeaderViewHolder) {
            holder.bind(newsListItem as NewsListHeaderItem)
        } else if (holder is SectionHeaderLocalViewHolder) {
            holder.bind(newsListItem as NewsListHeaderItem, newsListClickListener)
        } else if (holder is StackedHeroContentViewHolder) {
            holder.bind(newsListItem as NewsListHeroContentItem, newsListClickListener)
        }else if (holder is HeroContentViewHolder) {
            holder.bind(newsListItem as NewsListHeroContentItem, iconStatusUpdateRegistrationListener, newsListClickListener)
        } else if (holder is ContentViewHolder) {
            // NewsListPopularContentItem is passed to setClickListeners as a NewsListContentItem,
            // so it is a subtype. Testing it first is what routes popular items to their own
            // overload instead of the generic one.
            if (newsListItem is NewsListPopularContentItem) {
                holder.bind(newsListItem, iconStatusUpdateRegistrationListener, newsListClickListener)
            } else if (newsListItem is NewsListViewModel.NewsListContentItem) {
                holder.bind(newsListItem, iconStatusUpdateRegistrationListener, newsListClickListener)
            }
        } else if (holder is GlossContentViewHolder) {
            holder.bind(newsListItem as NewsListContentItem, iconStatusUpdateRegistrationListener, newsListClickListener)
        } else if (holder is GalleryViewHolder) {
            holder.bind(newsListItem as NewsListContentItem)
        } else if (holder is BrandedContentViewHolder) {
            holder.bind()
        } else if (holder is AdViewHolder) {
            // The adapter is passed along so the ad holder can reach back, for example for
            // paramount updates.
            holder.bind(newsListItem as SectionNewsListAdItem, this)
        } else if (holder is WeatherViewHolder) {
            holder.bind()
        } else if (holder is PersonalizedViewHolder) {
            holder.bind(newsListItem as NewsListPersonalizedContentItem, newsListClickListener)
        } else if (holder is DayGalleryViewHolder) {
            holder.bind(newsListClickListener)
        } else if (holder is LocalPromoViewHolder) {
            holder.bind(newsListClickListener)
        } else if (holder is LocalFooterViewHolder) {
            holder.bind(newsListClickListener)
        } else if (holder is LocalErrorViewHolder) {
            holder.bind(newsListClickListener)
        } else if (holder is FrontOembedViewHolder) {
            // Oembed and the plain section news holders are told whether their position is listed
            // in the targeting config.
            holder.bind(newsListItem as SectionNewsListViewModel.NewsListOembedItem, newsListClickListener, isPositionTargetedContent(position), position)
        } else if (holder is SectionNewsViewHolder) {
            holder.bind(isPositionTargetedContent(position), position)
        } else if (holder is ConfigurableViewHolder) {
            holder.bind(newsListItem as SectionNewsListViewModel.ConfigurableViewItem)
        } else if (holder is CaughtUpViewHolder) {
            holder.bind(newsListItem as SectionNewsListViewModel.CaughtUpItem, newsListClickListener)
        } else if (holder is ContinuousLoadMoreViewHolder) {
            holder.bind()
        } else if (holder is PremiumContinuousLoadMoreViewHolder) {
            holder.bind()
        } else if (holder is FeaturedTopicsViewHolder) {
            holder.bind(newsListItem as SectionNewsListViewModel.NewsListTopicsItem)
        } else if (holder is TaboolaHeaderViewHolder) {
            holder.bind()
        } else if (holder is NewsLetterViewHolder) {
            holder.bind(newsListItem as NewsListNewsLetterItem, position)
        } else if (holder is SstsMoreModuleCTAHolder) {
            holder.bind()
        } else if (holder is SstsMoreModuleFooterHolder) {
            holder.bind()
        } else if (holder is SstsMoreModuleHeaderHolder) {
            holder.bind(newsListClickListener)
        } else if (holder is PremiumContentViewHolder) {
            holder.bind(newsListItem as SectionNewsListViewModel.NewsListPremiumContentItem, iconStatusUpdateRegistrationListener, newsListClickListener)
        }
        // The impression is logged on every bind, so scrolling an item off screen and back logs it
        // again.
        val context = holder.itemView.context
        AnalyticsUtility.gaARModuleImpression(context, newsListItem)
        // Local section headers (3), footers (17), collapsed ads and the last row get
        // NO_DECORATION_TAG. Every other row has its tag cleared, because holders are recycled and
        // could still carry a tag from an earlier position. For example, with 12 items, position
        // 11 is tagged and position 10 is cleared.
        if (newsListItem.viewType == 3 || newsListItem.viewType == 17) {
            holder.itemView.tag = "NO_DECORATION_TAG"
        } else if (model.isAd(newsListItem.viewType)) {
            // The model reports this view type as an ad, so the item is taken to be a
            // SectionNewsListAdItem; updateParamountAd is what changes its paramountMode.
            val adItem = newsListItem as SectionNewsListAdItem
            if (adItem.paramountMode === ParamountLayout.ParamountMode.COLLAPSE) {
                holder.itemView.tag = "NO_DECORATION_TAG"
            } else if (position == itemCount - 1) {
                holder.itemView.tag = "NO_DECORATION_TAG"
            } else {
                holder.itemView.tag = null
            }
        } else if (position == itemCount - 1) {
            holder.itemView.setTag("NO_DECORATION_TAG")
        } else {
            holder.itemView.setTag(null)
        }
    }

    /**
     * True only when a targeting config response exists and its positions list holds this exact
     * adapter position; with no response every position is untargeted.
     */
    private fun isPositionTargetedContent(pos: Int): Boolean {
        return if (model.targetingConfigResponse != null) {
            model.targetingConfigResponse!!.positions.contains(pos)
        } else {
            false
        }
    }

    /**
     * Recounts in the model, then refreshes only the first caught-up item (view type 30). If the
     * list has none, nothing is notified.
     */
    fun updateCaughtUpCount() {
        model.updateCaughtUpCount()

        val pos = model.newsListItems.indexOfFirst { it.viewType == 30 }
        if (pos >= 0) {
            notifyItemChanged(pos)
        }
    }

    /**
     * Detaching comes first because a View can have only one parent, and the shared tile may still
     * sit inside an older holder. If the model finds no tile position (-1), the whole list is
     * refreshed instead of one row.
     */
    override fun setBrandedContentTile() {
        if (brandedContentView.parent != null) {
            (brandedContentView.parent as ViewGroup).removeView(brandedContentView)
        }

        // The first child of adViewContainer must be an AdManagerAdView. It gets full width by
        // 128, which fits the 129 dp height that BrandedContentViewHolder.bind gives the tile.
        brandedContentView.findViewById<ViewGroup>(R.id.adViewContainer)?.let {
            (it.getChildAt(0) as AdManagerAdView).setAdSizes(AdSize(AdSize.FULL_WIDTH, 128))
        }
        if (model.getBrandedContentTilePosition() != -1) {
            notifyItemChanged(model.getBrandedContentTilePosition())
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Removes the branded tile item if the model can locate it; with -1 the list and adapter are
     * left unchanged.
     */
    override fun removeBrandedContentTile() {
        val brandedContentTilePosition = model.getBrandedContentTilePosition()
        if (brandedContentTilePosition != -1) {
            model.newsListItems.removeAt(brandedContentTilePosition)
            notifyItemRemoved(brandedContentTilePosition)
        }

    }

    /**
     * Finds the ad item by its ad count and stores the new mode. On rebind, onBindViewHolder
     * clears the decoration of an ad in COLLAPSE mode.
     */
    override fun updateParamountAd(paramountMode: ParamountLayout.ParamountMode, adCount: Int) {
        val position = model.getPositionFromAdCount(adCount)
        if (position != -1) {
            val adItem = model.newsListItems[position] as SectionNewsListAdItem
            adItem.paramountMode = paramountMode
        }
        notifyItemChanged(position)
    }


    /**
     * Delegates to the model's lookup, whose name is spelled as shown.
     */
    override fun getElementTypePosition(type: FrontElementType): Int {
        return model.getPositionFromFrontEmelentType(type)
    }

    /**
     * Read on every access, so it follows the model as items are inserted or removed.
     */
    override val localSectionFirstItemAdapterPosition: Int get() {
        return model.firstLocalSectionContentPosition
    }

    override val localSectionLength: Int get() {
        return model.localSectionLength
    }


    /**
     * The promo is taken to be the first item of the local section. The guard requires a valid
     * index inside the list. After removal every later row is re-notified, because their positions
     * moved down. For example, with 20 items and promo at 5, index 5 is removed and 15 rows from 5
     * are marked changed.
     */
    override fun removeLocalPromo() {
        val localPromoPos = model.firstLocalSectionContentPosition
        if (model.newsListItems.size > localPromoPos && localPromoPos != -1) {
            model.newsListItems.removeAt(localPromoPos)
            notifyItemRemoved(localPromoPos)
            notifyItemRangeChanged(localPromoPos, model.itemCount - localPromoPos)
        }
    }

    /**
     * Same remove-then-refresh pattern as removeLocalPromo, using the model's enhanced feedback
     * position.
     */
    override fun removeEnhancedFeedback() {
        val position = model.getEnhancedFeedbackPosition()
        model.newsListItems.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, model.itemCount - position)
    }

    /**
     * Marks each local content item in the your-sections window as not visible; ContentViewHolder
     * then renders them INVISIBLE. Indices past the end of the list are skipped. The refresh
     * covers the window plus one more row: start 10 and length 3 hide 10 to 12 and notify 10 to
     * 13.
     */
    fun fadeYourSectionsItems() {
        val startIndex = model.firstYourSectionsContentPosition
        val endIndex = model.firstYourSectionsContentPosition + model.yourSectionsLength
        for (index in startIndex until endIndex) {
            if (index < model.newsListItems.size) {
                val newsListItem = model.newsListItems[index]
                if (newsListItem is SectionNewsListViewModel.NewsListLocalContentItem) {
                    newsListItem.visible = false
                }
            }
        }
        notifyItemRangeChanged(model.firstYourSectionsContentPosition,model.yourSectionsLength + 1)
    }

    /**
     * Same as fadeYourSectionsItems, over the local section window that starts at
     * firstLocalSectionContentPosition.
     */
    fun fadeLocalItems() {
        val startIndex = model.firstLocalSectionContentPosition
        val endIndex = model.firstLocalSectionContentPosition + model.localSectionLength
        for (index in startIndex until endIndex) {
            if (index < model.newsListItems.size) {
                val newsListItem = model.newsListItems[index]
                if (newsListItem is SectionNewsListViewModel.NewsListLocalContentItem) {
                    newsListItem.visible = false
                }
            }
        }
        notifyItemRangeChanged(model.firstLocalSectionContentPosition, model.localSectionLength + 1)
    }

    /**
     * Refills the local section window from the loader's secondary feed for SECTION_LOCAL. One
     * index walks the feed across all positions, so each feed entry is used at most once. Entries
     * listed in incomingExcludeIds are skipped, and each used id is added to outgoingExcludeIds.
     * For example, with feed [a, b, c] and b excluded, the first two local slots get a and c.
     */
    override fun updateLocalItems() {
        val secondaryFeed = navModuleContentLoader.getSecondaryFeed(FrontElementType.SECTION_LOCAL.toSectionType())
        val contents = secondaryFeed?.contents ?: null
        val startIndex = model.firstLocalSectionContentPosition
        val endIndex = model.firstLocalSectionContentPosition + model.localSectionLength
        var index = 0
        for (pos in startIndex until endIndex) {
            // Positions past the end of the list are skipped instead of ending the loop.
            if(model.newsListItems.size <= pos) {
                continue
            }
            var newsListItem = model.newsListItems[pos]
            if(newsListItem is SectionNewsListViewModel.NewsListLocalContentItem) {
                val item = newsListItem as SectionNewsListViewModel.NewsListLocalContentItem
                // Made visible again even if no feed entry is left for it, reversing
                // fadeLocalItems.
                item.visible = true
                if (contents != null) {
                    // Consumes feed entries until one is not excluded. If the feed runs out, the
                    // item keeps its old content.
                    while (index < contents.size) {
                        val content = contents[index++]
                        if (SectionNewsListFragment.incomingExcludeIds.contains(content.id)) {
                            continue
                        }
                        SectionNewsListFragment.outgoingExcludeIds.add(content.id)
                        item.content = content
                        // Promo image and front headline come from the secondary feed's maps,
                        // keyed by content id.
                        item.promoImage = secondaryFeed!!.contentsPromoImages.get(content.id)
                        item.frontHeadline = secondaryFeed!!.contentsFrontHeadlines.get(content.id)
                        break
                    }
                }
                // The view type is recomputed from the front config and the new content.
                // onCreateViewHolder keys off viewType, so the range notify below can swap the
                // holder class for that row.
                newsListItem.viewType = model.getContentItemViewType(model.frontConfig, item.content)
            }
        }
        notifyItemRangeChanged(model.firstLocalSectionContentPosition, model.localSectionLength + 1)
    }

    /**
     * Fills the your-sections window from the SECTION_YOUR_SECTIONS secondary feed. It skips
     * entries whose id already appears in the main feed and entries listed in incomingExcludeIds.
     * Two counters are used: contentsIndex walks the feed, and index counts accepted entries,
     * which set the target position. The loop stops when the window is full or the feed is used
     * up.
     */
    override fun updateYourSections() {
        val mainFeed = navModuleContentLoader.mainFeed
        val secondaryFeed = navModuleContentLoader.getSecondaryFeed(FrontElementType.SECTION_YOUR_SECTIONS.toSectionType())
        val contents = secondaryFeed?.contents ?: null
        val startIndex = model.firstYourSectionsContentPosition

        if(contents != null) {
            var index = 0
            var contentsIndex = 0
            while(index < model.yourSectionsLength && contentsIndex < contents.size) {
                val content = contents[contentsIndex++]
                val pos = startIndex + index
                // Duplicates are checked by id against every content of the main feed, so a story
                // already shown above never repeats here.
                val duplicate = mainFeed.contents.firstOrNull { it.id == content?.id }
                if(duplicate != null) {
                    continue
                }
                if(SectionNewsListFragment.incomingExcludeIds.contains(content.id)) {
                    continue
                }
                // pos was fixed from index before this increment, so the first accepted entry goes
                // to startIndex.
                index++
                var newsListItem = model.newsListItems[pos]
                if(newsListItem is SectionNewsListViewModel.NewsListLocalContentItem) {
                    val item = newsListItem as SectionNewsListViewModel.NewsListLocalContentItem
                    item.visible = true
                    // Content is assigned only while at least one feed entry remains after the one
                    // just taken. For example, with 3 entries, taking the third makes
                    // contentsIndex 3, and 3 > 3 is false. That item is made visible and retyped
                    // but keeps its previous content.
                    if(contents.size > contentsIndex) {
                        item.content = content
                        item.promoImage = secondaryFeed!!.contentsPromoImages.get(item.content.id)
                        item.frontHeadline = secondaryFeed!!.contentsFrontHeadlines.get(item.content.id)
                    }
                    newsListItem.viewType = model.getContentItemViewType(model.frontConfig, item.content)
                }
            }
            // Refreshes the window plus one row, and only when the secondary feed had contents.
            notifyItemRangeChanged(model.firstYourSectionsContentPosition, model.yourSectionsLength + 1)
        }
    }
    /**
     * Runs when a load-more page arrives. It removes the trailing placeholder, then optionally
     * adds a header. Next come the new articles, with an ad after every fourth one unless the user
     * has ad-free access. A fresh placeholder follows while more searches are allowed. Last, it
     * requests post-load-more recommendations and notifies the changed range. A null or empty page
     * removes the last item, which ends loading.
     */
    override fun continuousLoadMore(contentList: Array<Content>?, searchCount: Int, isPremium: Boolean) {
        if (contentList!= null && contentList.isNotEmpty()) {
            // When the content API feature excludeAssetIds is on, articles already in the list are
            // dropped first, and analytics records the filtered count.
            val filteredContents = if (ApplicationConfiguration.getAppConfig(context).contentApiFeatures.excludeAssetIds){
                filterLoadMoreContent(contentList)
            } else {
                contentList.toList()
            }
            AnalyticsUtility.trackContinuousLoadMore(context, filteredContents.size)
            // Counts the ad items already in the list, so new ads continue that numbering; the
            // same count keys the paramount state lookup.
            var adCount = model.newsListItems.filterIsInstance<SectionNewsListAdItem>().size
            // Each new ad gets its own view type, starting at searchCount + 209 and rising by one
            // per ad. For example, searchCount 2 gives 211, then 212.
            var ts = searchCount + 209
            //remove continuous load more item
            model.newsListItems.removeAt(model.newsListItems.size - 1 )
            val startPos  = model.newsListItems.size
            // Each article's load-more position is recorded for analytics, starting at the index
            // the removed placeholder held.
            var loadMorePos = model.newsListItems.size  //first article willl replace the item we just removed
            // The header (type 33) is added only on the search whose count equals the configured
            // searchInterval; other pages append articles with no header.
            if(searchCount == ApplicationConfiguration.getAppConfig(context).continuousLoadMoreConfig.searchInterval){
                model.newsListItems.add(NewsListHeaderItem(33, context.getString(if (isPremium) R.string.more_premium_stories_header else R.string.more_stories_header)))
            }
            for( (index, content) in filteredContents.withIndex()){
                AnalyticsUtility.setLoadMorePosition(content.id, loadMorePos )
                loadMorePos++
                model.newsListItems.add(NewsListViewModel.LoadMoreNewsListContentItem(6, content ))
                // index > 0 adds nothing beyond (index + 1) % 4 == 0, which is true at indices 3,
                // 7, 11 and so on. Nine articles therefore get ads after the 4th and 8th. Users
                // with the AdFree feature get no ads.
                if (index >0 && ((index + 1) % 4 == 0) && !SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)) {
                    model.newsListItems.add(
                        SectionNewsListAdItem(
                            ts,
                            adCount,
                            model.cst,
                            model.navModule.url,
                            model.ssts,
                            model.isBigStoryOn,
                            SectionNewsListPresenter.ParamountTracker.getMostRecentParamountState(adCount)
                                ?: ParamountLayout.DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN
                        )
                    )
                    // Registering the new type is what makes onCreateViewHolder build an
                    // AdViewHolder for it instead of a CollapseViewHolder.
                    adViewTypes.add(ts)
                    adCount++
                    ts ++
                }
            }
            // A new placeholder, premium or standard to match this page, is appended only while
            // searchCount is below the configured total. The final page therefore leaves no
            // placeholder and loading stops.
            if(searchCount < ApplicationConfiguration.getAppConfig(context).continuousLoadMoreConfig.searchCount){
                model.newsListItems.add(NewsListItem( if (isPremium) 49 else 39))
            }
            // Finds the first type 33 header anywhere in the list, which may be one added on an
            // earlier page; -1 if none.
            val headerIndex: Int = model.newsListItems.indexOfFirst { it.viewType == 33 }
            // Configs are built against the range from startPos to the current end, and any
            // inserts from them arrive asynchronously through setRecommendedContentData.
            val taboolaConfigs = TaboolaUtils.createPostLoadMoreNewsListItems(
                context, model.navModule.name, startPos, model.newsListItems.size, headerIndex)
            if (taboolaConfigs.isNotEmpty()) {
                requestTaboolaRecommendations(model.navModule, taboolaConfigs)
            }
            // The removed placeholder and the appended range are reported.
            notifyItemRemoved(startPos)
            // Example: 20 items, placeholder removed gives startPos 19. Adding a header, 8
            // articles, 2 ads and a placeholder makes 31 items, so 12 rows are reported inserted
            // from 19.
            notifyItemRangeInserted(startPos, model.newsListItems.size - startPos)

        } else {
            // With nothing loaded, the last item is removed if the list has any; it is taken to be
            // the placeholder, so the spinner disappears and no further load is triggered.
            if(model.newsListItems.isNotEmpty()){
                val lastPos = model.newsListItems.size - 1
                model.newsListItems.removeAt(lastPos)
                notifyItemRemoved(lastPos)
            }
        }
    }

    /**
     * The restored bundle replaces stateBundle only when one is supplied, but the restored flag is
     * set either way. PersonalizedViewHolder checks that flag to call module.update during bind.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            stateBundle = savedInstanceState
        }
        stateBundle.putBoolean(VIEW_HAS_BEEN_RESTORED,  true)
    }

    /**
     * Copies every entry of stateBundle, including the restored flag and anything the hero pagers
     * stored through the bundle passed to setData.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putAll(stateBundle)
    }


    /**
     * Shared with both hero pager holders and the premium pager through setData, and copied out in
     * onSaveInstanceState.
     */
    var stateBundle: Bundle = Bundle()

    /**
     * Adapter position of the newsletter item whose signup just succeeded, or -1 when there is
     * none; each newsletter bind compares its own position with it.
     */
    var justSubscribed: Int  = -1

    inner class NewsLetterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The view must be a NewsLetterModule, as onCreateViewHolder guarantees for type 41.
         */
        val module: NewsLetterModule = itemView as NewsLetterModule
        /**
         * One view model per holder, reused and overwritten on every bind.
         */
        val viewModel= NewsLetterViewModel(itemView.context)
        var listItemPosition: Int = -1

        fun bind(item: NewsListNewsLetterItem, position: Int) {
            AnalyticsUtility.gaModuleImpression(itemView.context, "toptablehero")
            viewModel.config = item.config
            viewModel.upsell = item.upsellNewsletters
            // Only the holder at the recorded position shows the just-subscribed state; all others
            // get false.
            viewModel.justSubscribed = justSubscribed == this.bindingAdapterPosition
            module.setupUi(viewModel, Listener())
            // Saved so the signup listener can replace the right list entry after the request
            // returns.
            listItemPosition= position
            // Closing removes this holder's own item from the model and notifies that position.
            module.closeAction {
                model.newsListItems.removeAt(bindingAdapterPosition)
                notifyItemRemoved(bindingAdapterPosition)
            }
        }

        /**
         * Receives the result of the signup request started through the module.
         */
        private inner class Listener: ContentRetrievalListener<NewsletterPublicationResponse> {
            override fun onResponse(data: NewsletterPublicationResponse) {
                AnalyticsUtility.gaNewsletterSignup(context, viewModel.fullAnalyticsName, viewModel.config?.newsletter ?: "newsletter",null, null)
                viewModel.saveStatus(context)
                // The entry is replaced by a fresh item built from the config alone, and it is
                // then re-notified so the confirmation state binds.
                model.newsListItems[listItemPosition] = NewsListViewModel.NewsListNewsLetterItem(viewModel.config)
                // A null config leaves no position recorded, so no holder shows the
                // just-subscribed state.
                justSubscribed = if (viewModel.config != null) { bindingAdapterPosition } else { -1 }
                notifyItemChanged(this@NewsLetterViewHolder.bindingAdapterPosition)
            }

            override fun onError(e: Exception) {
                // Failures are logged with the fail status and message, then shown through the
                // module's error state.
                AnalyticsUtility.gaNewsletterSignup(context, viewModel.fullAnalyticsName, viewModel.config?.newsletter ?: "newsletter", "fail", e.message)
                e.printStackTrace()
                module.error()
            }

        }

    }

    /**
     * Header above recommended content. Tapping the sponsored-links label opens a fixed external
     * page with an ACTION_VIEW intent, leaving the choice of app to the system.
     */
    class TaboolaHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            AnalyticsUtility.gaModuleImpression(itemView.context, "taboolaModule")
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.standard_background_color
                )
            )
            itemView.findViewById<TextView>(R.id.sponsoredLinksByTaboola).setOnClickListener {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri
                        .parse("https://popup.taboola.com/")
                )
                it.context.startActivity(browserIntent)
            }

        }

    }


    /**
     * taboolaSession is static, so every adapter instance reads and overwrites the same session
     * value.
     */
    companion object {
        private var taboolaSession: String? = null;
        private const val VIEW_HAS_BEEN_RESTORED = "hasRestored"
    }

    /**
     * Keeps only incoming contents that match no existing NewsListContentItem by id or by
     * description. Contents in the same batch are not checked against each other. For example, if
     * the list holds id 7, an incoming id 7 is dropped even if its description differs.
     */
    private fun filterLoadMoreContent(data: Array<Content>): List<Content> {
        val filteredData : MutableList<Content> = arrayListOf()

        for (content in data) {
            if (model.newsListItems.any {
                    (it as? NewsListContentItem)?.content?.id == content.id ||
                            (it as? NewsListContentItem)?.content?.description == content.description
                }
            ) {
                continue
            }
            filteredData.add(content)
        }

        return filteredData

    }

    /**
     * Removes only the first header item (type 40), then refreshes the whole list; promo items
     * already inserted stay in place.
     */
    private fun removeRecommendedContent() {
        model.newsListItems.firstOrNull { it.viewType == 40 }?.let {
            model.newsListItems.remove(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Inserts recommendation promos as type 6 content items wrapping TaboolaPromo. Preload configs
     * in the standard group go just before the last item, the load-more placeholder. Other configs
     * go at their adjustedPosition. With includeHeader, a type 40 header goes first. For example,
     * with 21 items, the header lands at 20, the assets follow from 21, and the placeholder ends
     * up last.
     */
    @Synchronized
    private fun setRecommendedContentData(
        data: TaboolaRecommendation,
        configs: TaboolaUtils.SinglePositionTaboolaConfig?
    ) {
        // An empty list means nothing to anchor positions to, so the response is ignored.
        if (model.newsListItems.isEmpty()) return
        if (configs !== null) {
            if (configs.config.includeHeader) {
                if (configs.isPreLoadMore && configs.isStandardTaboolaGroup) {
                    val defaultPos = model.newsListItems.size - 1
                    model.newsListItems.add(defaultPos,NewsListItem(40))
                    // Assets keep the order returned by the service, each wrapped as a
                    // TaboolaPromo with the asset name as its headline argument.
                    model.newsListItems.addAll(defaultPos + 1, data.assets.map { NewsListContentItem(6, TaboolaPromo(it), it.name) })
                } else {
                    model.newsListItems.add(configs.adjustedPosition, NewsListItem(40))
                    model.newsListItems.addAll(
                        configs.adjustedPosition + 1,
                        data.assets.map { NewsListContentItem(6, TaboolaPromo(it), it.name) }
                    )
                }
            } else {
                // Without a header, the same two placement rules apply to the assets alone.
                if (configs.isPreLoadMore && configs.isStandardTaboolaGroup) {
                    model.newsListItems.addAll(
                        model.newsListItems.size - 1,
                        data.assets.map { NewsListContentItem(6, TaboolaPromo(it), it.name) })
                } else {
                    model.newsListItems.addAll(
                        configs.adjustedPosition,
                        data.assets.map {
                            NewsListContentItem(
                                6,
                                TaboolaPromo(it),
                                it.name
                            )
                        })
                }
            }
        }
        // A null config still triggers a full refresh, though nothing was inserted.
        notifyDataSetChanged()
    }

    /**
     * Inserts newsletter items once the configs for this module have loaded; null configs do
     * nothing.
     */
    fun newsLetterConfigsLoaded() {
        val newsLetterConfigs = NewsLetterUseCase.insert(context, model.navModule.name)
        if (newsLetterConfigs != null) {
            if (FrontUtilities.isForYouFront(model.navModule) && newsLetterConfigs.isNotEmpty()) {
                // on the For You front a random newsletter goes above the popular content module
                val popularPosition = model.newsListItems.indexOfFirst {
                    it is NewsListPersonalizedContentItem && it.module.config.type == PersonalizeModuleType.POPULAR_CONTENT
                }
                // If the front has no popular content module, the newsletter is not shown at all.
                if (popularPosition >= 0) {
                    model.newsListItems.add(popularPosition, NewsListNewsLetterItem(newsLetterConfigs.random(Random.Default)))
                    notifyItemInserted(popularPosition)
                }
            } else {
                for (config in newsLetterConfigs) {
                    // A position equal to the list size is allowed and appends. Configs are
                    // handled in order, so each insert shifts the positions of all later items.
                    if (model.newsListItems.size >= config.position) {
                        val existingItem = model.newsListItems.getOrNull(config.position)
                        // A newsletter already at that position absorbs the config as an upsell,
                        // so two configs sharing a position yield one item, not two.
                        if (existingItem !is NewsListNewsLetterItem) {
                            model.newsListItems.add(config.position, NewsListNewsLetterItem(config))
                            notifyItemInserted(config.position)
                        } else {
                            existingItem.upsellNewsletters.add(config)
                        }
                    }
                }
            }
        }
    }

    private class TaboolaRecommendationRetrievalListener(
        adapter: PhoneSectionNewsListAdapter,
        context: Context,
        val config: TaboolaUtils.SinglePositionTaboolaConfig? = null
    ) : ContentRetrievalListener<TaboolaRecommendation> {
        private val ref: WeakReference<PhoneSectionNewsListAdapter> = WeakReference(adapter)
        private val ctxRef: WeakReference<Context> = WeakReference(context)

        override fun onResponse(data: TaboolaRecommendation) {
            val adapter = ref.get()
            if (adapter != null) {
                taboolaSession = TaboolaUtils.updateSession(data.session, ctxRef.get())
                adapter.setRecommendedContentData(data, config)
            }
        }

        override fun onError(e: Exception) {
            val adapter = ref.get()
            adapter?.removeRecommendedContent()
        }

    }

    /**
     * Adapts a recommendation asset to the Content interface so it can flow through
     * NewsListContentItem and ContentViewHolder. ContentViewHolder checks for this class to hide
     * the icons and top info and to show the description text instead.
     */
    class TaboolaPromo : AbstractArticle {
        constructor()

        constructor(article: TaboolaRecommendation.TaboolaAsset) : this() {
            authoringTypeCode = "promo"
            frontHeadline = article.name
            // Only the first thumbnail is used; assets without thumbnails keep the empty default.
            if (article.thumbnails != null && article.thumbnails.isNotEmpty()) {
                thumbnailUrl = article.thumbnails[0].url
            }
            id = ""
            url = article.url
            description = "Ad Content"
        }

        var frontHeadline: String = ""
        var thumbnailUrl: String = ""

        /**
         * A promo has no body, so each call returns a new empty list, and setBodyElements ignores
         * its input.
         */
        override fun getBodyElements(): MutableList<BodyElement> {
            return ArrayList()
        }

        override fun setBodyElements(bodyElements: MutableList<BodyElementImpl>?) {

        }

        override fun getInternalBodyElements(): MutableList<BodyElementImpl> {
            return ArrayList()
        }

        /**
         * Always reported as TEXT, so click analytics treat promo taps as non-media cards.
         */
        override fun getContentType(): Content.ContentType {
            return Content.ContentType.TEXT
        }

        override fun isPromo(): Boolean {
            return true;
        }

    }

    /**
     * Header for the your-sections module. Each bind reads the raw nav config again and keeps only
     * modules whose names are among the saved sections. The result follows nav config order, not
     * the saved order. Tapping a section calls onViewAllClicked with that module.
     */
    class SstsMoreModuleHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val view: FrontHeaderYS = itemView as FrontHeaderYS

        fun bind(sectionNewsListClickListener : SectionNewsListClickListener) {
            AnalyticsUtility.gaModuleImpression(itemView.context, "yourSections")
            val savedSections = PreferencesManager.getSelectedSections(itemView.context)
            val currentSections =
                NewsContent.getNavigation(itemView.context, R.raw.nav_config).allModules.filter {
                    savedSections.contains(
                        it.name
                    )
                }

            return view.bind(currentSections, object : FrontHeaderYS.InteractionListener {
                override fun onSectionClicked(navModule: NavModule) {
                    sectionNewsListClickListener.onViewAllClicked(navModule)
                }
            })
        }
    }

    class SstsMoreModuleFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val view: FrontFooterYS = itemView as FrontFooterYS

        fun bind() {
            // The footer gets an empty listener, relying on the interface's default methods.
            return view.bind(object : FrontFooterYS.InteractionListener {})
        }
    }

    /**
     * Call to action for your-sections, with a recommended section name that falls back to
     * "sports" when the profile repository has none. Closing removes the holder's own item. The
     * close handler returns early when the holder has no adapter position or that position is past
     * the end of the list.
     */
    class SstsMoreModuleCTAHolder(itemView: View, val adapter: SectionNewsListAdapter) :
        RecyclerView.ViewHolder(itemView) {
        val view: FrontCTAYS = itemView as FrontCTAYS

        fun bind() :Unit {

            AnalyticsUtility.gaModuleImpression(itemView.context, "yourSections")
            val yourModuleSection = ReaderProfileRepositoryOld.getRecommendedYourSectionsModuleSection(view.context) ?: "sports"
            view.bind(yourModuleSection, object : FrontCTAYS.InteractionListener {
                override fun onClose() {
                    if (-1 == adapterPosition) return
                    if (adapter.model.newsListItems.size <= adapterPosition) return
                    AnalyticsUtility.gaModuleDismiss(itemView.context, "yourSections")
                    adapter.model.newsListItems.removeAt(adapterPosition)
                    adapter.notifyItemRemoved(adapterPosition)
                }
            })

        }

    }

    /**
     * Builds the premium module inside a vertical LinearLayout, rebuilt from scratch on every
     * bind. Colors are chosen once, in init, from the subscription status and front type at
     * creation time. bind refreshes hasPremiumAccess, which then decides the children: a pager for
     * subscribers or For You, else a hero plus article rows, and a footer for non-subscribers.
     */
    inner class PremiumContentViewHolder(val context: Context, val adapter: SectionNewsListAdapter) : RecyclerView.ViewHolder(LinearLayout(context)) {
        /**
         * Passed as the position argument of every click callback from this module in place of an
         * adapter position.
         */
        val forceOpenInStandaloneModule: Int = -1
        var headerTextColor = R.color.premium_content_module_header_color
        var backgroundColor = R.color.standard_offwhite_background_color
        var textColor = R.color.standard_prominent_text_color
        var hasPremiumAccess = SubscriptionManager.hasSubscriptionAccess(context)
        /**
         * Read from the enclosing adapter's navModule, which is why this holder is an inner class.
         */
        var isForYou = FrontUtilities.isForYouFront(navModule)
        var analyticsModuleName: String = "premium|"

        /**
         * Non-subscribers outside For You get the non-subscriber header, background and white text
         * colors; everyone else keeps the defaults above.
         */
        init {
            (itemView as LinearLayout).orientation = LinearLayout.VERTICAL
            // if not a subscriber, always non sub colors
            if(!hasPremiumAccess && !isForYou) {
                headerTextColor = R.color.premium_content_module_header_color_nonsub
                backgroundColor = R.color.premium_module_content_background_nonsub
                textColor= R.color.white
            }
        }

        fun bind(data : SectionNewsListViewModel.NewsListPremiumContentItem, iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener, newsListClickListener: SectionNewsListClickListener, ) {
            hasPremiumAccess = SubscriptionManager.hasSubscriptionAccess(context)
            AnalyticsUtility.gaModuleImpression(itemView.context, "premium")
            val layout = itemView as LinearLayout
            // The holder is reused, so old children are cleared before each rebuild.
            layout.removeAllViews()
            val moduleName: String = context.getString(R.string.for_subscribers_module_name)
            val premiumModule =  NewsContent.getNavigation(context, R.raw.nav_config, NavigationTransformer()).getModuleByName(moduleName)
            // An item with an empty content id, or a missing premium module in the nav config,
            // shows a shimmer placeholder. The item also gets a callback that re-notifies this
            // holder's position, so the real content binds later.
            if (data.content.id.isEmpty() || premiumModule == null) {
                layout.addView(shimmer())
                data.updateView = { adapter.notifyItemChanged(adapterPosition) }
            } else {
                // header
                if(!isForYou) {
                    // For You hides the header; everyone else gets one styled by hasPremiumAccess.
                    layout.addView(header(newsListClickListener, premiumModule))
                }
                if(hasPremiumAccess || isForYou) {
                    val pager = FrontStackedHeroArticlePager(context)
                    pager.setBackgroundColor(
                        ContextCompat.getColor(
                            pager.context,
                            R.color.standard_background_color
                        )
                    )
                    // The item is cast to NewsListHeroContentItem, so premium items must also be
                    // hero items; the adapter's stateBundle is shared with the pager.
                    pager.setData(data as NewsListHeroContentItem,
                        newsListClickListener,
                        analyticsModuleName,
                        stateBundle)
                    layout.addView(pager)
                } else {
                    // main article
                    if (data.content.id.isNotEmpty()) {
                        layout.addView(hero(data.content, newsListClickListener))
                    }
                    // Each extra article gets its zero-based index, which contentView reports as
                    // premium| plus the one-based slot in analytics.
                    data.extraHeroContent?.withIndex()?.forEach { (index, content) ->
                        layout.addView(contentView(content, iconStatusUpdateRegistrationListener, newsListClickListener, index))
                    }
                }
                // footer
                if(!hasPremiumAccess && !isForYou) {
                    layout.addView(footer(newsListClickListener, premiumModule))
                }
            }
        }

        /**
         * Inflated without attaching, then added by bind; the animation starts as soon as it is
         * created.
         */
        fun shimmer(): View {
            val view: View = LayoutInflater.from(context).inflate(R.layout.premium_content_shimmer, itemView as LinearLayout,false)
            (view as ShimmerFrameLayout).startShimmerAnimation()
            return view
        }

        /**
         * Non-subscribers get a navy gradient and the colored title, and the view-all text is
         * hidden. Subscribers get a view-all link to the module passed in. When the nav config
         * also resolves the subscriber module by name, a second listener replaces the first,
         * because a view keeps only one click listener.
         */
        fun header(sectionNewsListClickListener: SectionNewsListClickListener, navModule: NavModule) : View {
            val header = LayoutInflater.from(context).inflate(R.layout.premium_content_header, itemView as LinearLayout, false )
            if(!hasPremiumAccess)
            {
                header.findViewById<ConstraintLayout>(R.id.container).background = ContextCompat.getDrawable(header.context, R.drawable.gradient_bottom_up_navy)
                header.findViewById<TextView>(R.id.premium_content_header_title).setTextColor(ContextCompat.getColor(header.context, headerTextColor))
                header.findViewById<TextView>(R.id.premium_content_view_all_text).setTextColor(ContextCompat.getColor(header.context, headerTextColor))
                header.findViewById<TextView>(R.id.premium_content_view_all_text).visibility = View.GONE
            } else {
                (header.findViewById<TextView>(R.id.premium_content_view_all_text)).setOnClickListener {
                    sectionNewsListClickListener.onViewAllClicked(navModule)
                }

                NewsContent.getNavigation(header.context, R.raw.nav_config, NavigationTransformer())
                    ?.getModuleByName(header.context.getString(R.string.for_subscribers_module_name))?.let { premiumModule ->
                        header.findViewById<TextView>(R.id.premium_content_view_all_text).setOnClickListener {
                            sectionNewsListClickListener.onViewAllClicked(premiumModule)
                        }
                    }
            }
            return header
        }

        /**
         * The whole footer is clickable and opens the module passed in, colored with the
         * non-subscriber values chosen in init.
         */
        fun footer(sectionNewsListClickListener: SectionNewsListClickListener, navModule: NavModule) : View {
            val footer = LayoutInflater.from(context).inflate(R.layout.premium_content_footer, itemView as LinearLayout ,  false )
            footer.findViewById<ViewGroup>(R.id.container).setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
            footer.findViewById<TextView>(R.id.premium_content_footer_title).setTextColor(ContextCompat.getColor(context, textColor))
            footer.setOnClickListener {
                sectionNewsListClickListener.onViewAllClicked(navModule)
            }
            return footer
        }

        /**
         * Light-theme stacked hero for the lead premium article; taps and long presses pass the
         * fixed standalone value and the PREMIUM_CONTENT section type.
         */
        fun hero(content: Content, sectionNewsListClickListener: SectionNewsListClickListener) : View {
            val hero = FrontStackedHeroArticle(context)
            hero.setBackgroundColor(ContextCompat.getColor(hero.context, R.color.standard_background_color))
            hero.setData(FrontContentViewModel.Mapper.map(
                content,
                content.headline,
                content.promoImage,
                hero.context,
                FrontContentViewModel.Theme.THEME_LIGHT,
                FrontContentViewModel.FrontType.HOME
            ), sectionNewsListClickListener,
                RealmDb.isViewed(content.id),
                0)
            hero.setContentClickListener {
                sectionNewsListClickListener.onContentClicked(
                    content,
                    it,
                    forceOpenInStandaloneModule,
                    SectionType.PREMIUM_CONTENT
                )
            }
            hero.setOnLongClickListener {
                sectionNewsListClickListener.onLongClicked(content, hero, forceOpenInStandaloneModule )
                true
            }

            return hero
        }


        /**
         * Dark-theme row with the 1_1 image ratio. Taps log analytics with the row's one-based
         * slot before the click is handed to the listener.
         */
        fun contentView(content: Content, iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener, sectionNewsListClickListener: SectionNewsListClickListener, index: Int ) : View {
            val item = FrontArticle(context)
            item.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            item.setBackgroundColor(ContextCompat.getColor(item.context, backgroundColor))
            item.setData(FrontContentViewModel.Mapper.map(
                content,
                content.headline,
                content.promoImage,
                item.context,
                FrontContentViewModel.Theme.THEME_DARK,
                FrontContentViewModel.FrontType.HOME, "1_1"
            ), iconStatusUpdateRegistrationListener, RealmDb.isViewed(content.id), "1_1")
            item.visibility = View.VISIBLE
            item.setContentClickListener {
                AnalyticsUtility.setOriginatingFrontCardContext(content.contentType !== Content.ContentType.TEXT, false,  false)
                AnalyticsUtility.gaModuleArticleTap(it.context, "premium|${index+1}", content)
                sectionNewsListClickListener.onContentClicked(
                    content,
                    item,
                    forceOpenInStandaloneModule,
                    SectionType.PREMIUM_CONTENT
                )
            }

            item.setSaveClickListener {
                sectionNewsListClickListener.onSaveClicked(content, it)
            }
            item.setShareClickListener {
                sectionNewsListClickListener.onShareClicked(content, it)
            }
            item.setOnLongClickListener {
                sectionNewsListClickListener.onLongClicked(content, it, forceOpenInStandaloneModule )
                true
            }

            return item
        }

    }

    /**
     * Rebuilds a PersonalizeContentView on each bind and hands it to the item's module. The module
     * is refreshed only after the adapter has been restored from saved state. Closeable modules
     * remove their own item when closed and disable each personalized module config whose title
     * matches the view's title text.
     */
    inner class PersonalizedViewHolder(itemView: View, val adapter: SectionNewsListAdapter) : RecyclerView.ViewHolder(itemView) {
        init {
            (itemView as LinearLayout).orientation = LinearLayout.VERTICAL
        }

        fun bind(data: NewsListViewModel.NewsListPersonalizedContentItem, sectionNewsListClickListener: SectionNewsListClickListener)
        {
            (itemView as LinearLayout).removeAllViews()
            val personalizeContentView = PersonalizeContentView(itemView.context)
            data.module.setView(personalizeContentView, sectionNewsListClickListener)
            // The flag is set by onViewStateRestored, so a plain first bind skips update.
            if (stateBundle.getBoolean(VIEW_HAS_BEEN_RESTORED)) {
                data.module.update(itemView.context)
            }

            AnalyticsUtility.gaModuleImpression(itemView.context, data.module.analyticsTag)
            if(data.module.config.closeable) {
                personalizeContentView.closeButton.setOnClickListener {
                    AnalyticsUtility.gaModuleDismiss(itemView.context, "personalizedModule${data.module.analyticsTag}")
                    AnalyticsUtility.trackGenericEvent("module|${data.module.analyticsTag}|x", personalizeContentView.context)
                    // The item is removed from the model before the view is hidden and the removal
                    // is notified.
                    adapter.model.newsListItems.removeAt(adapterPosition)
                    personalizeContentView.visibility = View.GONE
                    adapter.notifyItemRemoved(adapterPosition)
                    // Matching is by title text, so every config with that title is disabled in
                    // the in-memory app config.
                    ApplicationConfiguration.getAppConfig(itemView.context).personalizedModuleConfigs.forEach{
                        if (it.title == personalizeContentView.title.text.toString()) {
                            it.enabled = false
                        }
                    }
                }
            } else {
                // INVISIBLE rather than GONE, so the close button keeps its space in the layout.
                personalizeContentView.closeButton.visibility = View.INVISIBLE
            }

            (itemView as LinearLayout).addView(personalizeContentView)
        }


    }

    /**
     * Hero pager bound with the adapter's stateBundle, the same bundle written out in
     * onSaveInstanceState.
     */
    inner class StackedHeroContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val view: FrontStackedHeroArticlePager = itemView as FrontStackedHeroArticlePager
        var analyticsModuleName: String = "toptablehero|"

        fun bind(data: NewsListHeroContentItem, sectionNewsListClickListener: SectionNewsListClickListener) {
            AnalyticsUtility.gaModuleImpression(itemView.context, "toptablehero")
            view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.standard_background_color))
            view.setData(data, sectionNewsListClickListener, analyticsModuleName, stateBundle)
        }
    }

    /**
     * Single hero card. Its background follows the big-story flag, and its card type is set only
     * in single-column mode. Clicks report the layoutPosition and the item's section type.
     */
    class HeroContentViewHolder(itemView: View, val isBigStoryOn: Boolean) : RecyclerView.ViewHolder(itemView) {

        var frontArticle: FrontHeroArticle

        init {
            frontArticle = itemView as FrontHeroArticle
        }

        fun bind(
            data: NewsListHeroContentItem,
            iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
            sectionNewsListClickListener: SectionNewsListClickListener
        ) {

            frontArticle.setHeroSpikesEnabled(data.heroSpikesEnabled)
            if (data.isBigStoryArticle) {
                frontArticle.setBackgroundColor(
                    ContextCompat.getColor(
                        frontArticle.context,
                        R.color.bigstory_background_color
                    )
                )
            } else {
                frontArticle.setBackgroundColor(
                    ContextCompat.getColor(
                        frontArticle.context,
                        R.color.standard_background_color
                    )
                )
            }

            // card type 2 is the tall single column hero, 1 the regular one
            if (data.isSingleColumn) {
                // Outside single-column mode no card type is set, so the view keeps whatever an
                // earlier bind set.
                if (data.isTallHero) {
                    frontArticle.setCardType(2)
                } else {
                    frontArticle.setCardType(1)
                }
            }

            val frontContentViewModel = FrontContentViewModel.Mapper.map(data.content,data.frontHeadline,data.promoImage,frontArticle.context,FrontContentViewModel.Theme.THEME_LIGHT,FrontContentViewModel.FrontType.HOME)
            val isViewed = RealmDb.isViewed(data.content.id)
            frontArticle.setData(frontContentViewModel,iconStatusUpdateRegistrationListener,sectionNewsListClickListener,isViewed)

            frontArticle.setContentClickListener {
                // Big story video taps are tracked at slot 0 when the holder was created with big
                // story on.
                if (isBigStoryOn && (data.content.contentType === Content.ContentType.VIDEO || data.content.contentType === Content.ContentType.VIDEO_PLAYLIST)) {
                    AnalyticsUtility.trackBigStoryArticle(frontArticle.context, 0);
                }
                if(data.isSingleColumn) {
                    AnalyticsUtility.setOriginatingFrontCardContext(data.content.contentType !== Content.ContentType.TEXT, true, false)
                }
                sectionNewsListClickListener.onContentClicked(
                    data.content,
                    it,
                    layoutPosition,
                    data.sectionType
                )
            }
            frontArticle.setShareClickListener {
                sectionNewsListClickListener.onShareClicked(data.content, it)
            }

            frontArticle.setSaveClickListener {
                sectionNewsListClickListener.onSaveClicked(data.content, it)
            }
            frontArticle.setOnLongClickListener {
                sectionNewsListClickListener.onLongClicked(data.content, it, layoutPosition)
                true
            }
        }

    }

    /**
     * Standard article row with two bind overloads, one for regular and local content and one for
     * popular items. Both bind overloads share the same click wiring. The two big-story flags come
     * from the model when the holder is created.
     */
    class ContentViewHolder(itemView: View, private val isBigStoryOn: Boolean, val isBigStoryHeaderVisible: Boolean) : RecyclerView.ViewHolder(itemView) {

        val frontArticle: FrontArticle = itemView as FrontArticle

        fun bind(
            data: NewsListViewModel.NewsListContentItem,
            iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
            sectionNewsListClickListener: SectionNewsListClickListener
        ) {
            // Layout params are reset on every bind, because views from the shared pool may have
            // been given other params.
            frontArticle.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            if (data.isBigStoryArticle) {
                frontArticle.setBackgroundColor(
                    ContextCompat.getColor(
                        frontArticle.context,
                        R.color.bigstory_background_color
                    )
                )
            } else {
                frontArticle.setBackgroundColor(
                    ContextCompat.getColor(
                        frontArticle.context,
                        R.color.standard_background_color
                    )
                )
            }

            val frontContentViewModel = FrontContentViewModel.Mapper.map(data.content,data.frontHeadline,data.promoImage,frontArticle.context,FrontContentViewModel.Theme.THEME_LIGHT,FrontContentViewModel.FrontType.HOME, "1_1")
            val isViewed = RealmDb.isViewed(data.content.id)
            frontArticle.setData(frontContentViewModel,iconStatusUpdateRegistrationListener, isViewed, "1_1")
            setClickListeners(data, sectionNewsListClickListener, false, false)

            // Recommendation promos hide both icons and the top info, and show the promo
            // description in the second time field.
            if (data.content is TaboolaPromo) {
                frontArticle.findViewById<ImageView>(R.id.icon_1).visibility = View.GONE
                frontArticle.findViewById<ImageView>(R.id.icon_2).visibility = View.GONE
                frontArticle.findViewById<TextView>(R.id.time2).visibility = View.VISIBLE
                frontArticle.findViewById<TextView>(R.id.time2).text = data.content.description
                frontArticle.findViewById<FrontArticleTopInfoView>(R.id.top_info).visibility = View.GONE
            }

            // INVISIBLE keeps the row's height, so faded local items hold their space instead of
            // collapsing the list.
            if(data is SectionNewsListViewModel.NewsListLocalContentItem) {
                frontArticle.visibility = if (!data.visible) View.INVISIBLE else View.VISIBLE
            } else {
                // Reset to visible, because a recycled view may still be invisible from a faded
                // local item.
                frontArticle.visibility = View.VISIBLE
            }
        }

        fun bind(
            data: SectionNewsListViewModel.NewsListPopularContentItem,
            iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
            sectionNewsListClickListener: SectionNewsListClickListener
        ) {
            frontArticle.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )

            frontArticle.setBackgroundColor(
                    ContextCompat.getColor(
                            frontArticle.context,
                            R.color.white
                    )
            )

            // Popular items pass their own position value where the other binds pass
            // FrontType.HOME.
            val frontContentViewModel = FrontContentViewModel.Mapper.map(data.content,data.frontHeadline,data.promoImage,frontArticle.context,FrontContentViewModel.Theme.THEME_LIGHT,data.position)
            val isViewed = RealmDb.isViewed(data.content.id)
            frontArticle.setData(frontContentViewModel,iconStatusUpdateRegistrationListener, isViewed)
            setClickListeners(data, sectionNewsListClickListener, false, false)
        }

        /**
         * Both callers pass false for isLarge and isBoosted. The content tap reports the adapter
         * position. Load-more items report -1 instead, since their positions come from the
         * analytics set in continuousLoadMore.
         */
        private fun setClickListeners(
            data: NewsListViewModel.NewsListContentItem,
            sectionNewsListClickListener: SectionNewsListClickListener,
            isLarge: Boolean,
            isBoosted: Boolean
        ) {
            frontArticle.setContentClickListener {
                AnalyticsUtility.setOriginatingFrontCardContext(data.content.contentType!= Content.ContentType.TEXT, isLarge, isBoosted)
                var pos: Int
                if(data is NewsListViewModel.LoadMoreNewsListContentItem) {
                    pos = -1
                } else {
                    pos = adapterPosition
                }
                // Big story video taps in the first five positions are tracked, moved down by one
                // when the header row is visible. For example, adapter position 3 with the header
                // shown is tracked as 2.
                if (isBigStoryOn && (data.content.contentType === Content.ContentType.VIDEO || data.content.contentType === Content.ContentType.VIDEO_PLAYLIST) && pos <= 4) {
                    if (isBigStoryHeaderVisible) {
                        pos--
                    }
                    AnalyticsUtility.trackBigStoryArticle(frontArticle.context, pos)
                }
                sectionNewsListClickListener.onContentClicked(
                    data.content,
                    frontArticle,
                    pos,
                    data.sectionType
                )
            }
            frontArticle.setSaveClickListener {
                sectionNewsListClickListener.onSaveClicked(data.content, it)
            }
            frontArticle.setShareClickListener {
                sectionNewsListClickListener.onShareClicked(data.content, it)
            }
            frontArticle.setOnLongClickListener {
                sectionNewsListClickListener.onLongClicked(data.content, it, layoutPosition)
                true
            }
        }

    }

    /**
     * Gloss article card, shared by view types 7 and 25.
     */
    class GlossContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val frontGlossArticle: FrontGlossArticle = itemView as FrontGlossArticle

        fun bind(
            data: NewsListViewModel.NewsListContentItem,
            iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
            sectionNewsListClickListener: SectionNewsListClickListener
        ) {
            // The style is reset to 0 on every bind, so a recycled view does not keep a style set
            // elsewhere.
            frontGlossArticle.style = 0
            frontGlossArticle.setData(
                FrontContentViewModel.Mapper.map(
                    data.content,
                    data.frontHeadline,
                    data.promoImage,
                    frontGlossArticle.context,
                    FrontContentViewModel.Theme.THEME_LIGHT,
                    FrontContentViewModel.FrontType.HOME
                ), iconStatusUpdateRegistrationListener
            )
            setClickListeners(data, sectionNewsListClickListener)
        }

        private fun setClickListeners(
            data: NewsListViewModel.NewsListContentItem,
            sectionNewsListClickListener: SectionNewsListClickListener
        ) {
            frontGlossArticle.setContentClickListener {
                // Gloss taps always count as large, and as boosted only for type 25.
                AnalyticsUtility.setOriginatingFrontCardContext(data.content.contentType!= Content.ContentType.TEXT, true, data.viewType == 25)
                sectionNewsListClickListener.onContentClicked(
                    data.content,
                    frontGlossArticle,
                    adapterPosition,
                    data.sectionType
                )
            }
            frontGlossArticle.setSaveClickListener {
                sectionNewsListClickListener.onSaveClicked(data.content, it)
            }
            frontGlossArticle.setShareClickListener {
                sectionNewsListClickListener.onShareClicked(data.content, it)
            }
            frontGlossArticle.setOnLongClickListener {
                sectionNewsListClickListener.onLongClicked(data.content, it, layoutPosition)
                true
            }
        }

    }

    /**
     * Wraps the shared branded view. Each bind logs an impression, sets the height to 129 dp and
     * sizes the ad full width by 128.
     */
    class BrandedContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val brandedContentView: ViewGroup = itemView as ViewGroup

        fun bind() {
            AnalyticsUtility.gaModuleImpression(itemView.context, "brandedContentModule")
            brandedContentView.layoutParams =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    FrontUtils.dpToPx(brandedContentView.context, 129)
                )
            brandedContentView.setBackgroundColor(
                ContextCompat.getColor(
                    brandedContentView.context,
                    R.color.standard_background_color
                )
            )
            brandedContentView.findViewById<ViewGroup>(R.id.adViewContainer)?.let {
                (it.getChildAt(0) as AdManagerAdView).setAdSizes(AdSize(AdSize.FULL_WIDTH, 128))
            }

        }

    }

    /**
     * Adds the adapter's shared weather module view to a new frame. The module is created by the
     * first weather holder and reused by later ones. bind only logs an impression, because the
     * module holds its own content.
     */
    class WeatherViewHolder(
        context: Context,
        adapter: SectionNewsListAdapter,
        preferencesRepository: IPreferencesRepository,
        weatherUrlProducer: IWeatherUrlProducer
    ) : RecyclerView.ViewHolder(FrameLayout(context)) {

        private val weatherFrame: FrameLayout = itemView as FrameLayout

        init {
            if (adapter.weatherModule == null) {
                adapter.weatherModule = WeatherModule(
                    weatherFrame.context,
                    adapter.newsListClickListener,
                    weatherUrlProducer,
                    preferencesRepository
                )
            }
            weatherFrame.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            weatherFrame.addView(adapter.weatherModule?.getView(weatherFrame))
        }

        fun bind() {
            AnalyticsUtility.gaModuleImpression(itemView.context, "weatherModule")
        }

    }

    /**
     * Same sharing pattern as the weather holder. The module is built with the front config's
     * scores league, which may be null.
     */
    class ScoresViewHolder(context: Context, adapter: SectionNewsListAdapter) : RecyclerView.ViewHolder(FrameLayout(context)) {

        private val scoresFrame: FrameLayout = itemView as FrameLayout

        init {
            if (adapter.scoresModule == null) {
                adapter.scoresModule = ScoresModule(
                    adapter.model.frontConfig?.scoresLeague,
                    scoresFrame.context,
                    adapter.newsListClickListener
                )
            }
            scoresFrame.addView(adapter.scoresModule?.getView(scoresFrame))
        }

        fun bind() {
            AnalyticsUtility.gaModuleImpression(itemView.context, "scoresModule")
        }

    }

    /**
     * A count of -1 hides the view. Otherwise the count is shown and a one-time in-view event is
     * logged, marked by the item's viewed flag. A count of 0 logs readagain and any other count
     * logs unread. Taps log the same split unless the count is -1.
     */
    class CaughtUpViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val caughtUpView: FrontCaughtUpView = itemView as FrontCaughtUpView

        fun bind(data: SectionNewsListViewModel.CaughtUpItem, sectionNewsListClickListener: SectionNewsListClickListener) {
            if (data.caughtUpCount == -1) {
                caughtUpView.visibility = View.GONE
            } else {
                AnalyticsUtility.gaModuleImpression(itemView.context, "caughtUpModule")
                caughtUpView.updateCatchUpCount(data.caughtUpCount)
                if (!data.viewed) {
                    data.viewed = true
                    if (data.caughtUpCount == 0) {
                        AnalyticsUtility.trackGenericEvent("module|caughtup|inview|readagain", caughtUpView.context)
                    } else {
                        AnalyticsUtility.trackGenericEvent("module|caughtup|inview|unread", caughtUpView.context)
                    }
                }
            }
            caughtUpView.setListener {
                AnalyticsUtility.gaCatchUpModule(itemView.context)
                if (data.caughtUpCount != -1) {
                    if (data.caughtUpCount > 0) {
                        AnalyticsUtility.trackGenericEvent("module|caughtup|tap|unread", caughtUpView.context)
                    } else {
                        AnalyticsUtility.trackGenericEvent("module|caughtup|tap|readagain", caughtUpView.context)
                    }
                }
                sectionNewsListClickListener.onCaughtUpViewClicked()
            }
        }

    }

    /**
     * Binds the item's template to the view, then looks up a targeting module by this holder's
     * adapter position. The last analytics entry of type view with a value sets the name. Example:
     * name slate, current module news and position 7 give module|slate|inview|news|7.
     */
    class ConfigurableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: SectionNewsListViewModel.ConfigurableViewItem) {
            data.template.onBind(itemView)
            val targetingConfiguration = TargetingConfiguration.targetingConfiguration as TargetingConfigurationImpl
            val targetingModule = targetingConfiguration.getModuleByFrontPosition(adapterPosition) as? TargetingConfigModuleImpl
            if (targetingModule != null) {
                var viewName = ""
                for (analytics in targetingModule.analytics) {
                    val analyticsImpl = analytics as AnalyticsImpl
                    if (analyticsImpl.type.equals("view") && analyticsImpl.value != null) {
                        viewName = analyticsImpl.value!!
                    }
                }
                val eventName = "module|" + viewName + "|inview|" + ActivityNavigation.getCurrentModule().name + "|" + adapterPosition
                AnalyticsUtility.trackGenericEvent(eventName, itemView.context)
                AnalyticsUtility.gaModuleImpression(itemView.context, eventName)
            }
        }

    }

    /**
     * Gallery card whose slides load asynchronously through populateContent.
     */
    class GalleryViewHolder(
        itemView: View,
        private val phoneSectionNewsListAdapter: PhoneSectionNewsListAdapter
    ) : RecyclerView.ViewHolder(itemView) {

        private val frontGallery: FrontGallery = itemView as FrontGallery
        private var boundContentId: String? = null

        fun bind(data: NewsListViewModel.NewsListContentItem) {
            // Slides are loaded once for each gallery item. A reused view bound to the same item
            // keeps its data.
            if (frontGallery.data == null || boundContentId != data.content.id) {
                // Recorded before the request starts, so a later bind of another item to this view
                // triggers a fresh load.
                boundContentId = data.content.id
                val frontContentViewModel = FrontContentViewModel()
                val topInfoSpanned: CharSequence? = FrontContentViewModel.Mapper.getTopInfo(
                    itemView.context,
                    data.content,
                    frontContentViewModel
                )
                val topInfo = frontGallery.findViewById<TextView>(R.id.top_info)
                if (topInfoSpanned != null && topInfo != null) {
                    topInfo.text = topInfoSpanned
                    if (OpinionLabeling.show(
                            frontGallery.context,
                            topInfoSpanned.toString(),
                            ApplicationConfiguration.getAppConfig(frontGallery.context)
                                .isOpinionLabelingEnabled
                        )
                    ) {
                        topInfo.setBackgroundColor(
                            ContextCompat.getColor(
                                frontGallery.context,
                                R.color.opinion_background
                            )
                        )
                    } else {
                        topInfo.setBackgroundColor(Color.TRANSPARENT)
                    }
                    topInfo.setTextColor(
                        FrontContentViewModel.Mapper.getAccentColor(
                            frontContentViewModel.accentColor,
                            frontContentViewModel.topInfo,
                            frontGallery.context
                        )
                    )
                    topInfo.visibility = View.VISIBLE
                }
                // The front headline is preferred when present; otherwise the short headline is
                // used.
                frontGallery.title.text = if (data.frontHeadline != null) data.frontHeadline else data.content.shortHeadline
                // Grey is used only when the content was viewed and viewed-content marking is
                // enabled.
                if (RealmDb.isViewed(data.content.id) && RealmDb.identifyViewedContentEnabled) {
                    frontGallery.title.setTextColor(
                        ContextCompat.getColor(
                            frontGallery.context,
                            R.color.viewed_content_grey
                        )
                    )
                } else {
                    frontGallery.title.setTextColor(
                        ContextCompat.getColor(
                            frontGallery.context,
                            R.color.standard_prominent_text_color
                        )
                    )
                }
                frontGallery.findViewById<View>(R.id.bottom_section).visibility = View.VISIBLE
                // Requests the full gallery with a fresh-first cache policy. The content must be
                // an AssetGallery for the listener cast.
                populateContent(
                    ApiEnvironmentManager.isProduction(frontGallery.context),
                    data.content,
                    cachePolicy = ContentRetriever.CachePolicy.PREFER_FRESH,
                    listener = GallerySlidesRetriever(
                        data.content as AssetGallery, frontGallery, layoutPosition,
                        phoneSectionNewsListAdapter
                    )
                )
            }
        }

        /**
         * Fills the gallery view once its slides arrive, using the layout position captured at
         * bind time, and registers the gallery's inner adapter with the list adapter. Errors leave
         * the view as it was.
         */
        private class GallerySlidesRetriever(
            val assetGallery: AssetGallery,
            val frontGalleryView: FrontGallery,
            val pos: Int,
            phoneSectionNewsListAdapter: PhoneSectionNewsListAdapter
        ) :
            ContentRetrievalListener<Content> {
            /**
             * Held weakly, so a pending request does not keep the adapter reachable; if it has
             * been collected, the response is dropped.
             */
            val ref: WeakReference<PhoneSectionNewsListAdapter> =
                WeakReference(phoneSectionNewsListAdapter)

            override fun onResponse(data: Content) {
                val adapter = ref.get()
                if (adapter != null) {
                    frontGalleryView.setData(
                        assetGallery, pos, frontGalleryView.context,
                        adapter.newsListClickListener
                    )
                    adapter.inlineGalleryAdapters.add(frontGalleryView.adapter)
                }
            }

            override fun onError(e: Exception) {
            }

        }

    }

}
