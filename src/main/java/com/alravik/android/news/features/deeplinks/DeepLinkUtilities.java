package com.alravik.android.news.features.deeplinks;

import android.content.Context;
import android.net.Uri;

import com.alravik.android.news.features.configuration.ApplicationConfiguration;

/**
 * The app's deep links as its start needs them: whether the screen being opened came from a deep
 * link, and which URLs the app shows itself (its nav modules' web pages and its own scheme).
 */
public class DeepLinkUtilities {

    private static boolean fromDeepLink = false;

    public static void setFromDeepLink(boolean isFromDeepLink) {
        fromDeepLink = isFromDeepLink;
    }

    /** A web page (http or https) or a link of the app's own scheme; anything else is left to other apps. */
    public static boolean canDisplayUrl(Context context, String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        return scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase(ApplicationConfiguration.getAppConfig(context).getDeepLinkCustomScheme(context));
    }
}
