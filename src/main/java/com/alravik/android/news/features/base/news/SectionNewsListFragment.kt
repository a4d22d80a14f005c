package com.alravik.android.news.features.base.news

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.R
import com.alravik.android.news.features.base.ActivityShare
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.view.FrontSwipeRefreshLayout
import com.alravik.android.news.features.base.view.LocalPromoView
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.ChannelSuggestUtil
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.ui.SuggestSnackbar
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterUseCase
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterViewModel
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.news.features.manage_publications.PublicationsView
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.news.features.video.ActivityVideo
import com.alravik.android.weather.utils.IWeatherUrlProducer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.alravik.android.content.news.articles.entities.SectionType

/**
 * A section's front: the fronts' host. It loads the front of its nav module (the `tag` argument,
 * else the shell's current module) with the secondary feeds its front config names, and shows it
 * through the phone or tablet adapter, whose view model turns the feeds into the front's rows;
 * pulling down loads it again, fresh. It opens what the rows report: stories, galleries, videos,
 * sections and the topics screens, and the local promo card's publication list.
 */
@AndroidEntryPoint
open class SectionNewsListFragment : Hilt_SectionNewsListFragment(), AdUtility.ParamountAdRequestListener, AdUtility.AdInteractionListener, IconStatusUpdateRegistrationListener,
    FrontUtilities.EmailSubmissionListener {

    @Inject
    lateinit var weatherUrlProducer: IWeatherUrlProducer

    @Inject
    lateinit var preferencesRepository: IPreferencesRepository

    /**
     * Set in onViewCreated; while it is null, load does nothing.
     */
    var navModule: NavModule? = null
        private set

    /** The loaded front with its secondary feeds; null until the first load ends. */
    var contentLoader: NavModuleContentLoader? = null
        private set

    /** The front's adapter, with the view model of its rows; null until the first load ends. */
    var adapter: SectionNewsListAdapter? = null
        private set

    private var refreshLayout: FrontSwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Save icons registered by the rows; all of them redraw after a save or unsave, and the list
     * is emptied with the view.
     */
    private val savedIcons = mutableListOf<SavedArticleIcon>()

    /** What a front's rows report besides the story cards'. */
    interface SectionNewsListClickListener : NewsListFragment.NewsListClickListener {
        fun onViewAllClicked(navModule: NavModule)
        /** A story card of the front's [sectionType] block (null for the front's own stories). */
        override fun onContentClicked(content: Content, view: View?, position: Int, sectionType: SectionType?) = onContentClicked(content, view, position)
        fun onCaughtUpViewClicked()
        fun onViewAllTopicsClicked()
        fun onManageTopicsClicked()
        /** A card of the day-in-pictures strip, at [position] in it. */
        fun onDayGalleryClicked(content: Content, position: Int)
    }

    /** What the activity hosting a front does for it. */
    interface SectionNewsListFragmentInteractionListener {
        fun onSearchIconClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.section_news_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tag = arguments?.let { SectionNewsListFragmentArgs.fromBundle(it).tag }
        val navigation = NewsContent.getNavigation(requireContext(), R.raw.nav_config)
        // The `tag` argument names the module; without it, or when the nav config has no such
        // module, the shell's current module is used.
        navModule = tag?.let { navigation.getModuleByName(it) } ?: ActivityNavigation.getCurrentModule()
        recyclerView = view.findViewById<RecyclerView>(R.id.section_news_list_rv).apply {
            // the rows span the list's width
            layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun generateDefaultLayoutParams() =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        refreshLayout = view.findViewById<FrontSwipeRefreshLayout>(R.id.section_news_list_refresh).apply {
            // Pull to refresh reloads with the REFRESH policy; the first load below uses
            // PREFER_FRESH.
            setOnRefreshListener { load(true) }
        }
        load(false)
    }

    /**
     * Back on the front: the weather card shows the reader's location again (it may have changed); after reading,
     * the channel-suggest prompt, when the section read last earns its channel.
     */
    override fun onResume() {
        super.onResume()
        // Does nothing before the first load has built an adapter.
        adapter?.refreshWeather()
        // Shows nothing when no prompt is due.
        ChannelSuggestUtil.showPrompt(ChannelSuggestUtil.createRequest(requireContext()))
            ?.let { SuggestSnackbar.make(requireActivity().findViewById(android.R.id.content), it).show() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        refreshLayout = null
        // Dropped with the view; the next load builds a new adapter.
        adapter = null
        savedIcons.clear()
    }

    /** Loads the front (fresh when [refresh]) and shows it. */
    fun load(refresh: Boolean) {
        val module = navModule ?: return
        val activity = activity ?: return
        // The front config is picked by the device's column count and the module's name, and may
        // be null.
        val frontConfig = ApplicationConfiguration.getAppConfig(activity)
            .getFrontConfigsByColumnCount(FrontUtilities.getNumberOfFrontColumns(activity))[module.name]
        val policy = if (refresh) ContentRetriever.CachePolicy.REFRESH else ContentRetriever.CachePolicy.PREFER_FRESH
        NavModuleContentLoader.create(activity, module, frontConfig)
            .load(ApiEnvironmentManager.isProduction(activity), policy, object : ContentRetrievalListener<NavModuleContentLoader> {
                override fun onResponse(data: NavModuleContentLoader) {
                    // The view went away while the load was out; the result is dropped and
                    // contentLoader keeps the previous front.
                    if (view == null) return
                    contentLoader = data
                    refreshLayout?.isRefreshing = false
                    showFront(data)
                }

                override fun onError(e: Exception) {
                    // On error the spinner stops and the front already shown stays.
                    refreshLayout?.isRefreshing = false
                }
            })
    }

    /**
     * Shows the loaded front: its adapter builds the front's view model (the tablet one, in
     * groupings, on tablets; the phone one elsewhere) and shows its rows; the adapter's load-more
     * row adds the next stories as the reader reaches the end.
     */
    protected open fun showFront(loader: NavModuleContentLoader) {
        val activity = activity ?: return
        // Tablets get the grouping adapter; everything else gets the phone adapter.
        val adapter = if (resources.getBoolean(R.bool.isTablet)) {
            TabletSectionNewsListAdapter(activity, loader.mainFeed, loader.navModule, loader, sectionNewsListClickListener,
                this, this, this, this, preferencesRepository, weatherUrlProducer)
        } else {
            PhoneSectionNewsListAdapter(activity, loader.mainFeed, loader.navModule, loader, sectionNewsListClickListener,
                this, this, this, this, preferencesRepository, weatherUrlProducer)
        }
        this.adapter = adapter
        recyclerView?.adapter = adapter
        // the phone front's newsletter cards join its rows once their details are loaded
        NewsLetterUseCase.configsLiveData.removeObservers(viewLifecycleOwner)
        // Only the phone adapter takes newsletter cards; null configs are ignored.
        NewsLetterUseCase.configsLiveData.observe(viewLifecycleOwner) { if (it != null) (adapter as? PhoneSectionNewsListAdapter)?.newsLetterConfigsLoaded() }
    }

    /** Opens what the front's rows report: stories, galleries, videos, sections and the topics screens. */
    val sectionNewsListClickListener: SectionNewsListClickListener = FrontClickListener()

    inner class FrontClickListener : SectionNewsListClickListener, LocalPromoView.LocalPromoViewClickListener {
        override fun onContentClicked(content: Content, view: View?, position: Int) {
            val context = this@SectionNewsListFragment.context ?: return
            // Content of any other type is not opened.
            when (content) {
                is AssetGallery -> context.startActivity(galleryIntent(content))
                is Video -> context.startActivity(ActivityVideo.getLaunchIntent(context, content))
                is Article -> context.startActivity(ActivityStandaloneNews.getFrontArticleLaunchIntent(context, content.id,
                    ArrayList(contentLoader?.mainFeed?.contents.orEmpty().map { it.id })))
            }
        }

        override fun onSaveClicked(content: Content, view: View?) {
            val context = this@SectionNewsListFragment.context ?: return
            // a signed-out reader signs in first, as at the article's save button
            if (!SubscriptionManager.isLoggedIn(context)) return SubscriptionManager.launchLogin(context)
            if (SavedContent.containsKey(content.id)) SavedContent.remove(content.id) else SavedContent.put(content.id)
            // Every registered icon redraws, since the same story may show in more than one row.
            savedIcons.forEach { it.updateImage() }
        }

        override fun onShareClicked(content: Content, view: View?) {
            val context = this@SectionNewsListFragment.context ?: return
            context.startActivity(Intent(context, ActivityShare::class.java)
                .putExtra(Intent.EXTRA_SUBJECT, content.headline)
                .putExtra(Intent.EXTRA_TEXT, content.url))
        }

        /** A long press opens the story as a tap does. */
        override fun onLongClicked(content: Content, view: View?, position: Int) = onContentClicked(content, view, position)

        override fun onViewAllClicked(navModule: NavModule) {
            (this@SectionNewsListFragment.activity as? ActivityNavigation)?.navigateToSection(navModule, true)
        }

        /** The caught-up card: back to the top of the front. */
        override fun onCaughtUpViewClicked() {
            recyclerView?.scrollToPosition(0)
        }

        override fun onViewAllTopicsClicked() {
            val context = this@SectionNewsListFragment.context ?: return
            // An empty name is passed when the front has no module.
            context.startActivity(ActivitySuggestedTopics.getLaunchIntent(context, FrontUtilities.getNumberOfFrontColumns(this@SectionNewsListFragment.activity), navModule?.name ?: ""))
        }

        override fun onManageTopicsClicked() {
            val context = this@SectionNewsListFragment.context ?: return
            context.startActivity(Intent(context, ManageFollowTopicsActivity::class.java))
        }

        override fun onDayGalleryClicked(content: Content, position: Int) {
            // Only galleries open from the strip; anything else is ignored.
            val gallery = content as? AssetGallery ?: return
            startActivity(galleryIntent(gallery))
        }

        /** The local promo card: closed, it leaves the front; choosing publications shows their stories on it. */
        override fun onCloseButtonClicked(v: View) {
            adapter?.removeLocalPromo()
        }

        // Once publications are chosen, the front reloads fresh to show their stories.
        override fun onChoosePublicationsClicked(v: View) = PublicationsView.show(v.context) { load(true) }
    }

    /**
     * Tablets open the paged gallery; phones open the vertical one.
     */
    private fun galleryIntent(gallery: AssetGallery): Intent =
        if (resources.getBoolean(R.bool.isTablet)) ActivityGallery.getLaunchIntent(requireContext(), gallery, null)
        else ActivityVerticalGallery.createSavedGalleryIntent(requireContext(), gallery)

    override fun registerForIconStatusUpdate(icon: SavedArticleIcon) {
        savedIcons.add(icon)
    }

    /**
     * A paramount ad shows with the paramount frame, any other ad shows as standard, and a missing
     * or collapsed ad takes no room.
     */
    override fun onParamountAdRetrieved(adCount: Int) = paramountState(adCount, ParamountLayout.ParamountMode.PARAMOUNT)

    override fun onNonParamountAdRetrieved(adCount: Int) = paramountState(adCount, ParamountLayout.ParamountMode.STANDARD)

    override fun onAdNotRetrieved(adCount: Int) = paramountState(adCount, ParamountLayout.ParamountMode.COLLAPSE)

    override fun collapseAd(adCount: Int) = paramountState(adCount, ParamountLayout.ParamountMode.COLLAPSE)

    /** Remembers how the slot's ad shows, so a rebuilt front shows it the same way, and shows it so. */
    protected open fun paramountState(adCount: Int, mode: ParamountLayout.ParamountMode) {
        // Kept in the shared tracker by ad count, so it outlives this adapter.
        SectionNewsListPresenter.ParamountTracker.setParamountState(adCount, mode)
        adapter?.updateParamountAd(mode, adCount)
    }

    /** The email sign-up row: signs the address up to the first newsletter this front offers today. */
    override fun onEmailSubmitted(email: String) {
        val context = context ?: return
        // Without a context, a module or a newsletter for this front, nothing is sent.
        val config = NewsLetterUseCase.insert(context, navModule?.name ?: return)?.firstOrNull() ?: return
        val newsLetter = NewsLetterViewModel(context, config)
        newsLetter.subscribe(email, context, object : ContentRetrievalListener<NewsletterPublicationResponse> {
            // The status is saved only when the sign-up succeeds; errors are dropped.
            override fun onResponse(data: NewsletterPublicationResponse) = newsLetter.saveStatus(context)
            override fun onError(e: Exception) {}
        })
    }

    /**
     * These sets are static, so they pass from one front to the next and are shared by every front
     * in the process.
     */
    companion object {
        /** Story ids the previous front showed in its local and your-sections modules; this front leaves them out. */
        @JvmStatic
        var incomingExcludeIds: MutableSet<String> = mutableSetOf()

        /** Story ids this front shows in those modules, for the next front. */
        @JvmStatic
        var outgoingExcludeIds: MutableSet<String> = mutableSetOf()
    }
}
