/*
 * Abstract base for a section's news-list view model: it reads the section's targeting values and
 * big-story flag from the ContentFeed and builds on NewsListViewModel's newsListItems. The front
 * config is looked up by column count and nav module name, and it sets how many personalized
 * module configs are fetched. Nested classes model the list rows, and subclasses supply row
 * positions through the abstract methods. The premium row starts a content search when it is built
 * and swaps in the results through a listener, sharing one exclusion set across all premium rows.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.content.Context
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.configuration.entities.FrontModuleConfig
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.configuration.targeted_config.Template
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.defaultSiteCode
import com.alravik.android.content.news.articles.determineSiteCode
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.modules.personalization.getCurrentPersonalizedModules
import java.lang.ref.WeakReference

abstract class SectionNewsListViewModel(
    context: Activity,
    contentFeed: ContentFeed,
    val navModule: NavModule,
    navModuleContentLoader: NavModuleContentLoader
    ) : NewsListViewModel(context) {

    /**
     * Targeting values for ads, copied from the feed once at construction; ssts passes through
     * Utils.getCategory first.
     */
    val cst = contentFeed.getSectionCst()
    val ssts = Utils.getCategory(contentFeed.getSsts())
    /**
     * Kept empty here for subclasses to fill with list positions for secondary feed element types.
     */
    val secondaryFeedPositionsMap= HashMap<FrontElementType, Int>()
    val isBigStoryOn = contentFeed.isBigStoryOn()
    var isBigStoryHeaderVisible= false
    /**
     * Null when ActivityNavigation has no current module; the config map is keyed by
     * navModule.name, so a missing entry also gives null through the nullable cast.
     */
    val frontConfig = if(ActivityNavigation.getCurrentModule() != null) ApplicationConfiguration.getAppConfig(context)
        .getFrontConfigsByColumnCount(FrontUtilities.getNumberOfFrontColumns(context)).get(navModule.name) as FrontConfig? else null

    /**
     * A null frontConfig requests zero personalized modules.
     */
    val personalizeModuleConfigs =
        getCurrentPersonalizedModules(context, navModule, frontConfig?.personalizedModuleCount ?: 0)

    /**
     * Scans newsListItems from the start and returns the index of the first SectionNewsListAdItem
     * with this adCount, or -1 if none matches. With rows [content, ad(1), ad(2)], an adCount of 2
     * returns 2.
     */
    fun getPositionFromAdCount(adCount:Int): Int {
        var position = -1
        var index = 0
        val size = newsListItems.size
        while (index < size) {
            val newsListItem = newsListItems[index] as NewsListItem
            if (newsListItem is SectionNewsListViewModel.SectionNewsListAdItem && newsListItem.adCount == adCount) {
                position = index
                break
            }
            index += 1
        }
        return position
    }
    abstract fun containsVideo(): Boolean
    abstract fun getBrandedContentTilePosition(): Int
    abstract fun getEnhancedFeedbackPosition(): Int
    abstract fun getPositionFromFrontEmelentType(frontElementType: FrontElementType):Int
    abstract fun getScrollTopPosition():Int

    open class NewsListHeaderItem(viewType: Int, val label: String) : NewsListViewModel.NewsListItem(viewType)
    open class NewsListHeroContentItem(
        viewType: Int,
        content: Content,
        frontHeadline: String?,
        promoImage: Image?,
        val heroSpikesEnabled: Boolean,
        val isTallHero: Boolean,
        val isSingleColumn: Boolean,
        var extraHeroContent: List<Content>?
    ) : NewsListViewModel.NewsListContentItem(
        viewType,
        content,
        frontHeadline,
        promoImage
    )
    /**
     * paramountMode is a var, so an ad row's layout mode can change after the row is created.
     */
    open class SectionNewsListAdItem(
        viewType: Int,
        adCount: Int,
        cst: String?,
        val adUrl: String?,
        ssts: String?,
        val isBigStoryOn:Boolean,
        var paramountMode:ParamountLayout.ParamountMode ): NewsListViewModel.NewsListAdItem(viewType, adCount, cst, ssts)
    /**
     * visible defaults to true, so a local row shows unless something later hides it.
     */
    open class NewsListLocalContentItem(viewType: Int, content: Content, frontHeadline: String?, promoImage: Image?, sectionType: SectionType? = null, var visible: Boolean = true)
        : NewsListViewModel.NewsListContentItem(viewType, content, frontHeadline, promoImage, sectionType)

    open class NewsListPopularContentItem(
        viewType: Int,
        content: Content,
        sectionType: SectionType? = null,
        val position: Int
    ) : NewsListViewModel.NewsListContentItem(
        viewType,
        content,
        null,
        null,
        sectionType
        )
    /**
     * Premium hero row whose content and extraHeroContent are overwritten when its search returns;
     * updateView is called afterward so the UI can redraw.
     */
    class NewsListPremiumContentItem(
        viewType: Int,
        content: Content,
        frontHeadline: String? = null,
        promoImage: Image? = null,
        heroSpikesEnabled: Boolean,
        isTallHero: Boolean,
        isSingleColumn: Boolean,
        extraHeroContent: List<Content>? = null,
        context: Context,
        config: FrontModuleConfig,
        val excludeIds: List<String>,
        var updateView: () -> Unit = {}
    ) : NewsListHeroContentItem(
        viewType, content, frontHeadline, promoImage, heroSpikesEnabled, isTallHero,
        isSingleColumn, extraHeroContent
    ) {

    companion object {
        /**
         * Ids are only added while the shared set holds fewer than this many, but one response
         * adds all its ids, so the set can end up larger.
         */
        const val limit = 40
        /**
         * Shared by every premium row in the process, so ids shown by earlier rows are excluded
         * from later searches.
         */
        var extraExcludeIds = mutableSetOf<String>()
    }

    init {
        // Done before the search so this row's own excludeIds are part of excludedAssets.
        extraExcludeIds.addAll(excludeIds)
        // Asks for config.itemCount premium-tagged text assets for the computed site code,
        // preferring fresh data over cache.
        loadAssetSearch(ApiEnvironmentManager.isProduction(context),
            defaultSiteCode, "asset_by_ssts",
            SearchParameters(
                siteCodes = listOf(determineSiteCode(defaultSiteCode)),
                pageSize = config.itemCount,
                excludedAssets = extraExcludeIds.toList(),
                tagIds = listOf("premium"),
                contentTypes = listOf(Content.ContentType.TEXT.canonicalName),
                age = "2d"
            ),
            ContentRetriever.CachePolicy.PREFER_FRESH,
            listener = Listener(this))
    }

    inner class Listener(item: NewsListPremiumContentItem): ContentRetrievalListener<Array<Content>> {
        /**
         * The item is held weakly, so the writes below are skipped if it has already been
         * collected.
         */
        var ref = WeakReference(item)

        override fun onResponse(data: Array<Content>) {
            if (data.isNotEmpty()) {
                // Shuffling picks a random result as the main content. With 3 results, one becomes
                // content and the other two become extraHeroContent.
                data.shuffle()
                ref.get()?.content = data.first()

                if (data.size > 1) {
                    ref.get()?.extraHeroContent = data.drop(1)
                }

                if (extraExcludeIds.size < limit)
                    extraExcludeIds.addAll(data.map { it.id })
            }
            // Runs even when the response is empty, so the view refreshes either way.
            updateView()
        }

        override fun onError(e: Exception) {
            // On error the original content stays and updateView is not called.
            e.printStackTrace()
        }
    }
}

    open class NewsListTopicsItem(viewType: Int, var title: String, var topics: List<SuggestedTopic>, var itemCount: Int, var featuredTopicsTag: String,
                             var seeAllText: String)
        : NewsListViewModel.NewsListItem(viewType) {
        var contentList = HashMap<Int, Content>()
        /**
         * Set from topics once at construction; assigning a new topics list later does not change
         * it.
         */
        var size = topics.size
    }

    open class NewsListOembedItem(viewType: Int, val contentId: String?, val deeplinkUrl:String?, val oembedHeight:Int?, var htmlUrl:String?,
                              val allowHtmlInteraction:Boolean = false,var padding:Int?) : NewsListViewModel.NewsListItem(viewType) {
        /**
         * Starts false, for callers to mark once the embed has been seen.
         */
        var viewed = false
    }

    open class ConfigurableViewItem(viewType: Int, val template: Template.ConfigurableView) : NewsListViewModel.NewsListItem(viewType)

    /**
     * caughtUpCount is mutable so the same row can show an updated count.
     */
    open class CaughtUpItem(viewType: Int,  var caughtUpCount: Int) : NewsListViewModel.NewsListItem(viewType) {
        var viewed = false
    }
}
