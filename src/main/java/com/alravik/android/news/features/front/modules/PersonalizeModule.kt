/*
 * Builds one personalized front module: on construction it picks a content source from its
 * PersonalizeModuleConfig (a recommendation request, a headline front, an asset search, followed
 * topics or most popular), and each retrieval listener hands results to setContent, which filters,
 * caps and orders them before updateViewContents draws them. The view may be attached before or
 * after data arrives, because setView and the loaders both call updateViewContents, which does
 * nothing until a view is set. Companion state is shared by all instances so one front can skip
 * what an earlier front showed. update re-queries when followed topics change.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.determineSiteCode
import com.alravik.android.content.news.articles.getDefaultSiteCode
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.content.news.articles.loadFront
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Content.ContentType
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.impl.ArticleImpl
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.data_rec_ai.models.PremiumFilter
import com.alravik.android.data_rec_ai.models.RecAiFront
import com.alravik.android.euclid_repository.impl.ContentRepository
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.features.base.news.SectionNewsListFragment.SectionNewsListClickListener
import com.alravik.android.news.features.base.view.Front.FrontModule
import com.alravik.android.news.features.base.view.PersonalizeContentView
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.impl.PersonalizeModuleConfig
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.utils.loadMostPopular
import com.alravik.android.news.utils.personalizedModuleSearchParams
import com.alravik.android.subscriptions.SubscriptionManager
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loading starts in init, so the listeners may call back before setView, and content is held in
 * contents and itemTypes until a view exists.
 */
class PersonalizeModule(context: Context,
                        val config: PersonalizeModuleConfig,
                        private val feedContentIds: Set<String>,
                        val refresh: Boolean,
                        var shimmer: Boolean = false,
                        val navModuleName: String
) : FrontModule() {

    companion object {

        /**
         * Holds the navModuleName that last rotated the exclusion sets, so only the first module
         * built for a differently named front rotates them.
         */
        var frontName: String? = null
        var incomingExcludeIds: MutableMap<ContentType, Set<String>> = mutableMapOf() // Ids to exclude from incoming layout content; shared across PersonalizeModule instances
        var outgoingExcludeIds: MutableMap<ContentType, Set<String>> = mutableMapOf() // Ids to exclude from outgoing layout content; shared across PersonalizeModule instances
        /**
         * Topic ids shown by YOUR_TOPICS modules on the previous front, consulted in setContent;
         * outgoingTopicsExcludeIds collects the current front's ids.
         */
        var incomingTopicsExcludeIds: MutableSet<String> = mutableSetOf()
        var outgoingTopicsExcludeIds: MutableSet<String> = mutableSetOf()
    }

    // Module type
    override fun getType(): FrontModule.Type
        = FrontModule.Type.PERSONALIZE

    private var followableTopicsConfig: FollowableTopicConfig? = null
    /**
     * Caps both the recommendation request count and the number of items setContent keeps.
     */
    private val maxContent = 5
    private var personalizeView: PersonalizeContentView? = null
    private val contents: MutableList<Content> = mutableListOf()
    private val itemTypes: MutableList<Int> = mutableListOf()
    private var topic: FollowedTopic?      // If not null, put the topic name in the title

    // Caches fields from config
    private val sectionLink: String? = config.sectionLink
    private val numberedCards: Boolean = config.numberedCards
    private val moduleType: PersonalizeModuleType = config.type
    private val contentType: ContentType = config.contentType
    private val title: String = config.title
    private val url: String? = config.url
    private val searchTemplate: String? = config.searchTemplate
    private val searchParameters: SearchParameters? = config.searchParameters
    /**
     * Public so callers can read the tag; it is also passed to the view in setView.
     */
    val analyticsTag: String = config.analyticsTag

    init {

        // Reset excluded IDs for new front layout
        if (frontName != navModuleName) {
            // Ids recorded while the previous front was built become the ones to skip now, and
            // fresh empty collections start recording for this front. For example, after front A's
            // popular module shows ids x and y, the first module built for front B finds them in
            // incomingExcludeIds.
            incomingExcludeIds = outgoingExcludeIds
            outgoingExcludeIds = mutableMapOf()
            incomingTopicsExcludeIds = outgoingTopicsExcludeIds
            outgoingTopicsExcludeIds = mutableSetOf()
            frontName = navModuleName
        }

        topic = config.topic

        // Starts loading immediately; results arrive later through a listener, or synchronously on
        // the followed-topics paths.
        loadPopularContent(context, refresh, config.headlineId, ApplicationConfiguration.getAppConfig(context).recAiBaseUrl)
    }

    override fun update(context: Context) {
        // Only YOUR_TOPICS modules react; all other types keep their first load.
        if (moduleType==PersonalizeModuleType.YOUR_TOPICS) {
            // Update follow status of topics list
            val followedTopics = PreferencesManager.getFollowedTopicsList(context).map { topic -> topic.id }
            val searchTopicIds = config.searchParameters?.tagIds?:emptyList()
            val topicsChanged = searchTopicIds.filter { searchTopicId ->
                !followedTopics.contains(searchTopicId)
            }
            // Reloads when the search had no tags but topics are now followed, when any searched
            // tag is no longer followed, or when nothing is followed but tags remain. For example,
            // searched [a, b] with followed [a] gives topicsChanged [b] and a reload; searched [a]
            // with followed [a, c] triggers none of the three.
            if ((searchTopicIds.isEmpty() && followedTopics.isNotEmpty()) || topicsChanged.isNotEmpty()|| (followedTopics.isEmpty() && searchTopicIds.isNotEmpty())) {
                // The followed ids become the search tags, so the next comparison is against this
                // list.
                config.searchParameters?.tagIds = followedTopics
                // Only itemTypes is cleared here. contents is cleared later in setContent, or
                // on the zero-topics path.
                itemTypes.clear()
                // itemTypes must be empty before reloading because setContent and the zero-topics
                // path only append to it.
                loadPopularContent(context, refresh, config.headlineId, ApplicationConfiguration.getAppConfig(context).recAiBaseUrl)
            }
        }
    }

    /**
     * Returns null until setView has accepted a PersonalizeContentView.
     */
    override fun getView(container: ViewGroup) = personalizeView

    fun setView(view: View, sectionNewsListClickListener: SectionNewsListClickListener) {
        // Any other view type is ignored, leaving the module without a view.
        if (view is PersonalizeContentView) {
            personalizeView = view
            view.setTitle(this@PersonalizeModule.title)
            if (moduleType==PersonalizeModuleType.YOUR_TOPICS) {
                // Only YOUR_TOPICS views get the click listener wired in.
                view.setClickableViews(sectionNewsListClickListener)
            }
            view.setAnalyticsTag(analyticsTag)
            // Draws content that may already have arrived before the view was attached.
            updateViewContents()
        }
    }

    /**
     * The branches are checked in order: recommendation type first, then a non-empty headlineId,
     * then a configured search, then most popular or recent video.
     */
    private fun loadPopularContent(context: Context, refresh: Boolean, headlineId: String, recAiBaseUrl: String) {

        // Pull popular content; use caller supplied refresh flag to set cache policy
        val cachePolicy = if (refresh) ContentRetriever.CachePolicy.REFRESH else ContentRetriever.CachePolicy.PREFER_FRESH
        // This path ignores cachePolicy and runs only when the context is a LifecycleOwner;
        // otherwise no request is made and the module stays empty.
        if (moduleType==PersonalizeModuleType.RECOMMENDED_FOR_YOU) {
            // Exceptions in the coroutine are only printed, so a failure here does not reach
            // onError.
            val handler = CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }
            val itemsListListener = PersonalizeContentListRetrievalListener(this@PersonalizeModule)
            (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO + handler) {
                val siteCode = getDefaultSiteCode()
                val anonymousId = SubscriptionManager.getAnonymousId(context) ?: ""
                val count = maxContent
                val filter = if (config.premiumOnly) PremiumFilter.PremiumOnly else PremiumFilter.ExcludePremium
                val request = RecAiFront.Request(siteCode, anonymousId, filter, count)
                val isProduction = ApiEnvironmentManager.isProduction(context)
                ContentRepository.getFrontRecommendedForYou(context, request, itemsListListener, isProduction, recAiBaseUrl)
            }
        }
        else {
            val homeId = headlineId
            if (homeId != "") {
                val listener = PersonalizeContentFeedRetrievalListener(this)
                loadFront(isProduction = ApiEnvironmentManager.isProduction(context),
                        content_id = homeId + "_mobile",
                        listener = listener,
                        null,
                        cachePolicy = cachePolicy,
                        maxCacheAgeInMilliseconds = TimeUnit.MINUTES.toMillis(5))
            } else {
                if (searchTemplate != null && searchParameters != null) {
                    // Replaces the existing exclusion list only when the feature is on and the
                    // list is already non-null, e.g. feed ids {1, 2} plus viewed {2, 3} give [1,
                    // 2, 3].
                    if (ApplicationConfiguration.getAppConfig(context).contentApiFeatures.excludeAssetIds && searchParameters.excludedAssets != null) {
                        searchParameters.excludedAssets = (feedContentIds + RealmDb.viewedContentIdStrings()).distinct()
                    }

                    val topicsList = PreferencesManager.getFollowedTopicsList(context)
                    val followableTopicsRemote = ActivityNavigation.topicsContentList

                    val zeroTopics = topicsList.isEmpty()
                    val remoteTopicsContent = followableTopicsRemote.isNotEmpty()

                    // YOUR_TOPICS skips the network search when nothing is followed or remote
                    // topic content is already loaded; otherwise it falls through to the asset
                    // search.
                    if(moduleType== PersonalizeModuleType.YOUR_TOPICS && (zeroTopics || remoteTopicsContent)) {
                        if (zeroTopics) {
                            // Show suggested topics
                            contents.clear()
                            // A single empty placeholder article paired with item type 3 stands
                            // for the suggested-topics row, and passing true keeps
                            // updateViewContents from hiding it.
                            contents.add(ArticleImpl())
                            itemTypes.add(3)
                            updateViewContents(true)
                        }
                        else if(remoteTopicsContent){
                            // Reuses topic content already fetched elsewhere, still passing it
                            // through setContent filtering.
                            setContent(followableTopicsRemote.toTypedArray())
                        }
                    }
                    else {
                        val listener = PersonalizeContentRetrievalListener(this)
                        val siteCode = getDefaultSiteCode()
                        loadAssetSearch(isProduction = ApiEnvironmentManager.isProduction(context),
                                siteCode = siteCode,
                                assetSearchTemplate = searchTemplate,
                                searchParameters = searchParameters,
                                cachePolicy = cachePolicy,
                                listener = listener)
                    }
                }
                // No custom search specified, just use most popular
                else {
                    val siteCode = getDefaultSiteCode()

                    if (contentType == ContentType.VIDEO) {
                        val listener = PersonalizeContentRetrievalListener(this)
                        val isProduction = ApiEnvironmentManager.isProduction(context)

                        // Recent video is searched directly: up to 20 assets no older than two
                        // days for the resolved site code.
                        val sites = listOf(determineSiteCode(siteCode))
                        val ctype = listOf(contentType.canonicalName)
                        val searchParams = SearchParameters(
                            siteCodes = sites,
                            contentTypes = ctype,
                            pageSize = 20,
                            age = "2d"
                        )
                        loadAssetSearch(isProduction = isProduction,
                            siteCode = siteCode,
                            assetSearchTemplate = "asset_by_ssts",
                            searchParameters = searchParams,
                            cachePolicy = cachePolicy,
                            listener = listener)
                    }
                    else {
                        val listener = PersonalizeContentFeedRetrievalListener(this)
                        // Cache policy is fixed to PREFER_FRESH here, so the refresh flag does not
                        // affect this path.
                        loadMostPopular(ApiEnvironmentManager.isProduction(context),
                            listener = listener,
                            cache = ContentRetriever.CachePolicy.PREFER_FRESH,
                            maxCacheAgeInMilliseconds = TimeUnit.MINUTES.toMillis(5),
                            siteCode = siteCode,
                            personalizedModuleSearchParams(siteCode, contentType))
                    }
                }
            }
        }



    }

    // Content listeners
    private class PersonalizeContentRetrievalListener(module: PersonalizeModule): ContentRetrievalListener<Array<Content>> {
        /**
         * The weak reference lets a pending request outlive a discarded module; if the module has
         * been collected the response is dropped.
         */
        private val ref = WeakReference(module)
        override fun onError(e: Exception) {
            ref.get()?.onError()
        }
        override fun onResponse(data: Array<Content>) {
            ref.get()?.setContent(data)
        }
    }

    class PersonalizeContentListRetrievalListener(module: PersonalizeModule): ContentRetrievalListener<List<Content>> {
        private val ref = WeakReference(module)
        override fun onError(e: Exception) {
            ref.get()?.onError()
        }
        override fun onResponse(data: List<Content>) {
            ref.get()?.setContent(data.toTypedArray())
        }
    }

    private class PersonalizeContentFeedRetrievalListener(val module: PersonalizeModule): ContentRetrievalListener<ContentFeed> {
        private val ref = WeakReference(module)
        override fun onError(e: Exception) {
            ref.get()?.onError()
        }
        override fun onResponse(data: ContentFeed) {
            ref.get()?.setContent(data.contents.toTypedArray())
        }
    }

    private fun updateViewContents(showSuggestedTopics: Boolean = false) {
        personalizeView?.let { personalizeView ->
            if (contents.isEmpty() && showSuggestedTopics.not()) {
                if (!shimmer) {
                    hideLayout()
                }
            }
            else {
                // Restores the height that hideLayout set to zero.
                personalizeView.layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                val url = config.sectionLink
                val viewAllFront = config.viewAllFront
                personalizeView.showContents(contents, itemTypes, topic= topic, isFront = true, numberedCards = config.numberedCards, sectionLink = url, viewAllFront)
                if (topic!=null) {
                    // The topic name is appended after the configured title, e.g. "More on" and
                    // topic "Sports" give "More on Sports".
                    personalizeView.setTitle("$title ${topic!!.displayName}")
                }
                else {
                    personalizeView.setTitle(title)
                }
                followableTopicsConfig?.let {
                    personalizeView.setFollowableTopic(it)
                }
                personalizeView.requestLayout()
            }
        }
    }

    // Hides the view
    private fun hideLayout() {
        personalizeView?.let { personalizeView ->
            personalizeView.setTitle("")
            // Collapses the view to zero height without removing it from its parent, so a later
            // load can show it again.
            personalizeView.layoutParams.height = 0
            personalizeView.requestLayout()
        }
    }

    // Filters and updates content list
    private fun setContent(data: Array<Content>) {
        // POPULAR_CONTENT skips ids shown for the same content type on the previous front,
        // YOUR_TOPICS skips previously shown topic ids, and all other types exclude nothing from
        // the previous front.
        val excludeIds = when (moduleType) {
            PersonalizeModuleType.POPULAR_CONTENT -> incomingExcludeIds[contentType] ?: emptySet()
            PersonalizeModuleType.YOUR_TOPICS -> incomingTopicsExcludeIds
            else -> emptySet()
        }

        // itemTypes is not cleared here; callers that reload empty it first.
        contents.clear()
        for (c in data) {
            // Items already in the feed, already viewed or excluded are skipped. For example, with
            // 8 results of which 2 are in the feed and 1 is viewed, the first 5 remaining are kept
            // and the loop stops.
            if (c.id !in feedContentIds && !RealmDb.isViewed(c.id) && c.id !in excludeIds) {
                contents.add(c)
                // Each kept item gets type 0, so itemTypes stays one-to-one with contents plus at
                // most one trailing footer type.
                itemTypes.add(0)
                when (moduleType) {
                    PersonalizeModuleType.YOUR_TOPICS -> outgoingTopicsExcludeIds.add(c.id)
                    else -> {}
                }
                if (contents.size == maxContent) break
            }
        }

        if (contents.isNotEmpty()) {
            // Only the first matching case adds a trailing item type; a module with a topic never
            // records popular exclusions.
            when {
                topic != null -> itemTypes.add(1)

                searchTemplate == "asset_recent_by_site" -> itemTypes.add(2)

                moduleType == PersonalizeModuleType.POPULAR_CONTENT -> {
                    // Replaces any ids recorded earlier for this content type on the current
                    // front.
                    outgoingExcludeIds[contentType] = contents.map { it.id }.toSet()
                    itemTypes.add(4)
                }

            }

            // Randomize unless numbered
            if (!numberedCards)
                // Only contents is shuffled; since every content position has item type 0, the
                // pairing with itemTypes stays valid.
                contents.shuffle()

            updateViewContents()
        }
        else {
            contents.clear()
            hideLayout()
        }
    }

    private fun onError() {
        // A failed reload keeps previously shown content; the module hides only when it has
        // nothing to show.
        if (contents.isEmpty()) {
            hideLayout()
        }
    }

    /**
     * Only stored here; it reaches the view on the next updateViewContents call, so setting it
     * after content is drawn has no visible effect until a redraw.
     */
    fun setFollowableTopicsConfig(followableTopicsConfig: FollowableTopicConfig) {
        this.followableTopicsConfig = followableTopicsConfig
    }
}
