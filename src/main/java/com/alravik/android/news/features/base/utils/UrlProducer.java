package com.alravik.android.news.features.base.utils;

import android.content.Context;
import android.net.Uri;

import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;

/**
 * Builds the URLs of the app's config feeds on the config host of the chosen API environment.
 */
public final class UrlProducer {

    private static final String CONFIG_HOST = "config.news-site.example/";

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

    /** The given URL when there is one, else the environment's targeting config. */
    public static String produceTargetingConfigUrl(Context context, String overrideUrl) {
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

    /** A recommendations request to the chosen API environment's Taboola host. */
    private static String produceTaboolaRequestUrl(Context context, String sourceType, String url, String session, String deviceId) {
        String base = ApplicationConfiguration.getAppConfig(context)
                .getEnvironment(ApiEnvironmentManager.getApiEnvironment(context).getEnvironmentType())
                .getTaboolaBaseUrl();
        return base + "recommendations.get?app.type=mobile&source.type=" + sourceType
                + "&source.url=" + Uri.encode(url) + "&user.session=" + Uri.encode(session)
                + "&device.id=" + Uri.encode(deviceId);
    }
}
