package com.alravik.android.news.features.base.utils;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import androidx.core.text.HtmlCompat;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.news.entities.ArticlePlusConfig;
import com.alravik.android.news.R;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.subscriptions.SubscriptionManager;
import java.util.UUID;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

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
        // Changing this file name or the key gives every install a new id.
        SharedPreferences preferences = context.getSharedPreferences("StringTags.PREFERENCES", Context.MODE_PRIVATE);
        // The method is synchronized so that two first calls cannot create and store two different
        // ids.
        String guid = preferences.getString(PERSISTENT_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            // apply() updates memory at once and disk later, so the next call in this process
            // already sees the id.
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
        // The comparison ignores case, so "AMAZON" matches too.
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
        // The QA force and the other-publication block come before the access check, so an access
        // subscription alone does not lift them.
        if (forcedForQA || isLocalContentBlock(context, content)) {
            return true;
        }
        // Access lifts every wall below.
        if (SubscriptionManager.hasAccess(context)) {
            return false;
        }
        // Premium content returns here and never reaches the meter.
        if (content.isPremiumContent()) {
            return config.isPremiumPaywallEnabled() && config.isPremiumPaywallBlockerModalEnabled();
        }
        // Registration content returns here and is never counted by the meter.
        if (content.isRegistrationRequired()) {
            return config.getRegistrationEnabled() && !SubscriptionManager.isLoggedIn(context);
        }
        if (content.isMeteredContent()) {
            // Content already counted stays open and does not use the meter again.
            if (PreferencesManager.isMeteredContentViewed(context, content.getId())) {
                return false;
            }
            int limit = meteredContentViewLimit(context, config);
            // A limit of -1 means no limit. With a limit of 10 and 10 views used, new metered
            // content is blocked.
            if (limit >= 0 && PreferencesManager.getUsedMeteredContentViews(context) >= limit) {
                return true;
            }
            // Calling this method counts the view, so it must be called only when the content is
            // about to be shown.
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
        // A stored maximum wins, even 0, which blocks every new metered view.
        if (stored >= 0) {
            return stored;
        }
        // A signed-in reader, or one with registration off, gets -1: no limit.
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
        // articleMetered blocks whatever the registration setting. The registration wall needs
        // both the setting and a signed-out reader.
        return articleMetered || (isRegwall && config.getRegistrationEnabled() && !SubscriptionManager.isLoggedIn(context));
    }

    /**
     * The premium paywall blocks this article: premium content while the premium paywall is on and
     * the reader has no access, or content of another publication without market access there.
     */
    public static boolean isPremiumPaywallBlock(Context context, Article article) {
        FireflyConfig config = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
        // Unlike the modal check, the blocker-modal setting is not consulted here.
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
        // With the blocker modal off, nothing is appended however blocked the article is.
        return config.isPremiumPaywallBlockerModalEnabled()
                && (isPaywallBlock(context, config, article, articleMetered, isRegwall) || isPremiumPaywallBlock(context, article));
    }

    /**
     * Protected content of another publication than the app's, which the reader has no market
     * access to (a subscription to this app does not open another market's content).
     */
    public static boolean isLocalContentBlock(Context context, Content content) {
        String siteCode = content.getSiteCode();
        // No site code, or the app's own site code (case ignored), is never a local block.
        if (siteCode == null || siteCode.isEmpty()
                || siteCode.equalsIgnoreCase(ApplicationConfiguration.getAppConfig(context).getSiteCode())) {
            return false;
        }
        // Unprotected content of another publication is open to everyone.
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
        // 5 gives "five", 11 gives "11", and -1 gives "-1".
        return number >= 0 && number < NUMBER_WORDS.length ? NUMBER_WORDS[number] : String.valueOf(number);
    }

    /** The top-level section of a section path ("news" of "news/local"); null without one. */
    public static String getCategory(String ssts) {
        if (ssts == null) return null;
        int slash = ssts.indexOf('/');
        // "news" gives "news"; a leading slash, as in "/news", gives "".
        return slash < 0 ? ssts : ssts.substring(0, slash);
    }

    /** Sponsored content: filed under the sponsor-story section. */
    public static boolean isBrandedContent(Article article) {
        String ssts = article.getSsts();
        // "sponsor-story" and "sponsor-story/x" match; "sponsor-stories" does not.
        return ssts != null && (ssts.equals(SPONSOR_STORY_SSTS) || ssts.startsWith(SPONSOR_STORY_SSTS + "/"));
    }

    /** The HTML tags whose text is rendered as HTML; text without them is shown as plain text. */
    private static final Pattern KNOWN_HTML_TAGS =
            Pattern.compile("<\\s*/?\\s*(a|b|i|u|em|strong|br|p|h[1-6]|ul|ol|li|span|blockquote|sup|sub|small|strike|s)\\b[^>]*>",
                    Pattern.CASE_INSENSITIVE);

    /** The configured count when one is configured (above 0), else the given default. */
    public static int bestCount(int configured, int defaultCount) {
        // Zero or a negative value counts as not configured.
        return configured > 0 ? configured : defaultCount;
    }

    /** Whether the text carries any of the HTML tags the article renders. */
    public static boolean containsKnownHtmlTags(String text) {
        // The \b keeps "<brand>" from matching "br", while "<br/>" and "< /B >" match.
        return text != null && KNOWN_HTML_TAGS.matcher(text).find();
    }

    /**
     * The HTML as styled text, its links in the given colour, with the tags that Android's HTML
     * parser does not know handled by the tag handler; trailing blank lines are trimmed.
     */
    public static Spannable getTextFromHtml(String html, Html.TagHandler tagHandler, int linkColor) {
        // A null html value is parsed as "". Legacy mode ends paragraphs with blank lines, which
        // the loop below trims.
        Spanned spanned = HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY, null, tagHandler);
        int end = spanned.length();
        // Text ending in "\n\n" loses both newlines; all-whitespace text ends up empty.
        while (end > 0 && Character.isWhitespace(spanned.charAt(end - 1))) {
            end--;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(spanned, 0, end);
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            // The colour goes over each link. The URLSpan stays, so links remain clickable.
            text.setSpan(new ForegroundColorSpan(linkColor), text.getSpanStart(link), text.getSpanEnd(link),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static Spannable getTextFromHtml(String html, int linkColor) {
        return getTextFromHtml(html, null, linkColor);
    }

    /** Whether the article is filed under a section of the config's Taboola blocklist. */
    public static boolean sstsStartsWith(Article article, Context context) {
        String ssts = article.getSsts();
        if (ssts == null) {
            return false;
        }
        // This is a prefix match, so a blocklist path "news" also matches "newsletter/x". Null or
        // empty paths are skipped.
        for (Classification blocked : ApplicationConfiguration.getAppConfig(context).getTaboolaSstsBlocklist()) {
            String path = blocked.getSstsPath();
            if (path != null && !path.isEmpty() && ssts.startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Article Plus topper of the article: the config's first topper, for stories carrying the
     * config's Article Plus tag; none for other stories.
     */
    public static Topper getArticleTopper(Context context, Article article) {
        ArticlePlusConfig config = ApplicationConfiguration.getAppConfig(context).getArticlePlusConfig();
        // A missing config, no toppers, or no related topics gives no topper.
        if (config == null || config.getToppers().isEmpty() || article.getRelatedTopics() == null) {
            return null;
        }
        String tagId = config.getTagIdentifier().getId();
        for (Topic topic : article.getRelatedTopics()) {
            if (topic.getId() != null && topic.getId().equals(tagId)) {
                // Always the first topper, whichever topic matched.
                return config.getToppers().get(0);
            }
        }
        return null;
    }

    /**
     * The time line at the top of a story: when it was published, and when it was updated if
     * that was later (e.g. "Published 8:00 a.m. Dec 10 | Updated 9:30 a.m. Dec 10").
     */
    public static String getArticleTimestampTop(Calendar dateCreated, Calendar dateModified) {
        if (dateCreated == null) {
            return "";
        }
        // A new formatter for each call keeps it off shared state. Locale.US gives English names
        // and AM/PM, and the device's default time zone is used, not the Calendar's.
        SimpleDateFormat format = new SimpleDateFormat("h:mm a MMM d, yyyy", Locale.US);
        String published = "Published " + format.format(dateCreated.getTime());
        // A modified time equal to or before the created time shows only the published part.
        if (dateModified == null || !dateModified.after(dateCreated)) {
            return published;
        }
        return published + " | Updated " + format.format(dateModified.getTime());
    }

    /** The date a saved story was last updated, as the saved list shows it ("Dec 10, 2026"); none without one. */
    public static String getSavedStoriesTimestamp(Calendar dateModified) {
        if (dateModified == null) {
            return null;
        }
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(dateModified.getTime());
    }

    /** An e-mail to the newsroom's feedback address about the content with this id. */
    public static Intent getFeedbackIntent(Context context, String assetId) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.article_feedback_email)))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject, assetId));
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A video's length ("1:05") as it is read aloud: "1 minutes 5 seconds". */
    public static String getTalkbackTime(String length) {
        // "1:05" gives "1 minutes 5 seconds". "1:05:30" has three parts and is returned as it is,
        // and non-numeric parts throw NumberFormatException.
        String[] parts = length == null ? new String[0] : length.split(":");
        if (parts.length != 2) {
            return length == null ? "" : length;
        }
        return Integer.parseInt(parts[0].trim()) + " minutes " + Integer.parseInt(parts[1].trim()) + " seconds";
    }

    /** A video's length as its play button shows it ("1:05"); none shows "0:00". */
    public static String formatVideoLength(String length) {
        // Any non-empty length is shown unchanged.
        return length == null || length.isEmpty() ? "0:00" : length;
    }
}
