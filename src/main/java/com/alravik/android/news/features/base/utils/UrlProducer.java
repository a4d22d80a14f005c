package com.alravik.android.news.features.base.utils;

import com.alravik.android.content.nav.entities.NavModule;
import android.content.Context;
import android.net.Uri;

import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;

import java.util.Locale;

/**
 * Builds the URLs of the app's config feeds on the config host of the chosen API environment.
 */
public final class UrlProducer {

    /**
     * Each host ends in "/", so the paths below are appended directly.
     */
    private static final String CONFIG_HOST = "config.news-site.example/";
    private static final String SPORTS_HOST = "sportsdata.news-site.example/";
    private static final String WEATHER_HOST = "weather.news-site.example/";

    private UrlProducer() {
    }

    /**
     * https://config.news-site.example/ in production, with a "staging-" or "dev-" host prefix in
     * those environments.
     */
    static String produceConfigBaseUrl(Context context) {
        // Any environment other than staging or development, production included, gets the plain
        // host.
        switch (ApiEnvironmentManager.getApiEnvironment(context).getEnvironmentType()) {
            case STAGING:
                return "https://staging-" + CONFIG_HOST;
            case DEVELOPMENT:
                return "https://dev-" + CONFIG_HOST;
            default:
                return "https://" + CONFIG_HOST;
        }
    }

    public static String produceDynamicConfigUrl(Context context) {
        return produceConfigBaseUrl(context) + "dynamic_config.json";
    }

    public static String produceAtomsConfigUrl(Context context) {
        return produceConfigBaseUrl(context) + "atoms_config.json";
    }

    public static String produceLocalPropsConfigUrl(Context context) {
        return produceConfigBaseUrl(context) + "local_properties_config.json";
    }

    public static String produceNavigationConfigUrl(Context context) {
        return produceConfigBaseUrl(context) + "nav_config.json";
    }

    /**
     * https://weather.news-site.example/ in production, with a "staging-" or "dev-" host prefix in
     * those environments.
     */
    static String produceWeatherBaseUrl(Context context) {
        // Uses the same environment rule as the config host.
        switch (ApiEnvironmentManager.getApiEnvironment(context).getEnvironmentType()) {
            case STAGING:
                return "https://staging-" + WEATHER_HOST;
            case DEVELOPMENT:
                return "https://dev-" + WEATHER_HOST;
            default:
                return "https://" + WEATHER_HOST;
        }
    }

    public static String produceWeatherCurrentConditionsUrl(Context context, String locationId) {
        // The location id goes into the path as given, so it must already be path-safe.
        return produceWeatherBaseUrl(context) + "currentconditions/" + locationId + ".json";
    }

    public static String produceWeatherRadarUrl(Context context, String locationId) {
        return produceWeatherBaseUrl(context) + "radar/" + locationId + ".json";
    }

    public static String produceWeatherHourlyUrl(Context context, String locationId) {
        return produceWeatherBaseUrl(context) + "hourly/" + locationId + ".json";
    }

    public static String produceWeatherDailyUrl(Context context, String locationId) {
        return produceWeatherBaseUrl(context) + "daily/" + locationId + ".json";
    }

    /** The locations matching a search: a place name ("New York") or a position ("40.7128,-74.0060"). */
    public static String produceWeatherSearchUrl(Context context, String latLng) {
        // " New York " becomes "new-york"; "40.7128,-74.0060" is unchanged. Locale.US keeps the
        // lowercasing the same whatever the device locale, and a null latLng throws.
        return produceWeatherBaseUrl(context) + "search/" + latLng.trim().toLowerCase(Locale.US).replace(' ', '-') + ".json";
    }

    /** The coaches poll of a league (its constant name, e.g. NCAAF) on the sports feed. */
    public static String produceCoachesPollUrl(String league) {
        return "https://" + SPORTS_HOST + "coachespoll/" + league.toLowerCase(Locale.US) + ".json";
    }

    /** The given URL when there is one, else the environment's targeting config. */
    public static String produceTargetingConfigUrl(Context context, String overrideUrl) {
        // An override URL is returned unchanged, even in production. Only null falls back to the
        // environment's targeting config.
        return overrideUrl != null ? overrideUrl : produceConfigBaseUrl(context) + "targeting_config.json";
    }

    /** Taboola's recommendations under a photo gallery (its page's URL), for this reader's session and device. */
    public static String produceTaboolaGalleryRequestUrl(Context context, String url, String session, String deviceId) {
        return produceTaboolaRequestUrl(context, "photo", url, session, deviceId);
    }

    /** Taboola's recommendations under a video's landing page. */
    public static String produceTaboolaVideoLandingRequestUrl(Context context, String url, String session, String deviceId) {
        return produceTaboolaRequestUrl(context, "video", url, session, deviceId);
    }

    /**
     * Taboola's recommendations on a section front: [count] items for the front's page (its nav
     * module's URL) under the placement [name]; a front's request says so as its source type.
     */
    public static String produceTaboolaSectionRequestUrl(Context context, NavModule navModule, String session, String deviceId,
                                                         String count, String name, boolean isFront) {
        // A front asks with source type "section", anything else with "text". The count and name
        // are encoded; the module's URL is encoded below.
        return produceTaboolaRequestUrl(context, isFront ? "section" : "text", navModule.getUrl(), session, deviceId)
                + "&rec.count=" + Uri.encode(count) + "&placement.name=" + Uri.encode(name);
    }

    /** Taboola's recommendations under an article (its page's URL). */
    public static String produceTaboolaArticleRequestUrl(Context context, String url, String session, String deviceId) {
        return produceTaboolaRequestUrl(context, "text", url, session, deviceId);
    }

    /** A recommendations request to the chosen API environment's Taboola host. */
    private static String produceTaboolaRequestUrl(Context context, String sourceType, String url, String session, String deviceId) {
        // The base comes from the app config per environment. It must end with its own separator,
        // because "recommendations.get" is appended directly.
        String base = ApplicationConfiguration.getAppConfig(context)
                .getEnvironment(ApiEnvironmentManager.getApiEnvironment(context).getEnvironmentType())
                .getTaboolaBaseUrl();
        // Every caller-given value is encoded, so a page URL with "?" or "&" stays a single
        // parameter.
        return base + "recommendations.get?app.type=mobile&source.type=" + sourceType
                + "&source.url=" + Uri.encode(url) + "&user.session=" + Uri.encode(session)
                + "&device.id=" + Uri.encode(deviceId);
    }

    /** The newsletter service's signup URL of the chosen API environment, from the app config. */
    public static String produceNewsletterSignupUrl(Context context) {
        return ApplicationConfiguration.getAppConfig(context)
                .getEnvironment(ApiEnvironmentManager.getApiEnvironment(context).getEnvironmentType())
                .getNewsletterSignupUrl();
    }

    /** The RecAI host: the config's base URL pattern with the "staging-" prefix outside production. */
    public static String produceRecAiBaseUrl(String recAiBaseUrl, boolean isProduction) {
        return String.format(recAiBaseUrl, isProduction ? "" : "staging-");
    }

    /** RecAI's recommendations for a site's front: its path ends with the premium filter's value. */
    public static String produceRecAiFrontUrl(String recAiBaseUrl, boolean isProduction, String siteCode,
                                              int contentProtectionState, String visitorId, int pageSize) {
        // The site code and visitor id go in unencoded. For site "abc", state 1, visitor "v1" and
        // page size 10, the path ends "/recai/v1/front/abc/1?visitorId=v1&pageSize=10".
        return produceRecAiBaseUrl(recAiBaseUrl, isProduction) + "/recai/v1/front/" + siteCode + "/"
                + contentProtectionState + "?visitorId=" + visitorId + "&pageSize=" + pageSize;
    }

    /** RecAI's one story like the given article. */
    public static String produceRecAiMoreStoriesAboutUrl(String recAiBaseUrl, boolean isProduction, String siteCode,
                                                         String contentId, int contentProtectionState, String visitorId) {
        // The content id and protection state are the last two path segments, in that order.
        return produceRecAiBaseUrl(recAiBaseUrl, isProduction) + "/recai/v1/more-stories-about/" + siteCode + "/"
                + contentId + "/" + contentProtectionState + "?visitorId=" + visitorId;
    }

    /** Where RecAI's training events (a story read) are posted. */
    public static String produceRecAiEventUrl(String recAiBaseUrl, boolean isProduction) {
        return produceRecAiBaseUrl(recAiBaseUrl, isProduction) + "/recai/v1/event";
    }

    /** The most-read stories of a site, with a "staging-" host outside production. */
    public static String produceMostPopularUrl(boolean isProduction, String siteCode, String contentType, int limit) {
        // The host prefix follows isProduction alone, not the chosen API environment.
        return "https://" + (isProduction ? "" : "staging-") + "mostpopular.news-site.example/toppages?site="
                + siteCode + "&type=" + contentType + "&limit=" + limit;
    }
}
