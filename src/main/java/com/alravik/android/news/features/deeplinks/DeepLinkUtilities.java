package com.alravik.android.news.features.deeplinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.alravik.android.configuration.entities.Environment;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.topic_front.ActivityTopic;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's deep links as its start needs them: whether the screen being opened came from a deep
 * link, and which URLs the app shows itself (its nav modules' web pages and its own scheme).
 */
public class DeepLinkUtilities {

    /**
     * One process-wide flag; the last setter wins.
     */
    private static boolean fromDeepLink = false;

    public static void setFromDeepLink(boolean isFromDeepLink) {
        fromDeepLink = isFromDeepLink;
    }

    /** A web page (http or https) or a link of the app's own scheme; anything else is left to other apps. */
    public static boolean canDisplayUrl(Context context, String url) {
        // A link with no scheme (for example "story/1") is not shown by the app.
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        // The custom scheme is compared without case, like http and https.
        return scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase(ApplicationConfiguration.getAppConfig(context).getDeepLinkCustomScheme(context));
    }

    /** Where a deep link leads, or why it leads nowhere. */
    public interface ResponseListener {
        void onIntentDetermined(Intent intent);

        void onError(Exception e);
    }

    /**
     * A page of the app's web site that is not a story opens in a custom tab: true when it did.
     */
    public static boolean handleCustomTabsUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String siteHost = siteHost(activity);
        // Returns false when no site host is known, for other hosts (a null host never equals),
        // and for story pages, which go to determineIntent instead.
        if (siteHost == null || !siteHost.equalsIgnoreCase(uri.getHost()) || storyUrlPattern(activity).matcher(url).matches()) {
            return false;
        }
        new CustomTabsIntent.Builder().build().launchUrl(activity, uri);
        return true;
    }

    /**
     * The screen of a link: of the app's own scheme (story/&lt;id&gt;, topic/&lt;id&gt;?name=…, mytopics, or
     * the app's home for any other), an app-indexing link (android-app://&lt;package&gt;/&lt;scheme&gt;/&lt;host&gt;/…)
     * as the link it wraps, a story page of the web site (the environment's story URL pattern);
     * other web pages go to the browser.
     */
    public static void determineIntent(Context context, String url, ResponseListener listener) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        List<String> path = uri.getPathSegments();
        if (scheme == null) {
            // The error goes to the listener instead of being thrown.
            listener.onError(new IllegalArgumentException("not a link: " + url));
        } else if (scheme.equalsIgnoreCase("android-app") && path.size() >= 2) {
            StringBuilder wrapped = new StringBuilder(path.get(0)).append("://").append(path.get(1));
            for (String segment : path.subList(2, path.size())) {
                wrapped.append('/').append(segment);
            }
            if (uri.getEncodedQuery() != null) {
                wrapped.append('?').append(uri.getEncodedQuery());
            }
            // A wrapped link is resolved by the same rules, including another android-app layer.
            determineIntent(context, wrapped.toString(), listener);
        } else if (scheme.equalsIgnoreCase("applink")
                || scheme.equalsIgnoreCase(ApplicationConfiguration.getAppConfig(context).getDeepLinkCustomScheme(context))) {
            // A missing host becomes "", so the checks below cannot fail on null, and such a link
            // opens home.
            String host = uri.getHost() == null ? "" : uri.getHost();
            // The id is the first path segment: 12 in "story/12". A story or topic link without
            // one falls through to home.
            String id = path.isEmpty() ? null : path.get(0);
            if ((host.equals("story") || host.equals("article")) && id != null) {
                listener.onIntentDetermined(ActivityStandaloneNews.getRelatedArticleLaunchIntent(context, id));
            } else if (host.equals("topic") && id != null) {
                // The name may be null when the link has no name parameter.
                listener.onIntentDetermined(ActivityTopic.getTopicTagIntent(context, id, uri.getQueryParameter("name")));
            } else {
                // Every other host opens home. Only "mytopics" sets ALERTS_TARGET to true.
                listener.onIntentDetermined(new Intent(context, ActivityNavigation.class)
                        .putExtra(ActivityNavigation.ALERTS_TARGET, host.equals("mytopics")));
            }
        } else {
            // With no usable pattern, every web link goes to the browser.
            Pattern story = storyUrlPattern(context);
            Matcher matcher = story == null ? null : story.matcher(url);
            if (matcher != null && matcher.matches()) {
                listener.onIntentDetermined(ActivityStandaloneNews.getRelatedArticleLaunchIntent(context, matcher.group(1)));
            } else {
                // The system picks the app, usually the browser.
                listener.onIntentDetermined(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
    }

    /** The environment's story URL pattern ("…/story/%s/"), or null. */
    private static String assetUrlPattern(Context context) {
        Environment environment = ApiEnvironmentManager.getApiEnvironment(context).getEnvironment();
        String pattern = environment == null ? null : environment.getAssetUrlPattern();
        // A pattern without %s is treated as absent, because both the host and the regex need that
        // slot.
        return pattern == null || !pattern.contains("%s") ? null : pattern;
    }

    /** The web site's host: that of its story pages. */
    private static String siteHost(Context context) {
        String pattern = assetUrlPattern(context);
        // "0" fills the slot so the pattern parses as a URL and yields its host.
        return pattern == null ? null : Uri.parse(pattern.replace("%s", "0")).getHost();
    }

    /** The story URL pattern as a regex whose group is the story id, or null. */
    private static Pattern storyUrlPattern(Context context) {
        String pattern = assetUrlPattern(context);
        if (pattern == null) {
            return null;
        }
        // A limit of 2 splits only at the first %s; since the pattern contains it, parts[1] always
        // exists, though it may be empty.
        String[] parts = pattern.split("%s", 2);
        // The quoted prefix and suffix match literally and with case. The id is one segment
        // without / ? #. The "?" makes the suffix's last character optional, so ".../story/%s/"
        // also matches ".../story/abc" and ".../story/abc/?x=1".
        return Pattern.compile(Pattern.quote(parts[0]) + "([^/?#]+)" + Pattern.quote(parts[1]) + "?(?:[?#].*)?");
    }
}
