/*
 * Holds the app-wide settings read from a configuration map and serves them to the rest of the app
 * through overridden getters. transform copies values from the map into fields of this same
 * instance and returns it. Most values come from a generalConfig block, and the rest from
 * top-level keys. A value whose key is absent keeps its field initializer, or whatever an earlier
 * call set, unless a step assigns an explicit default. Several getters also take a Context and
 * combine a stored flag with runtime state: consent status, subscription access, saved items and
 * followed topics. transform also writes static state in ConsentService and EEditionConfig, and
 * the deep-link scheme is read lazily from manifest meta-data and then cached.
 */
package com.alravik.android.news.features.configuration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alravik.android.ads.ConsentService;
import com.alravik.android.configuration.entities.AdFreePromptConfig;
import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.configuration.entities.AppReviewConfig;
import com.alravik.android.configuration.entities.AutoFragmentConfig;
import com.alravik.android.configuration.entities.ChannelSuggestConfig;
import com.alravik.android.configuration.entities.ContentApiFeatures;
import com.alravik.android.configuration.entities.ContinuousLoadMoreConfig;
import com.alravik.android.configuration.entities.CriteoConfig;
import com.alravik.android.configuration.entities.EnhancedFeedbackConfig;
import com.alravik.android.configuration.entities.Environment;
import com.alravik.android.configuration.entities.FeedRecAiConfig;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.entities.FollowableTopicConfig;
import com.alravik.android.configuration.entities.FrontAutoRefreshConfig;
import com.alravik.android.configuration.entities.FrontConfig;
import com.alravik.android.configuration.entities.ListicleConfig;
import com.alravik.android.configuration.entities.LiveCoverage;
import com.alravik.android.configuration.entities.LocalContentMatchConfig;
import com.alravik.android.configuration.entities.Location;
import com.alravik.android.configuration.entities.MoreLikeThisRecAIConfig;
import com.alravik.android.configuration.entities.NewsSegment;
import com.alravik.android.configuration.entities.PersonalizedModuleConfig;
import com.alravik.android.configuration.entities.PremiumContinuousLoadMoreConfig;
import com.alravik.android.configuration.entities.PuzzlesTabConfig;
import com.alravik.android.configuration.entities.PuzzlesTabConfigImpl;
import com.alravik.android.configuration.entities.SignInPromptConfig;
import com.alravik.android.configuration.entities.SuggestedTopicsConfig;
import com.alravik.android.configuration.entities.TaboolaFrontsConfig;
import com.alravik.android.configuration.entities.MelsadexConfig;
import com.alravik.android.configuration.impl.AdConfigurationImpl;
import com.alravik.android.configuration.impl.AdFreePromptConfigImpl;
import com.alravik.android.configuration.impl.AlertTagImpl;
import com.alravik.android.configuration.impl.AppReviewConfigImpl;
import com.alravik.android.configuration.impl.AutoFragmentConfigImpl;
import com.alravik.android.configuration.impl.ChannelSuggestConfigImpl;
import com.alravik.android.configuration.impl.ContentApiFeaturesImpl;
import com.alravik.android.configuration.impl.ContinuousLoadMoreConfigImpl;
import com.alravik.android.configuration.impl.DefaultHomeOption;
import com.alravik.android.configuration.impl.EEditionConfig;
import com.alravik.android.configuration.impl.EnhancedFeedbackConfigImpl;
import com.alravik.android.configuration.impl.EnvironmentImpl;
import com.alravik.android.configuration.impl.FeedRecAiConfigImpl;
import com.alravik.android.configuration.impl.FireflyConfigImpl;
import com.alravik.android.configuration.impl.FollowableTopicConfigImpl;
import com.alravik.android.configuration.impl.ForceUpgradeConfigImpl;
import com.alravik.android.configuration.impl.FrontAutoRefreshConfigImpl;
import com.alravik.android.configuration.impl.FrontModulesConfigsImpl;
import com.alravik.android.configuration.impl.ListicleConfigImpl;
import com.alravik.android.configuration.impl.LiveCoverageImpl;
import com.alravik.android.configuration.impl.LocalContentMatchConfigImpl;
import com.alravik.android.configuration.impl.LocationImpl;
import com.alravik.android.configuration.impl.MoreLikeThisRecAIConfigImpl;
import com.alravik.android.configuration.impl.NewsLetterConfig;
import com.alravik.android.configuration.impl.NewsSegmentImpl;
import com.alravik.android.configuration.impl.PersonalizedModuleConfigImpl;
import com.alravik.android.configuration.impl.PremiumContinuousLoadMoreConfigImpl;
import com.alravik.android.configuration.impl.SearchConfigImpl;
import com.alravik.android.configuration.impl.SignInPromptConfigImpl;
import com.alravik.android.configuration.impl.StoryHighlightsConfig;
import com.alravik.android.configuration.impl.SuggestedTopicsConfigImpl;
import com.alravik.android.configuration.impl.TaboolaFrontsConfigImpl;
import com.alravik.android.configuration.impl.MelsadexConfigImpl;
import com.alravik.android.content.Transformer;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.utils.prefs.PreferencesManager;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.entities.ArticlePlusConfig;
import com.alravik.android.news.features.saved.SavedContent;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.GeneralUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance is filled in place by transform and then read through the getters. Until transform
 * runs, each getter returns its field's initializer. For example, getNumRecentSectionsToRemember
 * returns 6, getLocations returns null and getHomeScreenOptions returns an empty list.
 */
public class ApplicationConfigurationImpl extends ApplicationConfiguration implements Transformer<Map<String,Object>,ApplicationConfigurationImpl>, Serializable {

    /**
     * 12 hours × 60 minutes = 720. getAppConfigRefreshTimeInMin falls back to this whenever the
     * stored refresh time is zero or negative.
     */
    private static final int TWELVE_HOURS_IN_MINUTES = 720;
    /**
     * Java serialization compares this value when reading a stream back, and a stream written
     * under a different UID fails with InvalidClassException. Keep it fixed for as long as
     * previously serialized instances must still load.
     */
    private static final long serialVersionUID = 8322045556311066815L;

    /**
     * Read from generalConfig.contentApiUrlPattern. When that entry is absent, transform
     * substitutes a built-in pattern that carries a %1$s positional format slot. The field stays
     * null only if the whole generalConfig block is missing.
     */
    private String contentApiUrlPattern;
    /**
     * Required whenever generalConfig is present: transform throws InvalidEntityException if it is
     * null. If the whole generalConfig block is missing, that check never runs and the field stays
     * null.
     */
    private String siteCode;
    private String weatherApiUrlSuffix;
    private String weatherSearchApiUrlSuffix;
    private String userServiceUrlPattern;
    private String popularContentSolrQuery;
    /**
     * These seven hat flags default to false and come from top-level keys of the map, not from
     * generalConfig. Each one is assigned only when its key exists, and the value must be a
     * Boolean.
     */
    private boolean breakingNewsAlertHatEnabled = false;
    private boolean topStoriesAlertHatEnabled = false;
    private boolean sportsAlertHatEnabled = false;
    private boolean entertainmentAlertHatEnabled = false;
    private boolean moneyAlertHatEnabled = false;
    private boolean techAlertHatEnabled = false;
    private boolean forSubscribersHatEnabled = false;
    private String brandedContentColor;
    private String purchaseableSku;
    /**
     * True only when transform found a firefly map. Callers can use it to tell a parsed
     * getFireFlyConfig apart from the placeholder that transform builds with registration
     * disabled.
     */
    private boolean fireflyConfigured;
    private boolean hideAdsEnabled;
    private boolean enhancedUserFeedbackEnabled;
    private boolean opinionLabelEnabled;
    private boolean relatedArticlesEnabled;
    private boolean premiumRecirculationModuleEnabled;
    /**
     * Null until transform runs. Afterwards it is always a list, which is empty when the map has
     * no locations key.
     */
    private List<Location> locations;
    /**
     * Null when the map has no environments block, which is why getEnvironment checks it before
     * looking anything up.
     */
    private Map<Environment.EnvironmentType, Environment> environments;
    private FireflyConfigImpl fireFlyConfig;
    private List<NewsLetterConfig> newsLettersConfigs;
    private ForceUpgradeConfigImpl forceUpdateConfig;
    private AppReviewConfigImpl appReviewConfig;
    private MelsadexConfig melsadexConfig;

    private SearchConfigImpl searchConfig;
    /**
     * The default of 6 is kept unless generalConfig contains numRecentSectionsToRemember. A key
     * present with a null value unboxes null and throws NullPointerException, which the
     * ClassCastException handler in transform does not convert.
     */
    private int numRecentSectionsToRemember = 6;
    private boolean homeScreenShortcutsEnabled;
    /**
     * Starts as an empty list so getHomeScreenOptions never returns null. transform replaces the
     * whole list only when the defaultHome key is present.
     */
    private List<DefaultHomeOption> defaultHomeOptions = new ArrayList<>();
    /**
     * Returns whether Reviewed label/buttons are enabled or not
     *
     * @return reviewedButtonsEnabled
     */
    @Override
    public boolean isReviewedButtonsEnabled() {
        // The backing field is declared further down and initialized to true. transform overrides
        // it only when generalConfig.reviewedButtonsEnabled is a non-null Boolean.
        return reviewedButtonsEnabled;
    }
    private boolean nightModeEnabled;
    /**
     * returns whether or not the night mode is enabled for the applcation.
     *
     * @return nightModeEnabled
     */
    @Override
    public boolean isNightModeEnabled() {
        // Defaults to false and is assigned only when generalConfig.nightModeEnabled is non-null.
        return this.nightModeEnabled;
    }
    /**
     * Never null after transform: a map without signInPrompt yields a default
     * SignInPromptConfigImpl.
     */
    private SignInPromptConfig signInPromptConfig;

    @Override
    public LiveCoverage getLiveCoverage() {
        // Non-null from construction, because the initializer below supplies a LiveCoverageImpl.
        // transform replaces it only when generalConfig.liveCoverage is present.
        return liveCoverage;
    }

    private LiveCoverage liveCoverage = new LiveCoverageImpl();
    @Override
    public ListicleConfig getListicleConfig() {
        // Works like getLiveCoverage: it holds a ListicleConfigImpl by default, replaced only by a
        // parsed generalConfig.listicle.
        return listicleConfig;
    }

    private ListicleConfig listicleConfig = new ListicleConfigImpl();

    /**
     * Returns {@link FollowableTopicConfig} for the given id
     *
     * @param id id of the front
     * @return FollowableTopicConfig config for front id
     */
    @Override
    public FollowableTopicConfig getFollowableTopicsConfigById(String id) {
        // Checks each top-level entry and then that entry's direct children before moving to the
        // next entry. So an id that matches an early entry's child wins over a later top-level
        // entry with the same front. Example: entries [A(front "news", topics [B(front
        // "sports")]), C(front "sports")] with id "sports" returns B. Only one nesting level is
        // searched, so grandchildren are never visited.
        for (FollowableTopicConfig followableTopic : followableTopicConfigs) {
            if (followableTopic.getFront() != null && followableTopic.getFront().equals(id)) {
                return followableTopic;
            }

            // Null topic lists and null fronts are skipped rather than dereferenced, so partially
            // filled entries are tolerated.
            if (followableTopic.getTopics() != null) {
                for (FollowableTopicConfig topic : followableTopic.getTopics()) {
                    if (topic.getFront() != null && topic.getFront().equals(id)) {
                        return topic;
                    }
                }
            }
        }

        // Reached when nothing matches at either level. Before transform the list is empty, so
        // every id gets null here.
        return null;
    }

    /**
     * Stays null unless generalConfig.articlePlus is present. Unlike liveCoverage, it has no
     * default instance.
     */
    private ArticlePlusConfig articlePlusConfig;
    @Override
    public ArticlePlusConfig getArticlePlusConfig() {
        return articlePlusConfig;
    }

    /**
     * This default instance stays in place when the top-level morelikethis_recai key is absent
     * from the map.
     */
    private MoreLikeThisRecAIConfig moreLikeThisRecAIConfig = new MoreLikeThisRecAIConfigImpl();
    @Override
    public MoreLikeThisRecAIConfig getMoreLikeThisRecAIConfig(){
        return moreLikeThisRecAIConfig;
    }

    /**
     * This default instance stays in place when the top-level feed_recai key is absent.
     */
    private FeedRecAiConfig feedRecAiConfig = new FeedRecAiConfigImpl();
    @Override
    public FeedRecAiConfig getFeedRecAiConfig(){
        return feedRecAiConfig;
    }

    /**
     * This default instance is replaced only when generalConfig.storyHighlights is non-null.
     */
    private StoryHighlightsConfig storyHighlightsConfig = new StoryHighlightsConfig();

    @Override
    public StoryHighlightsConfig getStoryHighlightsConfig() {
        return storyHighlightsConfig;
    }

    /**
     * Copied straight from generalConfig with no fallback, so it is null when the entry is
     * missing.
     */
    private String followableTopicsUaid;
    @Override
    public String getFollowableTopicsUaid(){
        return followableTopicsUaid;
    }
    /**
     * True only when generalConfig.contributorPhotoEnabled is a Boolean true. A value of any other
     * type gives false instead of failing.
     */
    private boolean contributorPhotoEnabled;
    @Override
    public boolean getContributorPhotoEnabled(){
        return contributorPhotoEnabled;
    }

    @Override
    public String getContentApiUrlPattern() {
        return contentApiUrlPattern;
    }
    @Override
    public String getSiteCode() {
        return siteCode;
    }

    /**
     * Name of the application meta-data entry that getMetaData reads the custom deep-link scheme
     * from.
     */
    private static final String DEEP_LINK_SCHEME = "DEEP_LINK_SCHEME";
    /**
     * This is a separate flag rather than a null check on deepLinkCustomScheme. That way a missing
     * or "n/a" entry, which getMetaData returns as null, is cached too, and the package manager is
     * not queried again.
     */
    private boolean deepLinkCustomSchemeInitialized;
    private String deepLinkCustomScheme;

    @Override
    public String getDeepLinkCustomScheme(Context context) {
        // The first call reads the manifest through getMetaData. Later calls return the cached
        // value, even when they pass a different Context.
        if (!deepLinkCustomSchemeInitialized) {
            deepLinkCustomScheme = getMetaData(context, DEEP_LINK_SCHEME);
            deepLinkCustomSchemeInitialized = true;
        }

        return deepLinkCustomScheme;
    }

    @Override
    public String getWeatherApiUrlSuffix() { return weatherApiUrlSuffix; }

    @Override
    public String getWeatherSearchApiUrlSuffix() { return weatherSearchApiUrlSuffix;}

    @Override
    public String getUserServiceUrlPattern() {
        return userServiceUrlPattern;
    }
    @Override
    public List<DefaultHomeOption> getHomeScreenOptions(){ return defaultHomeOptions; }

    @Override
    public Environment getEnvironment(Environment.EnvironmentType type){
        // Returns null both when no environments block was parsed and when the requested type has
        // no entry.
        return environments != null ? environments.get(type) : null;
    }

    @Override
    public Map<Environment.EnvironmentType, Environment> getEnvironments() {
        return this.environments;
    }

    @Override
    public String getPurchaseableSku() {
        return purchaseableSku;
    }
    @Override
    public boolean isFireflyConfigured() {
        return fireflyConfigured;
    }
    /**
     * True only when generalConfig.adFreeEnabled is a Boolean true. A missing or non-Boolean value
     * gives false on every transform.
     */
    @Override
    public boolean isAdFreeEnabled() { return adFreeEnabled; }
    @Override
    public boolean isHideAdsEnabled() {
        // Read from the enabled entry of the top-level hideAds map. It is false when that map is
        // absent or the entry is not a Boolean.
        return hideAdsEnabled;
    }
    @Override
    public boolean isEnhancedUserFeedbackEnabled() {
        return enhancedUserFeedbackEnabled;
    }
    @Override
    public boolean isParselyEnabled() {
        // Follows the same map-with-enabled pattern, using the top-level parsely key. It is false
        // when the map is missing or enabled is not a Boolean.
        return parselyEnabled;
    }
    @Override
    public boolean isOpinionLabelingEnabled() {
        // Read from opinion_labeling.enabled at the top level of the map, not from generalConfig.
        return opinionLabelEnabled;
    }
    @Override
    public boolean isIdentifyViewedContentEnabled() {
        // Read from generalConfig.identifyViewedContent, which differs from the field name. It is
        // false when the entry is absent or null.
        return identifyViewedContentEnabled;
    }

    @Override
    public boolean isEventShareEnabled() {
        // The top-level eventShareEnabled key must hold a map with an enabled entry. A plain
        // Boolean under that key fails the Map cast, and transform throws InvalidEntityException.
        return eventShareEnabled;
    }

    @Override
    public List<Location> getLocations() {
        // Returns an empty list, not null, once transform has run, but null before it.
        return locations;
    }

    @Override
    public boolean isBreakingNewsAlertHatEnabled() {
        return breakingNewsAlertHatEnabled;
    }

    @Override
    public boolean isTopStoriesAlertHatEnabled() {
        return topStoriesAlertHatEnabled;
    }

    @Override
    public boolean isSportsAlertHatEnabled() {
        return sportsAlertHatEnabled;
    }

    @Override
    public boolean isEntertainmentAlertHatEnabled() {
        return entertainmentAlertHatEnabled;
    }

    @Override
    public boolean isMoneyAlertHatEnabled() {
        return moneyAlertHatEnabled;
    }

    @Override
    public boolean isTechAlertHatEnabled() {
        return techAlertHatEnabled;
    }

    @Override
    public boolean isForSubscribersHatEnabled() {
        return forSubscribersHatEnabled;
    }

    @Override
    public Map<String, AlertTag> getAlertTags() {
        // Iterates in the order of the config's alertTags array, because transform fills a
        // LinkedHashMap keyed by each tag's pref key.
        return alertTags;
    }

    private Map<String, AlertTag> alertTags;

    /**
     * Stays 0 unless autoNavUserHomeConfiguration.enabled is true. When it is, any Number under
     * inactivityPeriodInMillis is accepted and converted with longValue.
     */
    private long autoNavUserHomeInactivityPeriodInMillis;

    @Override
    public long getautoNavUserHomeInactivityPeriodInMillis() {
        return autoNavUserHomeInactivityPeriodInMillis;
    }

    /**
     * Null unless the top-level adConfiguration map is present.
     */
    private AdConfigurationImpl adConfiguration;
    @Override
    public AdConfigurationImpl getAdConfiguration() {  return adConfiguration; }

    private String adChoicesUrl;
    private String faqUrl;
    private String privacyUrl;
    /**
     * This built-in default is kept unless generalConfig.caPrivacyPolicyUrl is non-null. The other
     * document URLs have no defaults and are null when absent.
     */
    private String caPrivacyUrl = "https://cm.news-site.example/privacy-policy/";
    private String tosUrl;
    private boolean adFreeEnabled = false;
    @Override
    public String getAdChoicesUrl() { return adChoicesUrl; }
    @Override
    public String getFaqUrl() { return faqUrl; }
    @Override
    public String getTosUrl() { return tosUrl; }

    /**
     * Names are matched ignoring case, so "FAQ" and "faq" both return faqUrl. "privacy" returns
     * the value read from privacyPolicyUrl. Any other name, such as "ca_privacy", returns null.
     * urlName must not be null, because equalsIgnoreCase is called on it.
     */
    @Override
    public String getDocumentUrl(String urlName) {
        if (urlName.equalsIgnoreCase("ad_choices")) return adChoicesUrl;
        else if (urlName.equalsIgnoreCase("privacy")) return privacyUrl;
        else if (urlName.equalsIgnoreCase("faq")) return faqUrl;
        else if (urlName.equalsIgnoreCase("tos")) return tosUrl;
        else if (urlName.equalsIgnoreCase("caprivacy")) return caPrivacyUrl;
        else return null;
    }

    private String publicationName;
    private String twitterHandle;
    private String website;
    private String commentSite;
    /**
     * Defaults to false and is assigned only when generalConfig.allowViewCommentsUnregistered is
     * non-null.
     */
    private boolean allowViewCommentsUnregistered;
    private String opinionLabMarketName;
    @Override
    public String getPublicationName() { return publicationName; }
    @Override
    public String getTwitterHandle() { return twitterHandle; }
    @Override
    public String getWebsite() { return website; }
    @Override
    public String getCommentSite() { return commentSite; }
    @Override
    public boolean getAllowViewCommentsUnregistered() {
        return allowViewCommentsUnregistered;
    }
    /**
     * After transform this field has one of three states: parsed and transformed when
     * frontModulesConfigurations is present, an empty FrontModulesConfigsImpl when that key is
     * absent, or null when parsing or its transform threw InvalidEntityException. It is also null
     * before transform.
     */
    private FrontModulesConfigsImpl frontModulesConfigs;
    /**
     * Delegates with no null check. transform guards its own call with frontModulesConfigs != null
     * because the field can be null after a failed parse.
     */
    @Override
    public Map<String, FrontConfig> getFrontConfigsByColumnCount(int columnCount) { return frontModulesConfigs.getFrontConfigsByColumnCount(columnCount); }
    @Override
    public ForceUpgradeConfigImpl getForceUpdateConfig(){ return forceUpdateConfig; }
    @Override
    public SearchConfigImpl getSearchConfig(){ return searchConfig; }
    /**
     * Both are non-null once generalConfig has been processed, because a missing sub-map yields a
     * default instance.
     */
    private ContinuousLoadMoreConfig continuousLoadMoreConfig;
    private PremiumContinuousLoadMoreConfig premiumContinuousLoadMoreConfig;
    @Override
    public ContinuousLoadMoreConfig getContinuousLoadMoreConfig(){ return continuousLoadMoreConfig; }
    @Override
    public PremiumContinuousLoadMoreConfig getPremiumContinuousLoadMoreConfig(){ return premiumContinuousLoadMoreConfig; }
    /**
     * Either parsed from generalConfig.taboola or a default TaboolaFrontsConfigImpl, so it is
     * non-null whenever generalConfig was present.
     */
    private TaboolaFrontsConfig taboolaFrontsConfig;
    @Override
    public TaboolaFrontsConfig getTaboolaFrontsConfig(){ return taboolaFrontsConfig; }
    private String newsletterBusinessUnitCode;
    @Override
    public String getNewsletterBusinessUnitCode() {
        return newsletterBusinessUnitCode;
    }

    private ChannelSuggestConfig channelSuggestConfig;
    private LocalContentMatchConfig localContentMatchConfig;
    private List<String> newsletterListCodes;
    private String newsletterWebLandingPageUrl;
    private AdFreePromptConfigImpl adFreePromptConfig;
    private List<PersonalizedModuleConfig> personalizedModuleConfigs;
    /**
     * Starts empty so getFollowableTopicsConfigById can iterate safely before transform. It is
     * replaced wholesale when followableTopics is present and left unchanged otherwise.
     */
    private List<FollowableTopicConfig> followableTopicConfigs = new ArrayList<>();
    /**
     * Both radii default to 0 and are assigned only when generalConfig holds them. The value must
     * be an Integer, so a Double such as 25.0 fails the cast.
     */
    private int localContentRadius;
    private int maxLocalContentRadius;
    /**
     * transform sets this to -1 when generalConfig lacks articlesBeforeFollowTopicPrompt. It stays
     * 0 if generalConfig itself is missing, because that assignment sits inside the generalConfig
     * block.
     */
    private int articlesBeforeFollowTopicPrompt;
    private FrontAutoRefreshConfigImpl frontAutoRefreshConfig;
    /**
     * Derived in transform from the single-column front configs and set true as soon as one of
     * them reports caught-up configured. It is only ever set to true, never back to false.
     */
    private boolean isCaughtUpConfiguredSingleColumn;

    private ContentApiFeatures contentApiFeatures;
    /**
     * transform always calls ContentApiFeaturesImpl.fromConfig, passing null when
     * content_api_features is absent.
     */
    @Override
    public ContentApiFeatures getContentApiFeatures() { return contentApiFeatures; }
    /**
     * Returns the first list code, or an empty string when the list is null or empty. Example:
     * ["a", "b"] returns "a"; later entries are not exposed here.
     */
    @Override
    public String getNewsLetterListCode() { return newsletterListCodes != null && newsletterListCodes.size() >= 1 ? newsletterListCodes.get(0) : ""; }
    @Override
    public String getNewsletterWebLandingPageUrl() { return newsletterWebLandingPageUrl; }
    @Override
    public String getBrandedContentColor() { return brandedContentColor; }
    @Override
    public AppReviewConfig getAppReviewConfig() {
        return appReviewConfig;
    }
    @Override
    public MelsadexConfig getMelsadexConfig() {
        // Non-null once generalConfig has been processed: it is either parsed from
        // generalConfig.melsadex or a default MelsadexConfigImpl.
        return melsadexConfig;
    }

    @Override
    public boolean getRelatedArticlesEnabled() { return relatedArticlesEnabled; }
    @Override
    public boolean getPremiumRecirculationModuleEnabled() { return premiumRecirculationModuleEnabled; }

    @Override
    public int getNumRecentSectionsToRemember() {
        return numRecentSectionsToRemember;
    }

    @Override
    public boolean getHomeScreenShortcutsEnabled() {
        return homeScreenShortcutsEnabled;
    }

    /**
     * Holds a default AdFreePromptConfigImpl whenever generalConfig.adFreePurchaseEnabled is a
     * Boolean false or adFreePrompt is absent. It is parsed from the map only when purchase stays
     * enabled (true by default) and the map exists.
     */
    @Override
    public AdFreePromptConfig getAdFreePromptConfig(){ return adFreePromptConfig; }
    @Override
    public String getPopularContentSolrQuery() { return popularContentSolrQuery; }

    @Override
    public SuggestedTopicsConfig getSuggestedTopicsConfig() {
        // Set only when followTopicsEnabled is true. transform then requires suggestedTopicsConfig
        // in the map, so after a successful transform with follow topics enabled this is non-null.
        // Otherwise it stays null.
        return suggestedTopicsConfig;
    }

    private SuggestedTopicsConfig suggestedTopicsConfig;

    @Override
    public FireflyConfig getFireFlyConfig(){
        // Never null after transform: without a firefly map it holds a placeholder with
        // registration disabled.
        return fireFlyConfig;
    }

    /**
     * Defaults to true and is changed only when generalConfig.gaEnabled is non-null.
     */
    private boolean googleAnalyticsEnabled = true;
    private boolean inlineGalleriesEnabled;
    private boolean kruxEnabled = false;
    private boolean adjustEnabled = false;
    private boolean parselyEnabled;

    @Override
    public boolean isGoogleAnalyticsEnabled() {
        return googleAnalyticsEnabled;
    }

    @Override
    public boolean isInlineGalleryEnabled() {
        return inlineGalleriesEnabled;
    }


    @Override
    public boolean isKruxEnabled(Context context) {
        // Both conditions must hold: the config flag, and a ConsentService status for KRUX_ID
        // other than DENIED. Consent is looked up on every call, so a change in consent takes
        // effect without re-running transform.
        return kruxEnabled && ConsentService.authorizationStatus(context, ConsentService.KRUX_ID) != ConsentService.DENIED;
    }

    /**
     * Filled by transform from generalConfig.taboolaSstsBlocklist. Entries are appended to
     * whatever this list already holds, so transforming the same instance twice lists each path
     * twice.
     */
    private List<Classification> taboolaSstsBlocklist = new ArrayList<>();
    @Override
    public List<Classification> getTaboolaSstsBlocklist() { return taboolaSstsBlocklist; }

    private boolean taboolaArticleRecommendationsEnabled;
    @Override
    public boolean isTaboolaArticleRecommendationsEnabled(Context context) {
        // A user with access to the AdFree subscription feature always gets false here, whatever
        // the config says. The access check runs on every call.
        if (SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()))
            return false;

        return taboolaArticleRecommendationsEnabled;
    }

    private boolean bcTileEnabled;

    @Override
    public boolean isBcTileEnabled() {
        return bcTileEnabled;
    }

    private boolean taboolaVideoRecommendationsEnabled;
    @Override
    public boolean isTaboolaVideoRecommendationsEnabled(Context context) {
        return taboolaVideoRecommendationsEnabled;
    }

    private boolean subscribeMenuButtonEnabled = false;
    @Override
    public boolean isSubscribeMenuButtonEnabled() { return subscribeMenuButtonEnabled; }

    @Override
    public boolean isAdjustEnabled(Context context) {
        // Same rule as isKruxEnabled, but with ADJUST_ID: the flag must be true and the consent
        // status must not be DENIED.
        return  adjustEnabled && ConsentService.authorizationStatus(context, ConsentService.ADJUST_ID) != ConsentService.DENIED;
    }

    private boolean hearStoryEnabled = false;
    /**
     * Defaults to true, unlike hearStoryEnabled. Only a non-null
     * generalConfig.hearStoryPremiumOnlyEnabled changes it.
     */
    private boolean hearStoryPremiumOnlyEnabled = true;

    @Override
    public boolean isHearStoryEnabled() {
        return hearStoryEnabled;
    }

    @Override
    public boolean isHearStoryPremiumOnlyEnabled() {
        return hearStoryPremiumOnlyEnabled;
    }

    private boolean hideLocalSection = false;
    @Override
    public boolean isHideLocalSectionEnabled() {
        return hideLocalSection;
    }

    private AutoFragmentConfig autoFragmentConfig;
    @Override
    public AutoFragmentConfig getAutoFragmentConfig() {
        return autoFragmentConfig;
    }

    /**
     * Starts empty and is replaced by generalConfig.additionalSiteCodes whenever that key exists.
     * If the key holds null, the getter then returns null.
     */
    private List<String> searchSiteCodes = new ArrayList<>();
    @Override
    public List<String> getSearchSiteCodes() {
        return searchSiteCodes;
    }

    private boolean searchIncludesAdditionalSiteCodes = false;
    @Override
    public boolean includeAdditionalSiteCodes() {
        return searchIncludesAdditionalSiteCodes;
    }

    /**
     * Defaults to 5 and comes from a top-level key. transform uses an (int) cast, which requires
     * an Integer, so a Double such as 5.0 fails the cast and becomes InvalidEntityException.
     */
    private int nextVideoRoadblockDuration = 5;
    @Override
    public int getNextVideoRoadblockDuration() {
        return nextVideoRoadblockDuration;
    }

    /**
     * Defaults to true. transform also copies this value into popularFrontEnabledOnPhone and
     * popularFrontEnabledOnTablet before their own keys are read.
     */
    private boolean popularFrontEnabled = true;
    @Override
    public boolean isPopularFrontEnabled() {
        return popularFrontEnabled;
    }

    private boolean  forYouFrontEnabled;
    @Override
    public boolean isForYouFrontEnabled() {
        return forYouFrontEnabled;
    }

    /**
     * Set from the top-level keys mParticleEnabled and mparticleInProduction, whose spellings
     * differ in case. When present, each value must be a Boolean.
     */
    private boolean mParticleEnabled = true;
    private boolean reviewedButtonsEnabled = true;
    private boolean mParticleInProduction = true;

    private boolean followTopicsEnabled;
    /**
     * Built by NewsSegmentImpl.transform from generalConfig.segmentPriority on every pass through
     * generalConfig.
     */
    private List<NewsSegment> newsSegments;

    @Override
    public boolean isFollowTopicsEnabled() {
        return followTopicsEnabled;
    }

    @Override
    public List<NewsSegment> getSegmentPriority() {
        return newsSegments;
    }

    private boolean featuredTopicTabEnabled;
    private boolean featuredTopicArticleModuleEnabled;
    /**
     * Defaults to 5 and is overridden whenever generalConfig contains
     * featuredTopicArticleModuleSize.
     */
    private int featuredTopicArticleModuleSize = 5;

    /**
     * Defaults to 40 and is overridden whenever generalConfig contains
     * numFollowTopicResultsToDisplay.
     */
    private int numFollowTopicResultsToDisplay = 40;
    private boolean wirelessRegistryEnabled;
    private boolean atomsEnabled;

    @Override
    public boolean isFeaturedTopicTabEnabled() {
        return featuredTopicTabEnabled;
    }

    @Override
    public boolean isFeaturedTopicArticleModuleEnabled() {
        return featuredTopicArticleModuleEnabled;
    }

    @Override
    public int getFeaturedTopicArticleModuleSize() {
        return featuredTopicArticleModuleSize;
    }

    @Override
    public int getNumFollowTopicResultsToDisplay() {
        return numFollowTopicResultsToDisplay;
    }

    @Override
    public boolean isWirelessRegistryEnabled() {
        return wirelessRegistryEnabled;
    }

    @Override
    public boolean isAtomsEnabled() {
        return atomsEnabled;
    }

    /**
     * Defaults to 5 and is overridden whenever generalConfig contains followTopicsAdInterval.
     */
    private int followTopicsAdInterval = 5;
    @Override
    public int getFollowTopicsAdInterval() {
        return followTopicsAdInterval;
    }
    /**
     * Defaults of 15 and 20 hold unless generalConfig contains checkTopicsContentPeriod or
     * sessionPeriodForTopicsCoachMark.
     */
    private int checkTopicsContentPeriod = 15;
    private boolean identifyViewedContentEnabled;
    private int sessionPeriodForTopicsCoachMark = 20;

    @Override
    public int getCheckTopicsContentPeriod() {
        return checkTopicsContentPeriod;
    }

    @Override
    public List<PersonalizedModuleConfig> getPersonalizedModuleConfigs() {
        // Null unless the top-level personalizedModules list is present. That step runs outside
        // transform's ClassCastException handler.
        return personalizedModuleConfigs;
    }

    @Override
    public List<FollowableTopicConfig> getFollowableTopicConfigs() {
        return followableTopicConfigs;
    }

    /**
     * Built by NewsLetterConfig.transform from generalConfig.newsletters, which may be null.
     */
    @Override
    public List<NewsLetterConfig> getNewsLetterConfigs(){ return newsLettersConfigs; }

    @Override
    public ChannelSuggestConfig getChannelSuggestConfig() {
        return channelSuggestConfig;
    }

    @Override
    public LocalContentMatchConfig getLocalContentMatchConfig() {
        return localContentMatchConfig;
    }

    @Override
    public int getLocalContentRadius() { return localContentRadius; }

    @Override
    public int getMaxLocalContentRadius() { return maxLocalContentRadius; }

    @Override
    public int getArticlesBeforeFollowTopicPrompt() {
        return articlesBeforeFollowTopicPrompt;
    }

    @Override
    public FrontAutoRefreshConfig getFrontAutoRefreshConfig() {
        return frontAutoRefreshConfig;
    }

    @Override
    public boolean isCaughtUpConfigured(int columnCount) {
        // Any column count other than 1, including 0 or negative values, returns false. Example: 2
        // returns false even when a single-column front is caught-up configured.
        if (columnCount == 1) {
            return isCaughtUpConfiguredSingleColumn;
        } else {
            return false;
        }
    }

    @Override
    public String getOpinionLabMarketName() {
        return opinionLabMarketName;
    }

    /**
     * Both defaults hold unless the top-level onetrust map supplies enabled or jsUrl.
     */
    private boolean onetrustEnabled = true;
    private String onetrustJsUrl = "https://cdn.cookielaw.org/scripttemplates/otSDKStub.js";

    @Override
    public String getOneTrustJsUrl() { return onetrustJsUrl; }

    @Override
    public boolean isOneTrustEnabled() { return onetrustEnabled; }

    /**
     * Null unless the top-level criteo key exists.
     */
    private CriteoConfig criteoConfig;

    @Override
    public SignInPromptConfig getSignInPromptConfig() {
        return signInPromptConfig;
    }

    @Override
    public CriteoConfig getCriteoConfig() {
        return criteoConfig;
    }

    @Override
    public Map<String, String> getTargetingTemplates() {
        return targetingTemplates;
    }

    /**
     * Assigned from targeted_config on every transform, so it is null when that key is absent. The
     * cast is unchecked, so the value types inside the map are not verified here.
     */
    private Map<String, String> targetingTemplates;

    @Override
    public Map<String, String> getAdjustTokens() {
        return adjustTokens;
    }
    /**
     * Starts empty and is replaced by the top-level adjust map when that key exists. A key holding
     * null leaves the field null.
     */
    private Map<String, String> adjustTokens = new HashMap<>();

    @Override
    public EnhancedFeedbackConfig getEnhancedFeedbackConfig() {
        return enhancedFeedbackConfigs;
    }
    /**
     * After transform this field has one of three states: a default instance when enhancedFeedback
     * is absent, parsed and transformed when present, or null when that parsing threw
     * InvalidEntityException.
     */
    private EnhancedFeedbackConfigImpl enhancedFeedbackConfigs;

    private boolean eventShareEnabled;
    /**
     * When generalConfig lacks recAiBaseUrl, transform stores a built-in value that carries a %s
     * format slot.
     */
    private String recAiBaseUrl;

    @Override
    public boolean isMParticleenabled() {
        return mParticleEnabled;
    }

    @Override
    public String getRecAiBaseUrl() {
        return recAiBaseUrl;
    }

    /**
     * Defaults to false and gates both registration tooltip methods. Only a Boolean value under
     * generalConfig.gupSyncEnabled changes it.
     */
    private boolean gupSyncEnabled = false;
    @Override
    public boolean getMparticleInProduction() {
        return mParticleInProduction;
    }

    @Override
    public boolean getGupSyncEnabled() {
        return gupSyncEnabled;
    }

    private boolean savedBlockerEnabled = true;
    private boolean topicBlockerEnabled = true;

    /**
     * The default texts carry HTML bold tags. transform replaces each one with the generalConfig
     * string of the same name when that string is non-null.
     */
    private String newUserSavedBlockerText = "<b>Create a free account</b> to save articles so you can read them later.";
    private String unregisteredUserSavedBlockerText = "<b>Create a free account</b> to save more articles and access them across all your devices. (You can still access your older articles.)";

    private String newUserTopicBlockerText = "<b>Create a free account</b> to follow topics and stay up-to-date on all your devices.";
    private String unregisteredUserTopicBlockerText = "<b>Create a free account</b> to follow more topics. (You can still access your current topics.)";

    @Override
    public String getSavedRegistrationTooltipText(Context context) {
        // Returns "" unless both savedBlockerEnabled and gupSyncEnabled are true. In that case, a
        // user with no saved items who has never saved gets the new-user text, and everyone else
        // gets the unregistered text. Example: SavedContent.size() is 0 but hasEverSaved is true,
        // so the unregistered text is returned.
        if (savedBlockerEnabled && gupSyncEnabled) {
            if (SavedContent.size() <= 0 && !PreferencesManager.hasEverSaved(context)) {
                return newUserSavedBlockerText;
            } else {
                return unregisteredUserSavedBlockerText;
            }
        } else {
            return "";
        }
    }

    @Override
    public String getTopicRegistrationTooltipText(Context context) {
        // Mirrors getSavedRegistrationTooltipText for topics. It is gated by topicBlockerEnabled
        // and gupSyncEnabled, and chooses the new-user text only when nothing is followed and
        // nothing ever was.
        if (topicBlockerEnabled && gupSyncEnabled) {
            // Fully qualified because the imported PreferencesManager is the content.utils.prefs
            // one. Both classes are used in this one condition.
            if (com.alravik.android.news.features.local_storage.PreferencesManager.getFollowedTopicsList(context).size() <= 0 &&
                    !PreferencesManager.hasEverFollowedTopic(context)) {
                return newUserTopicBlockerText;
            } else {
                return unregisteredUserTopicBlockerText;
            }
        } else {
            return "";
        }
    }

    /**
     * Zero means "not configured". transform sets it from appConfigRefreshTimeInMin and leaves it
     * unchanged when the value cannot be parsed.
     */
    private int appConfigRefreshTimeInMin = 0;

    @Override
    public int getAppConfigRefreshTimeInMin() {
        // Example: a stored 0 or -5 returns 720, while a stored 30 returns 30.
        return (appConfigRefreshTimeInMin <= 0) ? TWELVE_HOURS_IN_MINUTES : appConfigRefreshTimeInMin;
    }

    @Override
    public int getSessionPeriodForTopicsCoachMark() {
        return sessionPeriodForTopicsCoachMark;
    }

    private String gupBucketsUaid;
    @Override
    public String getGupBucketsUaid() {
        return gupBucketsUaid;
    }

    /**
     * Both default to true. transform changes them only when the matching generalConfig value is a
     * Boolean.
     */
    private boolean topicsFrontEnabledOnPhone = true;
    private boolean topicsFrontEnabledOnTablet = true;

    @Override
    public boolean isTopicsFrontEnabledOnPhone() {
        return topicsFrontEnabledOnPhone;
    }

    @Override
    public boolean isTopicsFrontEnabledOnTablet() {
        return topicsFrontEnabledOnTablet;
    }

    /**
     * This default instance is replaced only when generalConfig.puzzlesTab is non-null.
     */
    private PuzzlesTabConfig puzzlesTabConfig = new PuzzlesTabConfigImpl();

    @Override
    public PuzzlesTabConfig getPuzzlesTabConfig() {
        return puzzlesTabConfig;
    }

    /**
     * Defaults of 5 and 10 hold unless generalConfig supplies non-null Integer values.
     */
    private int defaultPublicationsLimit = 5;
    private int expandedPublicationsLimit = 10;

    @Override
    public int getDefaultPublicationsLimit() {
        return defaultPublicationsLimit;
    }

    @Override
    public int getExpandedPublicationsLimit() {
        return expandedPublicationsLimit;
    }

    /**
     * The saved-front flags default to false. The popular-front device flags have no initializer;
     * transform first copies popularFrontEnabled into them and then applies the device-specific
     * keys.
     */
    private boolean savedFrontEnabledOnPhone = false;
    private boolean savedFrontEnabledOnTablet = false;
    private boolean popularFrontEnabledOnPhone;
    private boolean popularFrontEnabledOnTablet;

    @Override
    public boolean isSavedFrontEnabledOnPhone() {
        return savedFrontEnabledOnPhone;
    }

    @Override
    public boolean isSavedFrontEnabledOnTablet() {
        return savedFrontEnabledOnTablet;
    }

    @Override
    public boolean isPopularFrontEnabledOnPhone() {
        return popularFrontEnabledOnPhone;
    }

    @Override
    public boolean isPopularFrontEnabledOnTablet() {
        return popularFrontEnabledOnTablet;
    }

    /**
     * Fills this instance from the config map and returns it. The try block handles generalConfig
     * and most top-level keys, and turns any ClassCastException into InvalidEntityException. The
     * firefly, personalizedModules, followableTopics and appConfigRefreshTimeInMin steps come
     * after it, so a wrong type there escapes as a raw ClassCastException. An exception stops
     * parsing partway, and fields assigned before it keep their new values.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ApplicationConfigurationImpl transform(Map<String, Object> entity) throws InvalidEntityException {
        // Only ClassCastException is caught around this block. InvalidEntityException thrown
        // inside passes through unchanged, and so does NullPointerException from unboxing a null.
        try {

            // Example: {enabled: true, inactivityPeriodInMillis: 600000.0} stores 600000, because
            // any Number is accepted through longValue. With enabled true and no period, calling
            // longValue on null throws NullPointerException.
            Map autoNavInactivityTime = (Map) entity.get("autoNavUserHomeConfiguration");
            if (autoNavInactivityTime != null) {
                Boolean navEnabled = (Boolean) autoNavInactivityTime.get("enabled");
                if (navEnabled != null && navEnabled) {
                    this.autoNavUserHomeInactivityPeriodInMillis = ((Number) autoNavInactivityTime.get("inactivityPeriodInMillis")).longValue();
                }
            }

            // Assigned on every call, so a later transform without targeted_config clears earlier
            // templates to null.
            targetingTemplates = (Map) entity.get("targeted_config");

            Map generalConfig = (Map) entity.get("generalConfig");
            if (generalConfig != null) {
                contentApiUrlPattern = (String)
                        generalConfig.get("contentApiUrlPattern");
                contentApiUrlPattern = contentApiUrlPattern != null ? contentApiUrlPattern : "https://%1$scontent-api.content-host.example/assets?";
                siteCode = (String)
                        generalConfig.get("siteCode");
                // The only hard requirement inside generalConfig. It throws InvalidEntityException
                // directly, not through the ClassCastException handler.
                if (siteCode == null) {
                    throw new InvalidEntityException("SiteCode must not be null");
                }
                weatherApiUrlSuffix = (String)
                        generalConfig.get("weatherApiUrlSuffix");
                weatherSearchApiUrlSuffix = (String)
                        generalConfig.get("weatherSearchApiUrlSuffix");
                userServiceUrlPattern = (String)
                        generalConfig.get("userServiceUrlPattern");
                tosUrl = (String)
                        generalConfig.get("tosUrl");
                privacyUrl = (String)
                        generalConfig.get("privacyPolicyUrl");
                if (generalConfig.get("caPrivacyPolicyUrl") != null) {
                    caPrivacyUrl = (String) generalConfig.get("caPrivacyPolicyUrl");
                }
                faqUrl = (String)
                        generalConfig.get("faqUrl");
                adChoicesUrl = (String)
                        generalConfig.get("adChoicesUrl");
                publicationName = (String)
                        generalConfig.get("publicationName");
                twitterHandle = (String)
                        generalConfig.get("twitterHandle");
                website = (String)
                        generalConfig.get("website");
                commentSite = (String)
                        generalConfig.get("commentSite");
                // This null-check pattern leaves the field at its current value when the entry is
                // absent or null. A non-Boolean value fails the cast.
                if (generalConfig.get("allowViewCommentsUnregistered") != null) {
                    allowViewCommentsUnregistered = (Boolean)
                            generalConfig.get("allowViewCommentsUnregistered");
                }
                opinionLabMarketName = (String)
                        generalConfig.get("opinionLabMarketName");
                popularContentSolrQuery = (String)
                        generalConfig.get("popularContentSolrQuery");

                if (generalConfig.get("nightModeEnabled") != null){
                    nightModeEnabled = (Boolean)
                            generalConfig.get("nightModeEnabled");
                }

                if (generalConfig.get("hearStoryEnabled") != null){
                    hearStoryEnabled = (Boolean)
                            generalConfig.get("hearStoryEnabled");
                }
                if (generalConfig.get("hearStoryPremiumOnlyEnabled") != null){
                    hearStoryPremiumOnlyEnabled = (Boolean)
                            generalConfig.get("hearStoryPremiumOnlyEnabled");
                }

                if (generalConfig.get("localContentRadius") != null) {
                    localContentRadius = (Integer) generalConfig.get("localContentRadius");
                }
                if (generalConfig.get("maxLocalContentRadius") != null) {
                    maxLocalContentRadius = (Integer) generalConfig.get("maxLocalContentRadius");
                }

                if (generalConfig.get("subscribeMenuButtonEnabled") != null) {
                    subscribeMenuButtonEnabled = (Boolean)
                            generalConfig.get("subscribeMenuButtonEnabled");
                }

                // A local that defaults to true. A non-Boolean value is ignored rather than
                // failing, unlike most entries here. It only decides how adFreePromptConfig is
                // built further down.
                boolean adFreePurchaseEnabled = true;
                Object adFreePurchaseEnabledVal = generalConfig.get("adFreePurchaseEnabled");
                if (adFreePurchaseEnabledVal != null && adFreePurchaseEnabledVal instanceof Boolean) {
                    adFreePurchaseEnabled = (boolean) adFreePurchaseEnabledVal;
                }
                // Each of these four sub-configs gets a parsed instance when its entry is non-null
                // and a default instance otherwise, so their getters do not return null after this
                // block.
                if (generalConfig.get("melsadex") != null) {
                    melsadexConfig = new MelsadexConfigImpl().transform((Map) generalConfig.get("melsadex"));
                } else {
                    melsadexConfig = new MelsadexConfigImpl();
                }

                if (generalConfig.get("continuousLoadMore") != null) {
                    continuousLoadMoreConfig = new ContinuousLoadMoreConfigImpl().transform((Map) generalConfig.get("continuousLoadMore"));
                }else {
                    continuousLoadMoreConfig = new ContinuousLoadMoreConfigImpl();
                }

                if (generalConfig.get("premiumContinuousLoadMore") != null) {
                    premiumContinuousLoadMoreConfig = new PremiumContinuousLoadMoreConfigImpl().transform((Map) generalConfig.get("premiumContinuousLoadMore"));
                }else {
                    premiumContinuousLoadMoreConfig = new PremiumContinuousLoadMoreConfigImpl();
                }

                if (generalConfig.get("taboola") != null) {
                    taboolaFrontsConfig = new TaboolaFrontsConfigImpl().transform((Map) generalConfig.get("taboola"));
                }
                else {
                    taboolaFrontsConfig = new TaboolaFrontsConfigImpl();
                }

                // These three static transforms receive the raw value, which may be null. How they
                // handle null is up to them.
                newsLettersConfigs = NewsLetterConfig.transform(generalConfig.get("newsletters"));
                channelSuggestConfig = ChannelSuggestConfigImpl.transform(generalConfig.get("notificationChannelSuggestions"));
                localContentMatchConfig = LocalContentMatchConfigImpl.transform(generalConfig.get("localContentMatching"));

                // Example: adFreePurchaseEnabled false together with a full adFreePrompt map still
                // yields a default AdFreePromptConfigImpl, ignoring the map. A non-Map value fails
                // the cast and becomes InvalidEntityException.
                Object adFreePrompt = generalConfig.get("adFreePrompt");
                Map adFreePromptMap = (Map) adFreePrompt;
                if (!adFreePurchaseEnabled || adFreePromptMap == null) adFreePromptConfig = new AdFreePromptConfigImpl();
                else adFreePromptConfig = ContentRetriever.parseJsonEntityFromMap(adFreePromptMap, AdFreePromptConfigImpl.class);
                newsletterBusinessUnitCode = GeneralUtilities.nullToEmpty((String)
                        generalConfig.get("newsletterBusinessUnitCode"));
                newsletterListCodes = (List<String>) generalConfig.get("newsletterListCodes");
                newsletterWebLandingPageUrl = GeneralUtilities.nullToEmpty((String)
                        generalConfig.get("newsletterWebLandingPageUrl"));


                brandedContentColor = (String)
                        generalConfig.get("brandedContentColor");
                Boolean relatedArticles = (Boolean)
                        generalConfig.get("relatedArticlesEnabled");
                // A missing value gives false here, whereas reviewedButtonsEnabled just below
                // keeps its existing value.
                relatedArticlesEnabled = relatedArticles != null ? relatedArticles : false;
                Boolean reviewedEnabled = (Boolean)
                        generalConfig.get("reviewedButtonsEnabled");
                // Falling back to the field's own value keeps the initializer default of true when
                // the entry is absent.
                reviewedButtonsEnabled = reviewedEnabled != null ? reviewedEnabled : reviewedButtonsEnabled;
                Boolean premiumRecirculationModuleEnabledBoolean = (Boolean)
                        generalConfig.get("premiumRecirculationModuleEnabled");
                premiumRecirculationModuleEnabled = premiumRecirculationModuleEnabledBoolean != null ? premiumRecirculationModuleEnabledBoolean : false;
                // autoFragmentConfig stays null, or keeps an earlier value, unless the
                // autoFragments key exists.
                if (generalConfig.containsKey("autoFragments")) {
                    autoFragmentConfig = new AutoFragmentConfigImpl().transform((Map) generalConfig.get("autoFragments"));
                }
                if (generalConfig.containsKey("additionalSiteCodes")) {
                    // containsKey is true even for a null value, so the key with a null value sets
                    // searchSiteCodes to null rather than keeping the empty default.
                    searchSiteCodes = (List<String>) generalConfig.get("additionalSiteCodes");
                }
                if (generalConfig.containsKey("includeAdditionalSiteCodeForSearch")) {
                    searchIncludesAdditionalSiteCodes = (Boolean) generalConfig.get("includeAdditionalSiteCodeForSearch");
                }
                if (generalConfig.containsKey("numRecentSectionsToRemember")) {
                    numRecentSectionsToRemember = (Integer) generalConfig.get("numRecentSectionsToRemember");
                }

                Boolean homeShortcutsEnabledBoolean = (Boolean)
                        generalConfig.get("homeScreenShortcutsEnabled");
                homeScreenShortcutsEnabled = homeShortcutsEnabledBoolean != null ? homeShortcutsEnabledBoolean : false;

                Boolean bcTileEnabledBoolean = (Boolean)
                        generalConfig.get("bcTileEnabled");
                // (x != null && x) == true is the same as x != null && x: null or false gives
                // false, and true gives true. The next three flags use the same form.
                bcTileEnabled = (bcTileEnabledBoolean != null && bcTileEnabledBoolean) == true;

                Boolean inlineGalleriesEnabledBoolean = (Boolean)
                        generalConfig.get("inlineGalleriesEnabled");
                inlineGalleriesEnabled = (inlineGalleriesEnabledBoolean != null && inlineGalleriesEnabledBoolean) == true;

                Boolean taboolaHeadlineFeedEnabledBoolean = (Boolean)
                        generalConfig.get("taboolaArticleRecommendationsEnabled");
                taboolaArticleRecommendationsEnabled = (taboolaHeadlineFeedEnabledBoolean != null && taboolaHeadlineFeedEnabledBoolean) == true;

                Boolean taboolaPCVideoEnabledBoolean = (Boolean)
                        generalConfig.get("taboolaVideoRecommendationsEnabled");
                taboolaVideoRecommendationsEnabled = (taboolaPCVideoEnabledBoolean != null && taboolaPCVideoEnabledBoolean) == true;

                // Reassigned on each pass through generalConfig from the segmentPriority entry.
                newsSegments = NewsSegmentImpl.transform(generalConfig.get("segmentPriority"));

                // Each path is split on "/" and every part is lowercased. The number of parts
                // decides how many of section, subsection, topic and subtopic are filled, and the
                // rest are null.
                List<String> taboolaSstsBlocklistInput = (List<String>) generalConfig.get("taboolaSstsBlocklist");
                if(taboolaSstsBlocklistInput != null) {
                    for (String sstsPath : taboolaSstsBlocklistInput) {
                        // Example: "News/Politics" gives section "news" and subsection "politics".
                        // String.split drops trailing empty strings, so "news/" is one part. A
                        // leading slash keeps an empty first part, so "/news" gives section "" and
                        // subsection "news".
                        String[] split = sstsPath.split("/");
                        final String section;
                        final String subsection;
                        final String topic;
                        final String subtopic;
                        // The four locals are final and assigned on every branch, which lets the
                        // anonymous Classification below capture them.
                        switch (split.length) {
                            case 4:
                                section = split[0].toLowerCase();
                                subsection = split[1].toLowerCase();
                                topic = split[2].toLowerCase();
                                subtopic = split[3].toLowerCase();
                                break;
                            case 3:
                                section = split[0].toLowerCase();
                                subsection = split[1].toLowerCase();
                                topic = split[2].toLowerCase();
                                subtopic = null;
                                break;
                            case 2:
                                section = split[0].toLowerCase();
                                subsection = split[1].toLowerCase();
                                topic = null;
                                subtopic = null;
                                break;
                            case 1:
                                section = split[0].toLowerCase();
                                subsection = null;
                                topic = null;
                                subtopic = null;
                                break;
                            // Reached for zero parts, as with a lone "/", or for five or more
                            // parts. The resulting classification has all four fields null and is
                            // still added to the list.
                            default:
                                section = null;
                                subsection = null;
                                topic = null;
                                subtopic = null;
                                break;
                        }

                        // The path-related getters below return null, so only section through
                        // subtopic carry data. As a non-static anonymous class, it also holds a
                        // reference to this configuration object.
                        Classification classification = new Classification() {

                            @Override
                            public String getSection() {
                                return section;
                            }

                            @Override
                            public String getSubsection() {
                                return subsection;
                            }

                            @Override
                            public String getTopic() {
                                return topic;
                            }

                            @Override
                            public String getSubtopic() {
                                return subtopic;
                            }

                            @Override
                            public String getSstsPath() {
                                return null;
                            }

                            @Override
                            public String getDisplayName() {
                                return null;
                            }

                            @Override
                            public String getAwsPath() {
                                return null;
                            }

                            @Override
                            public String getAwsPathFront() {
                                return null;
                            }
                        };

                        // Appends to the existing list rather than replacing it.
                        this.taboolaSstsBlocklist.add(classification);
                    }
                }

                if (generalConfig.get("gaEnabled") != null){
                    googleAnalyticsEnabled = (Boolean)
                            generalConfig.get("gaEnabled");
                }
                // The kruxEnabled entry is read into the local inlineGalleries. Null or false
                // gives false.
                Boolean inlineGalleries = (Boolean)
                        generalConfig.get("kruxEnabled");
                kruxEnabled = (inlineGalleries != null && inlineGalleries) == true;
                if (generalConfig.get("adjustEnabled") != null){
                    adjustEnabled = (Boolean)
                            generalConfig.get("adjustEnabled");
                }
                if (generalConfig.get("hideLocalSection") != null){
                    hideLocalSection = (Boolean)
                            generalConfig.get("hideLocalSection");
                }
                Boolean identifyViewedContentEnabledBoolean = (Boolean)
                        generalConfig.get("identifyViewedContent");
                identifyViewedContentEnabled = (identifyViewedContentEnabledBoolean != null && identifyViewedContentEnabledBoolean) == true;

                // The local shadows the field of the same name, so the assignment below needs
                // this. to reach the field. atomsEnabled follows the same pattern.
                Boolean wirelessRegistryEnabled = (Boolean)
                        generalConfig.get("wirelessRegistryEnabled");
                this.wirelessRegistryEnabled = wirelessRegistryEnabled != null ? wirelessRegistryEnabled : false;

                Boolean atomsEnabled = (Boolean)
                        generalConfig.get("atomsEnabled");
                this.atomsEnabled = atomsEnabled != null ? atomsEnabled : false;

                // Assigned on every pass through generalConfig: a missing or non-Boolean value
                // resets the field to false.
                Object adFreeEnabled = generalConfig.get("adFreeEnabled");
                this.adFreeEnabled = adFreeEnabled != null && adFreeEnabled instanceof Boolean ? (boolean)adFreeEnabled : false;

                // A non-String value fails the cast here and aborts transform with
                // InvalidEntityException.
                Object recAiBaseUrl = generalConfig.get("recAiBaseUrl");
                this.recAiBaseUrl = recAiBaseUrl != null ? (String)recAiBaseUrl : "https://%swww.news-site.example";
                // When generalConfig lacks gupBucketsUaid, a built-in constant is stored instead
                // of null.
                Object gupBucketsUaid = generalConfig.get("gupBucketsUaid");
                this.gupBucketsUaid = gupBucketsUaid != null ? (String)gupBucketsUaid : "USAT-GUP-PREFS";

                // A present but non-Boolean value sets false. An absent value keeps the current
                // value, which is true by default.
                Object popularFrontEnabled = generalConfig.get("popularFrontEnabled");
                if (popularFrontEnabled != null) {
                    this.popularFrontEnabled = popularFrontEnabled instanceof Boolean ? (boolean)popularFrontEnabled : false;
                }
                // The chained assignment copies popularFrontEnabled to both device flags before
                // their own entries are read, so each device entry overrides only its own device.
                // Example: popularFrontEnabled false and popularFrontEnabledOnPhone true give
                // phone true and tablet false.
                this.popularFrontEnabledOnPhone =
                        this.popularFrontEnabledOnTablet = this.popularFrontEnabled;

                Object popularFrontEnabledOnPhone = generalConfig.get("popularFrontEnabledOnPhone");
                if (popularFrontEnabledOnPhone != null) {
                    this.popularFrontEnabledOnPhone = popularFrontEnabledOnPhone instanceof Boolean && (boolean)popularFrontEnabledOnPhone;
                }
                Object popularFrontEnabledOnTablet = generalConfig.get("popularFrontEnabledOnTablet");
                if (popularFrontEnabledOnTablet != null) {
                    this.popularFrontEnabledOnTablet = popularFrontEnabledOnTablet instanceof Boolean && (boolean)popularFrontEnabledOnTablet;
                }

                // A present but non-Boolean value sets false. An absent value keeps the current
                // value, false by default.
                Object savedFrontEnabledOnPhone = generalConfig.get("savedFrontEnabledOnPhone");
                if (savedFrontEnabledOnPhone != null) {
                    this.savedFrontEnabledOnPhone = savedFrontEnabledOnPhone instanceof Boolean && (boolean)savedFrontEnabledOnPhone;
                }
                Object savedFrontEnabledOnTablet = generalConfig.get("savedFrontEnabledOnTablet");
                if (savedFrontEnabledOnTablet != null) {
                    this.savedFrontEnabledOnTablet = savedFrontEnabledOnTablet instanceof Boolean && (boolean)savedFrontEnabledOnTablet;
                }

                Object forYouFront = generalConfig.get("forYouFrontEnabled");
                this.forYouFrontEnabled = forYouFront != null && forYouFront instanceof Boolean ? (boolean)forYouFront : false;

                // Unlike the saved-front flags, a non-Boolean value here is ignored and the
                // default true is kept. instanceof also rules out null.
                Object topicsFrontEnabledOnPhone = generalConfig.get("topicsFrontEnabledOnPhone");
                if (topicsFrontEnabledOnPhone instanceof Boolean)
                    this.topicsFrontEnabledOnPhone = (boolean)topicsFrontEnabledOnPhone;

                Object topicsFrontEnabledOnTablet = generalConfig.get("topicsFrontEnabledOnTablet");
                if (topicsFrontEnabledOnTablet instanceof Boolean)
                    this.topicsFrontEnabledOnTablet = (boolean)topicsFrontEnabledOnTablet;

                // Must be assigned here, before the suggested topics step near the end of the try
                // block, which reads it to decide whether suggestedTopicsConfig is required.
                Object followTopics = generalConfig.get("followTopicsEnabled");
                followTopicsEnabled = followTopics != null && followTopics instanceof Boolean ? (boolean)followTopics : false;

                if (generalConfig.containsKey("sessionPeriodForTopicsCoachMark")) {
                    sessionPeriodForTopicsCoachMark = (Integer) generalConfig.get("sessionPeriodForTopicsCoachMark");
                }

                // The default PuzzlesTabConfigImpl is replaced only when puzzlesTab is non-null,
                // and the value must be a Map.
                Object puzzlesTabConfigObject = generalConfig.get("puzzlesTab");
                if (puzzlesTabConfigObject != null) {
                    puzzlesTabConfig = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) puzzlesTabConfigObject, PuzzlesTabConfig.class);
                }

                Object featuredTopicTab = generalConfig.get("featuredTopicTabEnabled");
                this.featuredTopicTabEnabled = featuredTopicTab != null && featuredTopicTab instanceof Boolean ? (boolean)featuredTopicTab : false;

                Object featuredTopicArticleModuleEnabled = generalConfig.get("featuredTopicArticleModuleEnabled");
                this.featuredTopicArticleModuleEnabled = featuredTopicArticleModuleEnabled != null && featuredTopicArticleModuleEnabled instanceof Boolean ? (boolean)featuredTopicArticleModuleEnabled : false;

                if (generalConfig.containsKey("featuredTopicArticleModuleSize")) {
                    featuredTopicArticleModuleSize = (Integer) generalConfig.get("featuredTopicArticleModuleSize");
                }

                if (generalConfig.containsKey("numFollowTopicResultsToDisplay")) {
                    this.numFollowTopicResultsToDisplay = (Integer) generalConfig.get("numFollowTopicResultsToDisplay");
                }

                if (generalConfig.containsKey("followTopicsAdInterval")) {
                    this.followTopicsAdInterval = (Integer) generalConfig.get("followTopicsAdInterval");
                }

                if (generalConfig.containsKey("checkTopicsContentPeriod")) {
                    this.checkTopicsContentPeriod = (Integer) generalConfig.get("checkTopicsContentPeriod");
                }

                if (generalConfig.containsKey("articlesBeforeFollowTopicPrompt")) {
                    this.articlesBeforeFollowTopicPrompt = (Integer) generalConfig.get("articlesBeforeFollowTopicPrompt");
                } else {
                    // Uses -1 when the entry is absent, rather than leaving 0.
                    this.articlesBeforeFollowTopicPrompt = -1;
                }

                this.followableTopicsUaid = (String) generalConfig.get("followableTopicsUaid");

                Object contributorPhotoEnabled = generalConfig.get("contributorPhotoEnabled");
                this.contributorPhotoEnabled = contributorPhotoEnabled != null && contributorPhotoEnabled instanceof Boolean ? (boolean)contributorPhotoEnabled : false;

                // Each of these four optional blocks is parsed only when non-null. Absent blocks
                // keep their current value, which is the default instance except for
                // articlePlusConfig, which stays null.
                if(generalConfig.get("articlePlus") != null){
                    this.articlePlusConfig = ContentRetriever.parseJsonEntityFromMap((Map<String,Object>)generalConfig.get("articlePlus"), ArticlePlusConfig.class);
                }
                if(generalConfig.get("liveCoverage")!=null){
                    this.liveCoverage = ContentRetriever.parseJsonEntityFromMap((Map<String,Object>)generalConfig.get("liveCoverage"), LiveCoverage.class);
                }
                if(generalConfig.get("listicle")!=null){
                    this.listicleConfig = ContentRetriever.parseJsonEntityFromMap((Map<String,Object>)generalConfig.get("listicle"), ListicleConfig.class);
                }
                if(generalConfig.get("storyHighlights")!=null){
                    this.storyHighlightsConfig = ContentRetriever.parseJsonEntityFromMap((Map<String,Object>)generalConfig.get("storyHighlights"), StoryHighlightsConfig.class);
                }

                // Only Boolean values change these three flags. Missing or wrongly typed entries
                // are ignored rather than failing.
                if (generalConfig.get("gupSyncEnabled") != null && generalConfig.get("gupSyncEnabled") instanceof Boolean) {
                    gupSyncEnabled = (boolean)generalConfig.get("gupSyncEnabled");
                }
                if (generalConfig.get("savedBlockerEnabled") != null && generalConfig.get("savedBlockerEnabled") instanceof Boolean) {
                    savedBlockerEnabled = (boolean)generalConfig.get("savedBlockerEnabled");
                }
                if (generalConfig.get("topicBlockerEnabled") != null && generalConfig.get("topicBlockerEnabled") instanceof Boolean) {
                    topicBlockerEnabled = (boolean)generalConfig.get("topicBlockerEnabled");
                }
                // The four blocker texts are replaced only by non-null values. A non-String value
                // fails the cast.
                if (generalConfig.get("newUserSavedBlockerText") != null) {
                    newUserSavedBlockerText = (String)generalConfig.get("newUserSavedBlockerText");
                }
                if (generalConfig.get("unregisteredUserSavedBlockerText") != null) {
                    unregisteredUserSavedBlockerText = (String)generalConfig.get("unregisteredUserSavedBlockerText");
                }
                if (generalConfig.get("newUserTopicBlockerText") != null) {
                    newUserTopicBlockerText = (String)generalConfig.get("newUserTopicBlockerText");
                }
                if (generalConfig.get("unregisteredUserTopicBlockerText") != null) {
                    unregisteredUserTopicBlockerText = (String)generalConfig.get("unregisteredUserTopicBlockerText");
                }
                // The cast requires an Integer. A null value keeps the default, and a Double such
                // as 5.0 fails the cast.
                Integer defaultPublicationsLimitVal = (Integer) generalConfig.get("defaultPublicationsLimit");
                if (defaultPublicationsLimitVal != null)
                    defaultPublicationsLimit = defaultPublicationsLimitVal;

                Integer expandedPublicationsLimitVal = (Integer) generalConfig.get("expandedPublicationsLimit");
                if (expandedPublicationsLimitVal != null)
                    expandedPublicationsLimit = expandedPublicationsLimitVal;
            }

            // Read the signInPrompt
            Object signInPromptObject = entity.get("signInPrompt");
            if (signInPromptObject != null) {
                signInPromptConfig = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) signInPromptObject, SignInPromptConfigImpl.class);
            } else {
                signInPromptConfig = new SignInPromptConfigImpl();
            }
            // A present key holding null sets adjustTokens to null, replacing the empty default.
            if (entity.containsKey("adjust")) {
                adjustTokens = (Map<String, String>) entity.get("adjust");
            }
            if (entity.containsKey("onetrust")) {
                // enabled must be a Boolean: a null value under enabled unboxes to
                // NullPointerException.
                Map<String, Object> onetrustConfig = (Map<String, Object>) entity.get("onetrust");
                if (onetrustConfig.containsKey("enabled")) {
                    onetrustEnabled = (boolean) onetrustConfig.get("enabled");
                    // The static ConsentService.isOneTrustEnabled is shared by every
                    // ConsentService user in the process, so this transform changes consent
                    // behavior globally, not just for this instance.
                    ConsentService.isOneTrustEnabled = onetrustEnabled;
                }
                if (onetrustConfig.containsKey("jsUrl")) {
                    onetrustJsUrl = (String) onetrustConfig.get("jsUrl");
                }

            }
            // Present only when the criteo key exists, and a null value there is passed on to the
            // parser.
            if (entity.containsKey("criteo")) {
                criteoConfig = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) entity.get("criteo"), CriteoConfig.class);
            }
            // The two recommendation configs keep their default instances unless their top-level
            // keys exist.
            if(entity.containsKey("morelikethis_recai")){
                moreLikeThisRecAIConfig = ContentRetriever.parseJsonEntityFromMap((Map<String,Object>)entity.get("morelikethis_recai"), MoreLikeThisRecAIConfig.class);
            }

            if(entity.containsKey("feed_recai")){
                feedRecAiConfig = ContentRetriever.parseJsonEntityFromMap((Map<String,Object>)entity.get("feed_recai"), FeedRecAiConfig.class);
            }

            List<String> allowedExternalUrlArticleDomains = (List<String>) entity.get("allowedExternalUrlArticleDomains");
            if (allowedExternalUrlArticleDomains != null) {
                StringBuilder patternBuilder = new StringBuilder("(");
                // Build a pattern from our domains that looks like this: (a.com|b.com|c.com)
                // Everything supplied by clients is assumed to be regex, no escaping of things like
                // dots will be done.
                for (Object domainPattern : allowedExternalUrlArticleDomains) {
                    patternBuilder.append(domainPattern).append("|");
                }

                int length = patternBuilder.length();
                patternBuilder.delete(length - 1, length).append(")");


            }
            // adConfiguration keeps its earlier value, null initially, when the top-level
            // adConfiguration map is missing.
            Map adConfig = (Map) entity.get("adConfiguration");
            if (adConfig != null) {
                adConfiguration = new AdConfigurationImpl().transform(adConfig);
            }

            // A fresh HashMap is built on each call, discarding environments from earlier
            // transforms.
            Map environments = (Map) entity.get("environments");
            if (environments != null){
                this.environments = new HashMap<>();
                Set<String> envKeys = environments.keySet();
                // Keys must be Strings, or the loop fails its cast. When two keys resolve to the
                // same type through determineType, the one visited later replaces the earlier, in
                // the source map's iteration order.
                for (String envKey : envKeys){
                    Map env = (Map) environments.get(envKey);
                    EnvironmentImpl environment = new EnvironmentImpl().transform(env);
                    this.environments.put(EnvironmentImpl.determineType(envKey), environment);
                }
            }

            // Each location map is turned into a LocationImpl. A missing list still yields an
            // empty list below.
            List<Map<String, Object>> locations =  (List<Map<String, Object>>) entity.get("locations");
            List<Location> locationArrayList = new ArrayList<>();
            if(locations != null) {
                for (Map<String, Object> location : locations) {
                    locationArrayList.add(new LocationImpl().transform(location));
                }
            }
            this.locations =  locationArrayList;
            // The (boolean) cast unboxes a Boolean. A present key with a null value throws
            // NullPointerException, and one with a non-Boolean value throws ClassCastException,
            // which becomes InvalidEntityException. The hat flags below behave the same way.
            if(entity.containsKey("mParticleEnabled")){
                mParticleEnabled = (boolean) entity.get("mParticleEnabled");
            }
            if(entity.containsKey("mparticleInProduction")){
                this.mParticleInProduction = (boolean)entity.get("mparticleInProduction");
            }

            if(entity.containsKey("breakingNewsAlertHatEnabled")){
                breakingNewsAlertHatEnabled = (boolean) entity.get("breakingNewsAlertHatEnabled");
            }
            if(entity.containsKey("topStoriesAlertHatEnabled")){
                topStoriesAlertHatEnabled = (boolean) entity.get("topStoriesAlertHatEnabled");
            }
            if(entity.containsKey("sportsAlertHatEnabled")){
                sportsAlertHatEnabled = (boolean) entity.get("sportsAlertHatEnabled");
            }
            if(entity.containsKey("entertainmentAlertHatEnabled")){
                entertainmentAlertHatEnabled = (boolean) entity.get("entertainmentAlertHatEnabled");
            }
            if(entity.containsKey("moneyAlertHatEnabled")){
                moneyAlertHatEnabled = (boolean) entity.get("moneyAlertHatEnabled");
            }
            if(entity.containsKey("techAlertHatEnabled")){
                techAlertHatEnabled = (boolean) entity.get("techAlertHatEnabled");
            }
            if(entity.containsKey("forSubscribersHatEnabled")){
                forSubscribersHatEnabled = (boolean) entity.get("forSubscribersHatEnabled");
            }
            // Requires an Integer. A Double such as 5.0 fails the cast.
            if(entity.containsKey("nextVideoRoadblockDuration")){
                nextVideoRoadblockDuration = (int) entity.get("nextVideoRoadblockDuration");
            }

            // A new LinkedHashMap is built each time, so tags from earlier transforms are dropped,
            // and the iteration order follows the alertTags array.
            List<Map<String, Object>> alertTags = (List<Map<String,Object>>) entity.get("alertTags");
            Map<String, AlertTag> alertTagArrayList = new LinkedHashMap<>();
            if (alertTags != null) {
                for (Map<String, Object> alertTag : alertTags) {
                    AlertTagImpl tagModel = new AlertTagImpl().transform(alertTag);
                    // For duplicate pref keys, the later tag replaces the earlier value but keeps
                    // the first one's position. Example: A("x"), B("y"), C("x") iterates x then y,
                    // with x mapped to C.
                    alertTagArrayList.put(tagModel.getPrefKey(), tagModel);
                }
            }
            this.alertTags = alertTagArrayList;

            //Read the enhanced feedback configs
            Map enhancedFeedbackConfigs = (Map) entity.get("enhancedFeedback");
            // Parsing and the config's own transform share one try block, so an
            // InvalidEntityException from either leaves the field null instead of failing the
            // whole configuration.
            if (enhancedFeedbackConfigs != null) {
                try {
                    this.enhancedFeedbackConfigs = ContentRetriever.parseJsonEntityFromMap(enhancedFeedbackConfigs, EnhancedFeedbackConfigImpl.class);
                    this.enhancedFeedbackConfigs.transform();
                } catch (InvalidEntityException iee) {
                    //Ignore the fault, won't interrupt app flow.
                    this.enhancedFeedbackConfigs = null;
                }
            } else {
                this.enhancedFeedbackConfigs = new EnhancedFeedbackConfigImpl();
            }

            // parsely, opinion_labeling, enhancedUserFeedback, eventShareEnabled and hideAds all
            // follow one shape: a top-level map with an enabled entry, giving false when the map
            // is absent or the entry is not a Boolean.
            Map parselyConfig = (Map) entity.get("parsely");
            if (parselyConfig != null) {
                Object isParselyEnabled = parselyConfig.get("enabled");
                parselyEnabled = isParselyEnabled != null && isParselyEnabled instanceof Boolean ? (boolean)isParselyEnabled : false;
            }
            else {
                parselyEnabled = false;
            }

            // Called even when content_api_features is absent, passing null through.
            contentApiFeatures = ContentApiFeaturesImpl.fromConfig((Map) entity.get("content_api_features"));

            // Replaces defaultHomeOptions only when the list exists. Otherwise the earlier list,
            // empty by default, is kept.
            List<Map<String, Object>> defaultHomeMapList = (List<Map<String, Object>>) entity.get("defaultHome");
            if (defaultHomeMapList != null) {
                List<DefaultHomeOption> options = new ArrayList<>();
                for (Map<String, Object> defaultHome : defaultHomeMapList) {
                    options.add(DefaultHomeOption.fromConfig(defaultHome));
                }
                this.defaultHomeOptions = options;
            }

            Map opinionLabelMap = (Map) entity.get("opinion_labeling");
            if (opinionLabelMap != null) {
                Object isOpinionLabelingEnabled = opinionLabelMap.get("enabled");
                opinionLabelEnabled = isOpinionLabelingEnabled != null && isOpinionLabelingEnabled instanceof Boolean ?
                        (boolean)isOpinionLabelingEnabled : false;
            }
            else {
                opinionLabelEnabled = false;
            }

            Map enhancedUserFeedback = (Map) entity.get("enhancedUserFeedback");
            if (enhancedUserFeedback != null) {
                Object isEnhancedUserFeedbackEnabled = enhancedUserFeedback.get("enabled");
                enhancedUserFeedbackEnabled = isEnhancedUserFeedbackEnabled != null && isEnhancedUserFeedbackEnabled instanceof Boolean ?
                        (boolean)isEnhancedUserFeedbackEnabled : false;
            }
            else {
                enhancedUserFeedbackEnabled = false;
            }

            Map eventShareConfig = (Map) entity.get("eventShareEnabled");
            if (eventShareConfig != null) {
                Object isEventShareEnabled = eventShareConfig.get("enabled");
                eventShareEnabled = isEventShareEnabled != null && isEventShareEnabled instanceof Boolean ?
                        (boolean)isEventShareEnabled : false;
            }
            else {
                eventShareEnabled = false;
            }

            Map hideAdsConfig = (Map) entity.get("hideAds");
            if(hideAdsConfig != null) {
                Object isHideAdsEnabled = hideAdsConfig.get("enabled");
                hideAdsEnabled = isHideAdsEnabled != null && isHideAdsEnabled instanceof Boolean ?
                        (boolean) isHideAdsEnabled : false;
            }
            else {
                hideAdsEnabled = false;
            }

            // Same three-way handling as enhancedFeedback: a default instance when absent, parsed
            // and transformed when present, or null on InvalidEntityException.
            Map<String, Object> frontModulesConfigsMap = (Map) entity.get("frontModulesConfigurations");
            if (frontModulesConfigsMap != null) {
                try {
                    this.frontModulesConfigs = ContentRetriever.parseJsonEntityFromMap(frontModulesConfigsMap, FrontModulesConfigsImpl.class);
                    frontModulesConfigs.transform();
                } catch (InvalidEntityException iee) {
                    //Ignore the fault, won't interrupt app flow.
                    this.frontModulesConfigs = null;
                }
            } else {
                this.frontModulesConfigs = new FrontModulesConfigsImpl();
            }
            // Only single-column configs are scanned. A null frontModulesConfigs gives an empty
            // map, so the loop is skipped and the flag keeps its current value.
            Map<String, FrontConfig> singlecolFrontsConfigs = frontModulesConfigs != null ? getFrontConfigsByColumnCount(1) : new HashMap<String, FrontConfig>();
            for (FrontConfig config : singlecolFrontsConfigs.values()) {
                if (config.getIsCaughtUpConfigured()) {
                    isCaughtUpConfiguredSingleColumn = true;
                    break;
                }
            }

            // Same three-way handling as frontModulesConfigurations: a default instance when
            // absent, parsed when present, or null on InvalidEntityException.
            Map<String, Object> searchConfigMap = (Map) entity.get("searchConfig");
            if (searchConfigMap != null) {
                try {
                    this.searchConfig = ContentRetriever.parseJsonEntityFromMap(searchConfigMap, SearchConfigImpl.class);
                    searchConfig.transform();
                } catch (InvalidEntityException iee) {
                    //Ignore the fault, won't interrupt app flow.
                    this.searchConfig = null;
                }
            } else {
                this.searchConfig = new SearchConfigImpl();
            }
            //Read the suggested topics configuration
            if(followTopicsEnabled) {
                // Reached only when followTopicsEnabled is true, so this relies on that flag
                // having been set inside the generalConfig block above.
                Map<String, Object> suggestedTopicsConfigMap = (Map) entity.get("suggestedTopicsConfig");
                if (suggestedTopicsConfigMap != null) {
                    SuggestedTopicsConfigImpl cfg = ContentRetriever.parseJsonEntityFromMap(suggestedTopicsConfigMap, SuggestedTopicsConfigImpl.class);
                    cfg.transform();
                    this.suggestedTopicsConfig = cfg;
                } else {
                    // Thrown directly and passed through the ClassCastException handler unchanged.
                    // It aborts transform before forceUpgradeConfiguration, firefly and the later
                    // steps run.
                    throw new InvalidEntityException("Suggested topics not configured, but Follow Topics is enabled");
                }
            }

            // Without this key, forceUpdateConfig keeps its earlier value, null initially; no
            // default instance is built.
            Map<String, Object> forceUpdateConfigMap = (Map) entity.get("forceUpgradeConfiguration");
            if (forceUpdateConfigMap != null) {
                forceUpdateConfig = ContentRetriever.parseJsonEntityFromMap(forceUpdateConfigMap, ForceUpgradeConfigImpl.class);
                // Only a failure in the config's own transform is tolerated here, by nulling the
                // field. A parse failure on the line above propagates out of transform.
                try {
                    forceUpdateConfig.transform();
                } catch (InvalidEntityException iee) {
                    //Ignore the fault, won't interrupt app flow.
                    this.forceUpdateConfig = null;
                }
            }

            // Never null after this step: a missing appReviewPrompt yields a default
            // AppReviewConfigImpl.
            Map<String, Object> appReviewConfigMap = (Map) entity.get("appReviewPrompt");
            if (appReviewConfigMap  != null) {
                appReviewConfig = ContentRetriever.parseJsonEntityFromMap(appReviewConfigMap, AppReviewConfigImpl.class);
            } else {
                appReviewConfig = new AppReviewConfigImpl();
            }

            // Without this key the field stays null or keeps an earlier value. An exception from
            // its transform propagates.
            Map<String, Object> frontsAutoRefreshMap = (Map) entity.get("frontsAutoRefreshTimeInMinute");
            if (frontsAutoRefreshMap != null) {
                frontAutoRefreshConfig = ContentRetriever.parseJsonEntityFromMap(frontsAutoRefreshMap, FrontAutoRefreshConfigImpl.class);
                frontAutoRefreshConfig.transform();
            }

            // EEditionConfig.init stores static state, so the parsed e_edition settings apply
            // process-wide. Without the key, init is not called at all.
            Map<String, Object> eEditionConfigMap = (Map) entity.get("e_edition");
            if (eEditionConfigMap != null) {
                EEditionConfig.init(ContentRetriever.parseJsonEntityFromMapK(eEditionConfigMap, EEditionConfig.class));
            }

        }
        catch (ClassCastException cce) {
            // Wraps only the cast failure and keeps it as the cause. Any other runtime exception
            // raised in the try block escapes unchanged.
            throw new InvalidEntityException("Element is wrong type", cce);
        }

        // Runs after the try block, so a non-Map firefly value throws a raw ClassCastException
        // rather than InvalidEntityException.
        Map<String, Object> fireflyMap = (Map) entity.get("firefly");
        if (fireflyMap != null) {
            fireFlyConfig = ContentRetriever.parseJsonEntityFromMap(fireflyMap, FireflyConfigImpl.class);
            fireFlyConfig.transform();
            fireflyConfigured = true;
        }
        else {
            // Without a firefly map, the placeholder has registration explicitly disabled and
            // fireflyConfigured is false, so callers can tell it apart from a parsed config.
            fireFlyConfig = new FireflyConfigImpl();
            fireFlyConfig.setRegistrationEnabled(false);
            fireflyConfigured = false;
        }

        // Replaces personalizedModuleConfigs only when the list exists. Otherwise the earlier
        // value, null initially, is kept.
        List<Map<String, Object>> personalizedModuleItems = (List<Map<String, Object>>) entity.get("personalizedModules");
        if (personalizedModuleItems != null) {
            List<PersonalizedModuleConfig> modules = new ArrayList<>();
            for (Map<String, Object> module : personalizedModuleItems) {
                modules.add(new PersonalizedModuleConfigImpl().transform(module));
            }

            personalizedModuleConfigs = modules;
        }

        // Replaces followableTopicConfigs only when the list exists. Otherwise the earlier list,
        // empty initially, is kept for getFollowableTopicsConfigById.
        List<Map<String, Object>> followableTopicItems = (List<Map<String, Object>>) entity.get("followableTopics");
        if (followableTopicItems != null) {
            List<FollowableTopicConfig> topics = new ArrayList<>();
            for (Map<String, Object> topic : followableTopicItems) {
                topics.add(new FollowableTopicConfigImpl().transform(topic));
            }

            followableTopicConfigs = topics;
        }

        // Example: an Integer 30 is stored directly. A Long 30 becomes "30" and parses to 30. A
        // Double 30.0 becomes "30.0", fails parseInt, and leaves the field unchanged, so the
        // getter falls back to 720 if it was 0.
        Object appConfigRefreshTimeInMinDouble = entity.get("appConfigRefreshTimeInMin");
        if (appConfigRefreshTimeInMinDouble instanceof Integer) {
            appConfigRefreshTimeInMin = (int) appConfigRefreshTimeInMinDouble;
        } else if (appConfigRefreshTimeInMinDouble != null) {
            try {
                // Any failure, including NumberFormatException, is swallowed so that a bad refresh
                // time never aborts transform.
                appConfigRefreshTimeInMin = Integer.parseInt("" + appConfigRefreshTimeInMinDouble);
            } catch (Exception e) {
                // if the value can't be parsed, fallback to default value.
            }
        }
        // Returns this same object rather than a copy, so the returned value and the receiver
        // share every field.
        return this;
    }

    /**
     * Reads one String from the application's manifest meta-data. It returns null when the entry
     * is missing, not a String, equal to "n/a", or when the package cannot be found.
     */
    private String getMetaData(Context context, String name) {
        String key = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Bundle.getString returns null both for a missing key and for an entry whose value is
            // not a String.
            String value = bundle.getString(name);

            // The literal "n/a" counts as no value, so callers get null in that case too.
            if(value != null && !value.equals("n/a")) {
                key = value;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed, and the method then returns null.
            e.printStackTrace();
        }

        return key;
    }


}
