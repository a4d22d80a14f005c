package com.alravik.android.news.features.base.front

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import com.alravik.android.news.features.base.view.LocalPromoView
import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.configuration.entities.FrontModuleConfig
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository
import java.util.LinkedList
import java.util.Queue
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the fronts decide from their nav module and the device: which front a module is, and how
 * many columns a front has.
 */
object FrontUtilities {

    /** The nav module name of the personalized For You front. */
    const val FOR_YOU_FRONT_NAME = "for-you"

    /** The nav module name of the local front. */
    const val LOCAL_FRONT_NAME = "local"

    /**
     * Lets code that is not injected fetch the repository from Hilt's singleton component.
     */
    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PreferencesManagerEntryPoint {
        /** The reader's local publications, as the app's singleton component holds them. */
        fun getPublicationRepository(): IPublicationRepository
    }

    /** Told of the email a reader entered in a front's email sign-up row. */
    interface EmailSubmissionListener {
        fun onEmailSubmitted(email: String)
    }

    @JvmStatic
    fun isForYouFront(navModule: NavModule?): Boolean = navModule?.name == FOR_YOU_FRONT_NAME

    @JvmStatic
    fun isPopularFront(navModule: NavModule?): Boolean = navModule?.navigationType == NavModule.NavType.POPULAR

    @JvmStatic
    fun isLocalFront(navModule: NavModule?): Boolean = navModule?.name == LOCAL_FRONT_NAME

    /** One column on phones; on tablets two in portrait and three in landscape. */
    @JvmStatic
    fun getNumberOfFrontColumns(activity: Activity?): Int {
        // With no activity, one column.
        val resources = activity?.resources ?: return 1
        if (!resources.getBoolean(R.bool.isTablet)) return 1
        return if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) 3 else 2
    }

    /** What a front's local module shows. */
    enum class LocalSectionState {
        /** No local publications to choose from: no module. */
        NONE,
        /** None chosen yet: the card that asks the reader to choose. */
        PROMO,
        /** The chosen publication's stories. */
        LOCAL,
        /** They did not load. */
        ERROR
    }

    /** What a front's your-sections module shows. */
    enum class YourSectionState {
        /** No sections chosen: the call to choose some. */
        PROMO,
        /** The chosen sections' stories. */
        SELECTIONS
    }

    /**
     * The local module's state from the publications there are and the reader's choice; with a
     * [loader], whether the chosen publication's stories came.
     */
    @JvmStatic
    fun getLocalSectionState(context: Context, loader: NavModuleContentLoader?): LocalSectionState {
        // The order matters. With no local publications the state is NONE even if a site code is
        // stored. Without a loader, a chosen site is assumed to load.
        if (LocalPropertiesConfiguration.getLocalPropsConfig(context).localProperties.isEmpty()) return LocalSectionState.NONE
        if (PreferencesManager.getPublicationSelectedSiteCode(context).isNullOrEmpty()) return LocalSectionState.PROMO
        if (loader == null) return LocalSectionState.LOCAL
        // A missing local feed and an empty one both count as ERROR.
        return if (loader.getSecondaryFeed(SectionType.LOCAL)?.contents.isNullOrEmpty()) LocalSectionState.ERROR else LocalSectionState.LOCAL
    }

    @JvmStatic
    fun getYourSectionState(context: Context, loader: NavModuleContentLoader?): YourSectionState =
        if (PreferencesManager.getSelectedSections(context).isEmpty()) YourSectionState.PROMO else YourSectionState.SELECTIONS

    /**
     * The front's stories in order, at most [contentLength] of them; the branded story is left to
     * its tile when the front has one.
     */
    @JvmStatic
    fun createContentQueue(contents: List<Content>?, contentLength: Int, context: Context, containsBrandedContentTile: Boolean): Queue<Content> {
        // Callers take stories off the head in front order.
        val queue = LinkedList<Content>()
        for (content in contents.orEmpty()) {
            // The limit is checked before skipping, so skipped branded stories do not count toward
            // it. A limit of 0 or less gives an empty queue.
            if (queue.size >= contentLength) break
            // Only Articles are checked for branding. Without a branded tile, branded stories stay
            // in the queue.
            if (containsBrandedContentTile && content is Article && Utils.isBrandedContent(content)) continue
            queue.add(content)
        }
        return queue
    }

    /** All of the front's stories in order; the branded story is left to its tile when the front has one. */
    @JvmStatic
    fun createContentQueue(contents: List<Content>?, context: Context, containsBrandedContentTile: Boolean): Queue<Content> =
        createContentQueue(contents, Int.MAX_VALUE, context, containsBrandedContentTile)

    /** Orders a front's modules by their configured position. */
    @JvmStatic
    fun sortByPosition(moduleConfigs: List<FrontModuleConfig>) {
        (moduleConfigs as? MutableList<FrontModuleConfig>)?.sortBy { it.position }
    }

    /** The configured position of the front's branded-content tile; -1 when it has none. */
    @JvmStatic
    fun getBrandedContentTilePosition(frontConfig: FrontConfig?): Int =
        frontConfig?.moduleConfigs?.firstOrNull { it.type == FrontElementType.BRANDED_CONTENT }?.position ?: -1

    /** Section fronts end with a footer; the For You and popular lists do not. */
    @JvmStatic
    fun isEligibleForFooter(navModule: NavModule?): Boolean =
        navModule?.navigationType == NavModule.NavType.FRONT && !isForYouFront(navModule)

    /** A story the newsroom emphasised shows as a gloss card where the front packages its content. */
    @JvmStatic
    fun isPromotedToGloss(frontConfig: FrontConfig?, content: Content, isTablet: Boolean): Boolean =
        (frontConfig?.isPackagedContentEnabled ?: true) && !isTablet && (content as? ContentImpl)?.isEmphasis == true

    /** The big story's banner row. */
    @JvmStatic
    fun getBigStoryTitleView(parent: ViewGroup): View = inflate(parent, R.layout.front_big_story_title)

    /** A front's header row ("Top Stories", "More Stories", a section block's title). */
    @JvmStatic
    fun getHeaderView(parent: ViewGroup): View = inflate(parent, R.layout.front_section_header)

    /** The local block's header, with its link to the local front. */
    @JvmStatic
    fun getSectionHeaderLocalView(parent: ViewGroup): View = inflate(parent, R.layout.front_section_header_local)

    /** The local promo card as a front shows it (the front card's texts). */
    @JvmStatic
    fun getLocalPromoView(context: Context): View = LocalPromoView(context).apply { replaceTextForFrontCard() }

    /** The local block's card for a feed that failed to load. */
    @JvmStatic
    fun getLocalErrorView(parent: ViewGroup): View = inflate(parent, R.layout.front_local_error)

    /** The local block's footer ("more local news"). */
    @JvmStatic
    fun getLocalFooterView(context: Context, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.front_local_footer, parent, false)

    /** The front's last row. */
    @JvmStatic
    fun getFooterView(context: Context): View =
        LayoutInflater.from(context).inflate(R.layout.front_footer, null).apply {
            // Inflated without a parent, so the layout's root params are lost. Full width is set
            // here instead.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    /** An oEmbed's web view. */
    @JvmStatic
    fun getOembedView(context: Context): View = WebView(context).apply {
        id = R.id.oembed_web_view
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** The email sign-up row: the address entered is handed to [emailSubmissionListener]. */
    @JvmStatic
    fun getNewsLetterView(context: Context, emailSubmissionListener: EmailSubmissionListener): View =
        LayoutInflater.from(context).inflate(R.layout.front_email_signup, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val email = findViewById<EditText>(R.id.front_email_signup_address)
            findViewById<View>(R.id.front_email_signup_submit).setOnClickListener {
                // Surrounding spaces are trimmed. A blank entry is never reported, and the address
                // is not otherwise checked.
                val address = email.text.toString().trim()
                if (address.isNotEmpty()) emailSubmissionListener.onEmailSubmitted(address)
            }
        }

    /**
     * The parent only supplies layout params. The caller adds the view itself.
     */
    private fun inflate(parent: ViewGroup, layout: Int): View = LayoutInflater.from(parent.context).inflate(layout, parent, false)
}
