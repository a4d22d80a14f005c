package com.alravik.android.news.features.base.news

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.entities.AdConfiguration
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.defaultContentTypes
import com.alravik.android.content.news.articles.defaultSiteCode
import com.alravik.android.content.news.articles.determineSiteCode
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.content.news.articles.loadAssetSearchNextPage
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import com.alravik.android.news.features.base.AdapterInlineGallery
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.SectionNewsListFragment.SectionNewsListClickListener
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.view.FeaturedTopicsFrontView
import com.alravik.android.news.features.base.view.LocalPromoView
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.DayGalleryViewAdapterImpl
import com.alravik.android.news.features.front.modules.DayGalleryView
import com.alravik.android.news.features.front.modules.ScoresModule
import com.alravik.android.news.features.front.modules.ad.FrontAdModule
import com.alravik.android.news.features.front.modules.weather.WeatherModule
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity

/**
 * The base of the phone and tablet section fronts' adapters: the rows both show (headers, the
 * local block, the day gallery, oEmbeds, ads, featured topics, continuous load more), the front's
 * shared weather and scores modules and its branded-content tile, and what the front's host asks
 * of either adapter (branded tile, paramount ads, local and your-sections updates, load more,
 * state).
 */
abstract class SectionNewsListAdapter(
    context: Activity,
    val navModuleContentLoader: NavModuleContentLoader,
    sectionNewsListClickListener: SectionNewsListClickListener,
    val paramountAdRequestListener: AdUtility.ParamountAdRequestListener,
    val adInteractionListener: AdUtility.AdInteractionListener,
    val iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
    val emailSubmissionListener: FrontUtilities.EmailSubmissionListener
) : NewsListAdapter(context) {

    /**
     * Narrowed to the section view model, which the rows read for the front config, ssts and ad
     * items.
     */
    abstract override val model: SectionNewsListViewModel

    /**
     * Narrowed so the section rows can report view-all, topics and day-gallery taps as well as
     * story cards.
     */
    override val newsListClickListener: SectionNewsListClickListener = sectionNewsListClickListener

    /** The branded-content tile (an ad container), built once by the subclass. */
    abstract var brandedContentView: ViewGroup

    /** One weather module and one scores module per front, made by the first row that shows them. */
    var weatherModule: WeatherModule? = null
    /**
     * Null until a row builds it; refreshWeather does nothing while it is null.
     */
    var scoresModule: ScoresModule? = null

    /** The adapters of the inline galleries shown on the front. */
    val inlineGalleryAdapters: MutableList<AdapterInlineGallery?> = ArrayList()

    /** The number of the last continuous load-more search and whether one is running. */
    private var continuousLoadMoreSearchCount = 0
    /**
     * Set while a load-more search is out, so rebinding the spinner never starts a second one.
     */
    private var continuousLoadMoreRunning = false

    /**
     * Adapter position of the local block's first row, and its row count, as the subclass lays the
     * block out.
     */
    abstract val localSectionFirstItemAdapterPosition: Int
    abstract val localSectionLength: Int

    abstract fun setBrandedContentTile()
    abstract fun removeBrandedContentTile()
    abstract fun updateParamountAd(paramountMode: ParamountLayout.ParamountMode, adCount: Int)
    abstract fun getElementTypePosition(type: FrontElementType): Int
    abstract fun removeLocalPromo()
    abstract fun removeEnhancedFeedback()
    abstract fun updateLocalItems()
    abstract fun updateYourSections()

    /** Adds a page of continuous load more ([searchCount] is the page's number, from 1); none ends it. */
    abstract fun continuousLoadMore(contentList: Array<Content>?, searchCount: Int, isPremium: Boolean)

    /**
     * Restore and save whatever row state the subclass keeps across a rebuilt view.
     */
    abstract fun onViewStateRestored(savedInstanceState: Bundle?)
    abstract fun onSaveInstanceState(outState: Bundle)

    /**
     * Called from the host's onResume.
     */
    fun refreshWeather() {
        weatherModule?.update(context)
    }

    /**
     * The branded-content tile: the ad slot's container, its ad asked for at once. The tile is put
     * in the list when its ad comes (setBrandedContentTile) and taken out when none comes.
     */
    fun getBrandedContentTile(context: Context, url: String?, adConfig: AdConfiguration, cst: String?, ssts: String?): ViewGroup {
        val adParams = com.alravik.android.ads.AdParams.MutableBuilder(context)
            .setContentUrl(url)
            .setCst(cst)
            .setSsts(ssts)
            .build()
        // The retriever reports on the BRANDED_CONTENT_TILE_POSITION slot; the two listeners below
        // put the tile in or take it out.
        val retriever = DfpAdRetriever(context, adConfig, BRANDED_CONTENT_TILE_POSITION, cst, adParams,
            object : AdUtility.AdRequestListener {
                override fun onAdRetrieved(adPosition: String) = setBrandedContentTile()
                // No ad: nothing changes here; the tile is only removed through onAdFailed.
                override fun onAdNotRetrieved(adPosition: String) {}
            },
            object : AdUtility.AdInteractionListener {
                override fun onAdFailed() = removeBrandedContentTile()
            }, "brandedContentTile", ApplicationConfiguration.getAppConfig(context).criteoConfig)
        // The frame is returned at once, before the ad arrives, so the subclass can hold the tile
        // and add it later.
        return FrameLayout(context).apply { addView(retriever.getAd()) }
    }

    /** Continuous load more is on in the app config, except on the For You and popular fronts. */
    fun isContinuousLoadMoreEnabled(context: Context, navModule: NavModule): Boolean =
        ApplicationConfiguration.getAppConfig(context).continuousLoadMoreConfig.enabled &&
            !FrontUtilities.isForYouFront(navModule) && !FrontUtilities.isPopularFront(navModule)

    /** The premium variant is on for the fronts whose nav module has a load-more feed suffix. */
    fun isPremiumContinuousLoadMoreEnabled(context: Context, navModule: NavModule): Boolean =
        ApplicationConfiguration.getAppConfig(context).premiumContinuousLoadMoreConfig.enabled &&
            !navModule.attributes.feedUrlSuffixPhone.isNullOrEmpty()

    /** The ids the front shows already, left out of its load-more searches when the config says so. */
    fun getExcludedAssetIds(context: Context): List<String> {
        // With the feature off the list is empty, and loadMore then sends no exclusions at all.
        if (!ApplicationConfiguration.getAppConfig(context).contentApiFeatures.excludeAssetIds) return emptyList()
        // Only story items count: headers, ads and other rows have no content id, and empty ids
        // are dropped.
        return model.newsListItems.mapNotNull { (it as? NewsListViewModel.NewsListContentItem)?.content?.id }
            .filter { it.isNotEmpty() }
    }

    /**
     * Asks for the next page of the front's section (premium stories only for the premium
     * variant): the first page by search, the next ones from its cursor.
     */
    private fun loadMore(ssts: String?, excludedAssetIds: List<String>, isPremium: Boolean) {
        // One search at a time; the flag is cleared only by the listener below.
        if (continuousLoadMoreRunning) return
        continuousLoadMoreRunning = true
        // The page being asked for. The count moves only on success, so a failed page is asked for
        // again: after pages 1 and 2 the count is 2, the next ask is 3, and an error leaves it 2,
        // so the retry asks 3 again.
        val searchCount = continuousLoadMoreSearchCount + 1
        // The premium variant searches by the "premium" tag in place of the section's ssts; an
        // empty exclusion list is sent as null.
        val parameters = SearchParameters(
            siteCodes = listOf(determineSiteCode(defaultSiteCode)),
            contentTypes = defaultContentTypes,
            ssts = if (isPremium) null else ssts,
            tagIds = if (isPremium) listOf("premium") else null,
            excludedAssets = excludedAssetIds.ifEmpty { null }
        )
        val listener = object : ContentRetrievalListener<Array<Content>> {
            override fun onResponse(data: Array<Content>) {
                continuousLoadMoreRunning = false
                // Advanced here and not in onError, so only a page that came back counts.
                continuousLoadMoreSearchCount = searchCount
                continuousLoadMore(data, searchCount, isPremium)
            }

            override fun onError(e: Exception) {
                // The flag is cleared so the spinner's next bind can try again; the null page
                // tells the subclass that load more has ended.
                continuousLoadMoreRunning = false
                continuousLoadMore(null, searchCount, isPremium)
            }
        }
        val isProduction = ApiEnvironmentManager.isProduction(context)
        // Page 1 is a fresh, uncached search; later pages continue from the previous search's
        // cursor.
        if (searchCount == 1) {
            loadAssetSearch(isProduction, defaultSiteCode, LOAD_MORE_SEARCH, parameters, ContentRetriever.CachePolicy.UNCACHED,
                isPremium = isPremium, listener = listener)
        } else {
            loadAssetSearchNextPage(isProduction, defaultSiteCode, LOAD_MORE_SEARCH, parameters, isPremium, listener)
        }
    }

    /** A "more stories"/"top stories" header or the big story's banner: its label. */
    class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: SectionNewsListViewModel.NewsListHeaderItem) {
            itemView.findViewById<TextView>(R.id.header_title)?.text = data.label
        }
    }

    /** The local block's header: its label; its link opens the local front. */
    class SectionHeaderLocalViewHolder(itemView: View, val adapter: SectionNewsListAdapter) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: SectionNewsListViewModel.NewsListHeaderItem, sectionNewsListClickListener: SectionNewsListClickListener) {
            itemView.findViewById<TextView>(R.id.header_title)?.text = data.label
            // The header's link opens the local front; if the nav config has no local front, the
            // tap does nothing.
            itemView.findViewById<View>(R.id.manage_btn)?.setOnClickListener {
                localModule(itemView.context)?.let { sectionNewsListClickListener.onViewAllClicked(it) }
            }
        }
    }

    /** The front's day-in-pictures strip: the galleries with the front config's tags. */
    class DayGalleryViewHolder(context: Context, val adapter: SectionNewsListAdapter) : RecyclerView.ViewHolder(FrameLayout(context)) {
        private val frame = itemView as FrameLayout
        private var loaded = false

        fun bind(sectionNewsListClickListener: SectionNewsListClickListener) {
            // One search per holder: rebinding the same holder never asks again. The flag is set
            // before the tag check, so a front with no tags never asks at all.
            if (loaded) return
            loaded = true
            val tags = adapter.model.frontConfig?.dayGalleryTags ?: return
            // PREFER_FRESH rather than UNCACHED, unlike the load-more search.
            loadAssetSearch(ApiEnvironmentManager.isProduction(frame.context), defaultSiteCode, "asset_by_tag",
                SearchParameters(siteCodes = listOf(determineSiteCode(defaultSiteCode)),
                    contentTypes = listOf(Content.ContentType.PHOTOS.canonicalName), tagIds = tags),
                ContentRetriever.CachePolicy.PREFER_FRESH, listener = object : ContentRetrievalListener<Array<Content>> {
                    override fun onResponse(data: Array<Content>) {
                        val galleries = DayGalleryViewAdapterImpl(data)
                        galleries.setSectionNewsListClickListener(sectionNewsListClickListener)
                        // Empties the frame first so the strip is never added twice.
                        frame.removeAllViews()
                        frame.addView(DayGalleryView(galleries, sectionNewsListClickListener).getView(frame))
                    }

                    // On error the frame stays empty and the row shows nothing.
                    override fun onError(e: Exception) {}
                })
        }
    }

    /**
     * The local promo card; the front's host (when it listens for the card) hears its close and
     * choose-publications taps.
     */
    class LocalPromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The card's taps are wired only when the host listens for them and the row really is a
         * LocalPromoView.
         */
        fun bind(sectionNewsListClickListener: SectionNewsListClickListener) {
            (sectionNewsListClickListener as? LocalPromoView.LocalPromoViewClickListener)?.let {
                (itemView as? LocalPromoView)?.setLocalPromoViewClickListener(it)
            }
        }
    }

    /** The local block's failure card: a tap opens the local front. */
    class LocalErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(sectionNewsListClickListener: SectionNewsListClickListener) {
            itemView.setOnClickListener { localModule(it.context)?.let { module -> sectionNewsListClickListener.onViewAllClicked(module) } }
        }
    }

    /** The local block's footer: "more local news" opens the local front. */
    class LocalFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(sectionNewsListClickListener: SectionNewsListClickListener) {
            itemView.setOnClickListener { localModule(it.context)?.let { module -> sectionNewsListClickListener.onViewAllClicked(module) } }
        }
    }

    /** An oEmbed: its page in a web view of the item's height; targeted ones are reported in view once. */
    class FrontOembedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: SectionNewsListViewModel.NewsListOembedItem, sectionNewsListClickListener: SectionNewsListClickListener,
                 isTargetedContent: Boolean, position: Int) {
            // The row may be the web view itself or a layout that holds one.
            val webView = itemView as? WebView ?: itemView.findViewById(R.id.oembed_web_view)
            // The height is set only when the item has one; without it the view keeps its layout's
            // height.
            data.oembedHeight?.let { height ->
                webView?.layoutParams = webView?.layoutParams?.apply { this.height = height }
                    ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            }
            // JavaScript runs only for items that allow HTML interaction.
            webView?.settings?.javaScriptEnabled = data.allowHtmlInteraction
            data.htmlUrl?.let { webView?.loadUrl(it) }
            // The viewed flag lives on the item, so the in-view event fires once per item, not
            // once per bind.
            if (isTargetedContent && !data.viewed) {
                data.viewed = true
                AnalyticsUtility.trackGenericEvent("module|oembed|inview|$position", itemView.context)
            }
        }
    }

    /**
     * An ad row: the front's ad module for the item's ad count (kept on the adapter), in the
     * paramount frame; a collapsed ad takes no room.
     */
    open class AdViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.front_ad_row, parent, false)
    ) {
        val paramountLayout: ViewGroup = itemView.findViewById(R.id.paramount_layout)
        val header: View = itemView.findViewById(R.id.paramount_header_layout)
        val footer: View = itemView.findViewById(R.id.paramount_footer_layout)
        private val frame: ViewGroup = itemView.findViewById(R.id.ad_frame)

        open fun bind(data: SectionNewsListViewModel.SectionNewsListAdItem, adapter: SectionNewsListAdapter) {
            // One ad module per ad count, kept on the adapter, so a recycled row shows the same ad
            // again without asking for a new one.
            val adModule = adapter.frontAdModules.getOrPut(data.adCount) {
                FrontAdModule(itemView.context, data.adCount, data.cst, data.ssts, data.adUrl, "front",
                    adapter.newsListClickListener, adapter.paramountAdRequestListener, data.isBigStoryOn, adapter.adInteractionListener)
            }
            // The holder may have shown another slot's module before; it is cleared first.
            frame.removeAllViews()
            frame.addView(adModule.getView(frame))
            val paramount = data.paramountMode === ParamountLayout.ParamountMode.PARAMOUNT
            header.visibility = if (paramount) View.VISIBLE else View.GONE
            footer.visibility = if (paramount) View.VISIBLE else View.GONE
            itemView.layoutParams = itemView.layoutParams?.apply {
                // COLLAPSE makes the row take no height; any other mode wraps its content. Before
                // the row has layout params, nothing is set.
                height = if (data.paramountMode === ParamountLayout.ParamountMode.COLLAPSE) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /** A row with no data of its own (ad-free upsell, feedback); a targeted one is reported in view. */
    class SectionNewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(isTargetedContent: Boolean, position: Int) {
            if (isTargetedContent) {
                // Fires on every bind, unlike the oEmbed's once-only event.
                AnalyticsUtility.trackGenericEvent("module|targeted|inview|$position", itemView.context)
            }
        }
    }

    /** The spinner at the end of the front: shown, it asks for the section's next page. */
    inner class ContinuousLoadMoreViewHolder(itemView: View, val navModule: NavModule, val excludedAssetIds: List<String>) :
        RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // Each bind of the spinner asks for the next page; loadMore ignores the call while a
            // search is out.
            loadMore(model.ssts, excludedAssetIds, false)
        }
    }

    /** The premium variant's spinner: asks for the next page of premium stories. */
    inner class PremiumContinuousLoadMoreViewHolder(itemView: View, val feedUrlSuffix: String?, val excludedAssetIds: List<String>) :
        RecyclerView.ViewHolder(itemView) {
        fun bind() {
            loadMore(model.ssts, excludedAssetIds, true)
        }
    }

    /** The featured-topics carousel. */
    class FeaturedTopicsViewHolder(itemView: View, private val onTopicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener?) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(data: SectionNewsListViewModel.NewsListTopicsItem) {
            // Counted as an impression on every bind.
            AnalyticsUtility.gaModuleImpression(itemView.context, "featuredTopics")
            (itemView as FeaturedTopicsFrontView).setData(data, onTopicFollowListener)
        }
    }

    companion object {
        private const val BRANDED_CONTENT_TILE_POSITION = "branded_content_tile"
        private const val LOAD_MORE_SEARCH = "asset_by_ssts"

        /**
         * Null when the nav config has no local front; every caller then does nothing.
         */
        private fun localModule(context: Context): NavModule? =
            NewsContent.getNavigation(context, R.raw.nav_config).getModuleByName(FrontUtilities.LOCAL_FRONT_NAME)
    }
}
