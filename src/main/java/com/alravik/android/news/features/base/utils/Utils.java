package com.alravik.android.news.features.base.utils;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.subscriptions.SubscriptionManager;
import java.util.UUID;

/**
 * Small device and build helpers, and the paywall rules: which content a reader may see, decided
 * from the Firefly config, the content's protection state and the reader's access and meter.
 */
public class Utils {

    /** Hilt entry point for code that cannot be injected; listed by the app's singleton component. */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface PreferencesManagerEntryPoint {
    }

    private static final String PERSISTENT_GUID = "persistentGuid";

    /** This install's own id: made once and kept in the preferences. */
    public static synchronized String getPersistentGuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("StringTags.PREFERENCES", Context.MODE_PRIVATE);
        String guid = preferences.getString(PERSISTENT_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString(PERSISTENT_GUID, guid).apply();
        }
        return guid;
    }

    private static final String AMAZON_MANUFACTURER = "Amazon";
    /** The section that sponsored (branded) stories are filed under. */
    private static final String SPONSOR_STORY_SSTS = "sponsor-story";

    private Utils() {
    }

    /**
     * True on Amazon (Fire OS) devices, which have no Google Play services: the app skips Firebase
     * there. Read from the device's manufacturer, since callers have no Context to ask for the
     * installing store.
     */
    public static boolean isAmazonBuild() {
        return AMAZON_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Whether the blocking paywall modal goes over this content. A paywall forced for QA always
     * shows. Content of another publication is blocked without market access there; otherwise a
     * reader with access sees everything. Premium content is blocked when the premium paywall and
     * its blocker modal are on; registration content while the reader is signed out (if
     * registration is on); metered content once the meter is used up. A metered view that the
     * meter still allows is counted here, once per content.
     */
    public static boolean showPaywallBlockingModal(Context context, Content content, FireflyConfig config, boolean forcedForQA) {
        if (forcedForQA || isLocalContentBlock(context, content)) {
            return true;
        }
        if (SubscriptionManager.hasAccess(context)) {
            return false;
        }
        if (content.isPremiumContent()) {
            return config.isPremiumPaywallEnabled() && config.isPremiumPaywallBlockerModalEnabled();
        }
        if (content.isRegistrationRequired()) {
            return config.getRegistrationEnabled() && !SubscriptionManager.isLoggedIn(context);
        }
        if (content.isMeteredContent()) {
            if (PreferencesManager.isMeteredContentViewed(context, content.getId())) {
                return false;
            }
            int limit = meteredContentViewLimit(context, config);
            if (limit >= 0 && PreferencesManager.getUsedMeteredContentViews(context) >= limit) {
                return true;
            }
            PreferencesManager.addViewedMeteredContent(context, content.getId());
        }
        return false;
    }

    /**
     * The metered views a month: the maximum stored for the reader's sign-in state; with none, a
     * signed-out reader gets the config's views before registration (when registration is on),
     * and a signed-in reader is not limited (-1).
     */
    private static int meteredContentViewLimit(Context context, FireflyConfig config) {
        boolean loggedIn = SubscriptionManager.isLoggedIn(context);
        int stored = PreferencesManager.getMaxMeteredContentViews(context, loggedIn);
        if (stored >= 0) {
            return stored;
        }
        return !loggedIn && config.getRegistrationEnabled() ? config.getRegistrationMeteredContentViewCount() : -1;
    }

    /**
     * The metered or registration paywall blocks this article: the meter has run out for it
     * (articleMetered), or the registration wall is up for it (isRegwall, when registration is on)
     * and the reader is signed out; a reader with access is never blocked.
     */
    public static boolean isPaywallBlock(Context context, FireflyConfig config, Article article, boolean articleMetered, boolean isRegwall) {
        if (SubscriptionManager.hasAccess(context)) {
            return false;
        }
        return articleMetered || (isRegwall && config.getRegistrationEnabled() && !SubscriptionManager.isLoggedIn(context));
    }

    /**
     * The premium paywall blocks this article: premium content while the premium paywall is on and
     * the reader has no access, or content of another publication without market access there.
     */
    public static boolean isPremiumPaywallBlock(Context context, Article article) {
        FireflyConfig config = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
        if (article.isPremiumContent() && config.isPremiumPaywallEnabled() && !SubscriptionManager.hasAccess(context)) {
            return true;
        }
        return isLocalContentBlock(context, article);
    }

    /**
     * The inline paywall is appended to the article's visible text: the article is blocked and the
     * blocker modal, not the in-list hard block, does the blocking.
     */
    public static boolean isPaywallAppended(Context context, FireflyConfig config, Article article, boolean articleMetered, boolean isRegwall) {
        return config.isPremiumPaywallBlockerModalEnabled()
                && (isPaywallBlock(context, config, article, articleMetered, isRegwall) || isPremiumPaywallBlock(context, article));
    }

    /**
     * Protected content of another publication than the app's, which the reader has no market
     * access to (a subscription to this app does not open another market's content).
     */
    public static boolean isLocalContentBlock(Context context, Content content) {
        String siteCode = content.getSiteCode();
        if (siteCode == null || siteCode.isEmpty()
                || siteCode.equalsIgnoreCase(ApplicationConfiguration.getAppConfig(context).getSiteCode())) {
            return false;
        }
        boolean isProtected = content.isPremiumContent() || content.isMeteredContent() || content.isRegistrationRequired();
        return isProtected && !SubscriptionManager.hasLocalAccess(context, siteCode);
    }

    /** The local publication chosen for the local front; null when none is or it is unknown. */
    public static LocalProperty getCurrentlySelectedLocalProperty(Context context) {
        String siteCode = PreferencesManager.getPublicationSelectedSiteCode(context);
        return siteCode == null ? null : LocalPropertiesConfiguration.getLocalPropsConfig(context).getLocalPropertyBySiteCode(siteCode);
    }

    private static final String[] NUMBER_WORDS = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten"};

    /** A count as readers see it in a sentence: in words up to ten ("five"), else in digits. */
    public static String numberString(Context context, int number) {
        return number >= 0 && number < NUMBER_WORDS.length ? NUMBER_WORDS[number] : String.valueOf(number);
    }

    /** The top-level section of a section path ("news" of "news/local"); null without one. */
    public static String getCategory(String ssts) {
        if (ssts == null) return null;
        int slash = ssts.indexOf('/');
        return slash < 0 ? ssts : ssts.substring(0, slash);
    }

    /** Sponsored content: filed under the sponsor-story section. */
    public static boolean isBrandedContent(Article article) {
        String ssts = article.getSsts();
        return ssts != null && (ssts.equals(SPONSOR_STORY_SSTS) || ssts.startsWith(SPONSOR_STORY_SSTS + "/"));
    }
}
