package com.alravik.android.configuration

import android.content.Context

import com.alravik.android.configuration.entities.AdConfiguration
import com.alravik.android.configuration.entities.AdFreePromptConfig
import com.alravik.android.configuration.entities.AlertTag
import com.alravik.android.configuration.entities.AppReviewConfig
import com.alravik.android.configuration.entities.AutoFragmentConfig
import com.alravik.android.configuration.entities.ChannelSuggestConfig
import com.alravik.android.configuration.entities.ContentApiFeatures
import com.alravik.android.configuration.entities.ContinuousLoadMoreConfig
import com.alravik.android.configuration.entities.CriteoConfig
import com.alravik.android.configuration.entities.EnhancedFeedbackConfig
import com.alravik.android.configuration.entities.Environment
import com.alravik.android.configuration.entities.FeedRecAiConfig
import com.alravik.android.configuration.entities.FireflyConfig
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.configuration.entities.ForceUpgradeConfig
import com.alravik.android.configuration.entities.FrontAutoRefreshConfig
import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.configuration.entities.ListicleConfig
import com.alravik.android.configuration.entities.LiveCoverage
import com.alravik.android.configuration.entities.LocalContentMatchConfig
import com.alravik.android.configuration.entities.Location
import com.alravik.android.configuration.entities.MoreLikeThisRecAIConfig
import com.alravik.android.configuration.entities.NewsSegment
import com.alravik.android.configuration.entities.PersonalizedModuleConfig
import com.alravik.android.configuration.entities.PremiumContinuousLoadMoreConfig
import com.alravik.android.configuration.entities.PuzzlesTabConfig
import com.alravik.android.configuration.entities.SearchConfig
import com.alravik.android.configuration.entities.SignInPromptConfig
import com.alravik.android.configuration.entities.SuggestedTopicsConfig
import com.alravik.android.configuration.entities.TaboolaFrontsConfig
import com.alravik.android.configuration.entities.MelsadexConfig
import com.alravik.android.configuration.impl.DefaultHomeOption
import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.configuration.impl.StoryHighlightsConfig
import com.alravik.android.content.news.articles.entities.Classification
import com.alravik.android.news.entities.ArticlePlusConfig

/**
 * Configuration data for the app.
 */
interface IApplicationConfiguration {

    /** The document service URL pattern. */
    val contentApiUrlPattern: String

    /**
     * These are suffixes only. This interface holds no weather base URL, so whatever they are
     * joined to comes from elsewhere.
     */
    val weatherApiUrlSuffix: String
    val weatherSearchApiUrlSuffix: String

    /** Configuration for Firefly. */
    val fireFlyConfig: FireflyConfig

    /**
     * fireFlyConfig is non-nullable, so whether Firefly is set up has to be read from this flag
     * rather than from a null check.
     */
    val isFireflyConfigured: Boolean

    /** Time period, in minutes, between attempts to refresh the application configuration from the source. */
    val appConfigRefreshTimeInMin: Int

    /** The service URL for talking to the User Services API. */
    val userServiceUrlPattern: String

    /** The document URL for the Property's website. */
    val website: String

    /** Gets a document's URL for the given document ID. */
    fun getDocumentUrl(id: String): String

    val brandedContentColor: String

    val contentApiFeatures: ContentApiFeatures

    /** The name of the news publication this configuration represents. */
    val publicationName: String

    /** The base site code of this configuration. */
    val siteCode: String

    /** If true, search will include additional site codes in searchSiteCodes. */
    fun includeAdditionalSiteCodes(): Boolean

    /** The available environments for the configuration. */
    val environments: Map<Environment.EnvironmentType, Environment>

    /** Description of the environment settings. */
    fun getEnvironment(type: Environment.EnvironmentType): Environment

    /** The list of followable topic configs. */
    val followableTopicConfigs: List<FollowableTopicConfig>

    /** Gets a followable topics config object by the front id. */
    fun getFollowableTopicsConfigById(frontId: String): FollowableTopicConfig

    /** The id of follow-able topics. */
    val followableTopicsUaid: String

    /** How many articles to display before we prompt the user to follow the topics they've been reading. */
    val articlesBeforeFollowTopicPrompt : Int

    /** How many topic modules we should skip before inserting a follow topic prompt. */
    val followTopicsAdInterval: Int

    /** How many follow topic results to display. */
    val numFollowTopicResultsToDisplay: Int

    /** Number of recent sections to remember. */
    val numRecentSectionsToRemember: Int

    /** List of segment priorities */
    val segmentPriority: List<NewsSegment>

    /** Whether user profile sync is enabled. */
    val gupSyncEnabled: Boolean

    /** The id of the user profile buckets. */
    val gupBucketsUaid: String

    /** The list of news letter configuration data. */
    val newsLetterConfigs: List<NewsLetterConfig>

    /**
     * This sits alongside newsLetterConfigs and the business unit code as the shared newsletter
     * settings for this publication.
     */
    val newsLetterListCode: String

    val newsletterBusinessUnitCode: String

    val newsletterWebLandingPageUrl: String

    val listicleConfig: ListicleConfig

    /**
     * Map lookups return null for keys that are not configured, so callers must handle a missing
     * template.
     */
    val targetingTemplates: Map<String, String>
    val contributorPhotoEnabled: Boolean

    val puzzlesTabConfig: PuzzlesTabConfig

    val appReviewConfig: AppReviewConfig

    val isFeaturedTopicTabEnabled: Boolean

    /** Returns the Live Coverage Configuration object */
    val liveCoverage: LiveCoverage

    /** Returns how many articles until we check if the user has followed a topic */
    val checkTopicsContentPeriod: Int

    /** Returns the session period for the topics coach mark */
    val sessionPeriodForTopicsCoachMark: Int

    /** Returns a boolean indicating if follow topic module will be enabled */
    val isFollowTopicsEnabled: Boolean

    /** Returns the list of home screen options */
    val homeScreenOptions: List<DefaultHomeOption>

    val homeScreenShortcutsEnabled: Boolean

    val isEnhancedUserFeedbackEnabled: Boolean
    val enhancedFeedbackConfig: EnhancedFeedbackConfig

    val isTopicsFrontEnabledOnTablet: Boolean
    val isTopicsFrontEnabledOnPhone: Boolean
    val isFeaturedTopicArticleModuleEnabled: Boolean
    val featuredTopicArticleModuleSize: Int

    val isPopularFrontEnabled: Boolean
    val isPopularFrontEnabledOnTablet: Boolean
    val isPopularFrontEnabledOnPhone: Boolean
    val popularContentSolrQuery: String

    val isForYouFrontEnabled: Boolean
    /** Returns the url of the OneTrust script. */
    val oneTrustJsUrl: String

    /** Tells whether the app uses Atoms styling */
    val isAtomsEnabled: Boolean

    /**
     * The answer depends on the layout's column count, so phone and tablet layouts can differ. Ask
     * with the count of the layout being shown.
     */
    fun isCaughtUpConfigured(columnCount: Int): Boolean

    /** Returns a boolean indicating if feature will be enabled */
    val isBreakingNewsAlertHatEnabled: Boolean
    val isTopStoriesAlertHatEnabled: Boolean
    val isSportsAlertHatEnabled: Boolean
    val isMoneyAlertHatEnabled: Boolean
    val isTechAlertHatEnabled: Boolean
    val isEntertainmentAlertHatEnabled: Boolean
    val isForSubscribersHatEnabled: Boolean

    val isNightModeEnabled: Boolean

    /**
     * Alert Tags config, keyed by tag
     */
    val alertTags: Map<String, AlertTag>

    /**
     * The value is a Long in milliseconds, so convert it before comparing with values in seconds
     * or minutes.
     */
    fun getautoNavUserHomeInactivityPeriodInMillis(): Long

    val isHideAdsEnabled: Boolean

    val isAdFreeEnabled: Boolean

    val isHideLocalSectionEnabled: Boolean

    val isOpinionLabelingEnabled: Boolean

    val opinionLabMarketName: String

    /**
     * The documentation of includeAdditionalSiteCodes says search uses these codes only when that
     * method returns true.
     */
    val searchSiteCodes: List<String>

    val searchConfig: SearchConfig

    val adConfiguration: AdConfiguration

    /**
     * This needs a Context, so the scheme is resolved at call time rather than stored in the
     * configuration.
     */
    fun getDeepLinkCustomScheme(context: Context): String

    val premiumRecirculationModuleEnabled: Boolean

    val relatedArticlesEnabled: Boolean

    fun isReviewedButtonsEnabled(): Boolean

    /**
     * The result is keyed by String and differs by column count. A key present for one count may
     * be absent for another, and a lookup on the Map then returns null.
     */
    fun getFrontConfigsByColumnCount(columnCount: Int): Map<String, FrontConfig>

    val twitterHandle: String

    val tosUrl: String

    val faqUrl: String

    val adChoicesUrl: String

    val moreLikeThisRecAIConfig: MoreLikeThisRecAIConfig

    /**
     * An unknown key gives null from the Map, so a missing token is not an empty string.
     */
    val adjustTokens: Map<String, String>

    /**
     * This depends on a Context as well as on configuration data, so the result can vary with the
     * running app, not only with the loaded config.
     */
    fun isAdjustEnabled(context: Context): Boolean

    /**
     * This is nullable, and null means there is no Criteo configuration. Callers must handle that
     * before use.
     */
    val criteoConfig: CriteoConfig?

    val isWirelessRegistryEnabled: Boolean

    val isBcTileEnabled: Boolean
    val isOneTrustEnabled: Boolean
    val isParselyEnabled: Boolean
    val isEventShareEnabled: Boolean
    val isIdentifyViewedContentEnabled: Boolean

    /**
     * Both Taboola checks take a Context, so they cannot be answered from configuration fields
     * alone.
     */
    fun isTaboolaArticleRecommendationsEnabled(context: Context): Boolean
    fun isTaboolaVideoRecommendationsEnabled(context: Context): Boolean

    /** Configuration for the Recommendations AI feed. */
    val feedRecAiConfig: FeedRecAiConfig
    val recAiBaseUrl: String

    val isMParticleenabled: Boolean

    val localContentRadius: Int
    val maxLocalContentRadius: Int

    val localContentMatchConfig: LocalContentMatchConfig

    val isInlineGalleryEnabled: Boolean
    val articlePlusConfig: ArticlePlusConfig

    val isSavedFrontEnabledOnTablet: Boolean

    val isSavedFrontEnabledOnPhone: Boolean

    val suggestedTopicsConfig: SuggestedTopicsConfig

    val autoFragmentConfig: AutoFragmentConfig

    /** Returns the continuous load more config */
    val continuousLoadMoreConfig: ContinuousLoadMoreConfig

    val premiumContinuousLoadMoreConfig: PremiumContinuousLoadMoreConfig

    val personalizedModuleConfigs: List<PersonalizedModuleConfig>

    /**
     * This is nullable, so the feature may be absent and callers must not assume a value.
     */
    val channelSuggestConfig: ChannelSuggestConfig?

    val taboolaFrontsConfig: TaboolaFrontsConfig?

    val allowViewCommentsUnregistered: Boolean

    val commentSite: String

    val frontAutoRefreshConfig: FrontAutoRefreshConfig

    val forceUpdateConfig: ForceUpgradeConfig

    /**
     * This is nullable like the other optional configs, and null is how an absent prompt
     * configuration shows.
     */
    val adFreePromptConfig: AdFreePromptConfig?

    val defaultPublicationsLimit: Int

    /**
     * This is expected to pair with defaultPublicationsLimit as the larger of the two limits.
     * Nothing here enforces that ordering.
     */
    val expandedPublicationsLimit: Int

    val isHearStoryEnabled: Boolean

    val isHearStoryPremiumOnlyEnabled: Boolean

    val isSubscribeMenuButtonEnabled: Boolean

    val storyHighlightsConfig: StoryHighlightsConfig

    val melsadexConfig: MelsadexConfig

    val locations: List<Location>

    val isGoogleAnalyticsEnabled: Boolean

    val mparticleInProduction: Boolean

    val signInPromptConfig: SignInPromptConfig

    val purchaseableSku: String
    /**
     * This is Context-dependent like the other runtime checks, so do not cache the result as if it
     * were plain config.
     */
    fun isKruxEnabled(context: Context): Boolean

    val nextVideoRoadblockDuration: Int

    /**
     * These are Classification values from content articles, checked against article
     * classifications. An empty list blocks none.
     */
    val taboolaSstsBlocklist: List<Classification>

    /**
     * This always returns a String. Compare it with getSavedRegistrationTooltipText, which may
     * return null.
     */
    fun getTopicRegistrationTooltipText(context: Context): String
    
    /**
     * The return type is nullable, so a null result must be handled, for example by showing no
     * tooltip.
     */
    fun getSavedRegistrationTooltipText(context: Context): String?

}
