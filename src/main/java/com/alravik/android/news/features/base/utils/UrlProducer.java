package com.alravik.android.news.features.base.utils;

import android.content.Context;

import com.alravik.android.news.features.configuration.ApiEnvironmentManager;

import java.util.Locale;

/**
 * Builds the URLs of the app's config feeds on the config host of the chosen API environment.
 */
public final class UrlProducer {

    private static final String CONFIG_HOST = "config.news-site.example/";
    private static final String SPORTS_HOST = "sportsdata.news-site.example/";

    private UrlProducer() {
    }

    /**
     * https://config.news-site.example/ in production, with a "staging-" or "dev-" host prefix in
     * those environments.
     */
    static String produceConfigBaseUrl(Context context) {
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

    /** The coaches poll of a league (its constant name, e.g. NCAAF) on the sports feed. */
    public static String produceCoachesPollUrl(String league) {
        return "https://" + SPORTS_HOST + "coachespoll/" + league.toLowerCase(Locale.US) + ".json";
    }

    /** The given URL when there is one, else the environment's targeting config. */
    public static String produceTargetingConfigUrl(Context context, String overrideUrl) {
        return overrideUrl != null ? overrideUrl : produceConfigBaseUrl(context) + "targeting_config.json";
    }
}
