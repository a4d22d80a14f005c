/*
 * Keeps the app's persisted user and environment state behind static accessors, each pairing a
 * private key constant with a typed get or set call on PreferencesSynchKeeper; the class holds no
 * state of its own. Lists such as publications, sections, frozen asset ids and metered content ids
 * go through getStringList and setStringList, which read or write the whole JSON array on every
 * call, so each edit is a read-modify-write of the full list. Followed topics use their own JSON
 * object form through parseFollowedTopics and setFollowedTopics. Some methods make two separate
 * writes, such as counting a metered view or freezing caught-up ids.
 */
package com.alravik.android.news.features.local_storage;

import android.content.Context;

import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * The app's preferences, read and written through {@link PreferencesSynchKeeper} in the
 * "StringTags.PREFERENCES" file. Lists are stored as JSON array strings; -1 marks an unset number.
 */
public class PreferencesManager {
    /** Alert tag preferences are keyed by the tag's prefKey itself, as AlertsHelper reads them. */
    private static final String MPARTICLE_ENABLED = "mParticleEnabled";
    /**
     * Each constant is the literal key stored on the device, so changing a value leaves data
     * already saved under the old key unread.
     */
    private static final String MPARTICLE_IN_PRODUCTION = "mParticleInProduction";
    private static final String URBAN_AIRSHIP_IN_PRODUCTION = "urbanAirshipInProduction";
    private static final String SENT_REFERRER_INFO = "sentReferrerInfo";
    private static final String INSTALL_REFERRER = "installReferrer";
    private static final String ADOBE_CLIENT_ID = "adobeClientId";
    private static final String FIREBASE_INSTANCE_ID = "firebaseInstanceId";
    private static final String LORVEMEX_TEST_MODE_ENABLED = "lorvemexTestModeEnabled";
    private static final String UA_CHANNEL_ID = "uaChannelId";
    private static final String ADJUST_CAMPAIGN_ID = "adjustCampaignId";
    private static final String ADJUST_SUBSCRIPTION_START_TIME = "adjustSubscriptionStartTime";
    private static final String ADJUST_SUBSCRIPTION_MONTHS_TRACKED = "adjustSubscriptionMonthsTracked";
    private static final String ADJUST_CROSSWORD_MONTHS_TRACKED = "adjustCrosswordMonthsTracked";
    private static final String HAS_EVER_STARTED = "hasEverStarted";
    private static final String LAST_ACTIVITY_TIMESTAMP = "lastActivityTimestamp";
    private static final String TEST_USER_TRAIT_ENABLED = "testUserTraitEnabled";
    private static final String GUP_ENVIRONMENT_TAG = "gupEnvironmentTag";
    private static final String PUBLICATION_SELECTED_SITE_CODE = "publicationSelectedSiteCode";
    private static final String SELECTED_PUBLICATIONS = "selectedPublications";
    private static final String FOLLOWED_TOPICS = "followedTopics";
    private static final String SELECTED_SECTIONS = "selectedSections";
    private static final String SELECTED_YOUR_SECTION = "selectedYourSection";
    private static final String SECTION_DISPLAY_NAMES_MIGRATED = "sectionDisplayNamesMigrated";
    private static final String PAYWALL_METER_RESET_DATE = "paywallMeterResetDate";
    private static final String USED_METERED_CONTENT_VIEWS = "usedMeteredContentViews";
    private static final String MAX_METERED_CONTENT_VIEWS = "maxMeteredContentViews";
    private static final String MAX_METERED_CONTENT_VIEWS_LOGGED_IN = "maxMeteredContentViewsLoggedIn";
    private static final String VIEWED_METERED_CONTENT_IDS = "viewedMeteredContentIds";
    private static final String NIGHT_MODE_ENABLED = "nightModeEnabled";
    private static final String THEME = "theme";
    private static final String COACH_MARK_ARTICLE_SEEN = "coachMarkArticleSeen";
    private static final String E_EDITION_TUTORIAL_SHOWN = "eEditionTutorialShown";
    private static final String QUIET_TIME_ENABLED = "quietTimeEnabled";
    private static final String QUIET_TIME_FROM = "quietTimeFrom";
    private static final String QUIET_TIME_TO = "quietTimeTo";
    private static final String CAUGHT_UP_FROZEN_TIME = "caughtUpFrozenTime";
    private static final String CAUGHT_UP_FROZEN_ASSET_IDS = "caughtUpFrozenAssetIds";
    private static final String LAST_KNOWN_LAT_LONG = "lastKnownLatLong";
    private static final String PERSONALIZE_VIDEO = "personalizeVideo";
    private static final String PERSONALIZE_PHOTO = "personalizePhoto";
    private static final String PERSONALIZE_TEXT = "personalizeText";
    private static final String NEWSLETTER_EMAIL = "newsletterEmail";
    private static final String NEWSLETTER_SUBSCRIPTIONS = "newsletterSubscriptions";
    private static final String USER_CLOSED_NEWSLETTER_MODULE_COUNTER = "userClosedNewsletterModuleCounter";
    private static final String LOCAL_PROMO_MODULE_CLOSED = "localPromoModuleClosed";
    private static final String COACHES_POLL_LEAGUE = "coachesPollLeagueCurrentlySelected";
    private static final String AD_FREE_MODAL_TO_DISPLAY = "adFreeModalToDisplay";
    private static final String AD_FREE_TOAST_TO_DISPLAY = "adFreeToastToDisplay";
    private static final String LAUNCH_COUNTER_SINCE_UPGRADE = "launchCounterSinceUpgrade";
    private static final String SESSION_USER_ACQUIRED_PREMIUM = "sessionUserAcquiredPremium";
    private static final String RETARGET_SESSION_NUMBER = "retargetSessionNumber";

    /**
     * Private constructor: the class is used only through its static members.
     */
    private PreferencesManager() {
    }

    /** Hilt entry point for code that cannot be injected; listed by the app's singleton component. */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface PreferencesManagerEntryPoint {
    }

    /** Opens the preferences files synchronously, so later calls never wait on a background task. */
    public static void init(Context context) {
        // getApplicationContext gives a context that lives as long as the process, whichever
        // component calls init.
        PreferencesSynchKeeper.initSharedPreferencesUnsafe(context.getApplicationContext());
    }

    /** Environment switches (QA settings); production and enabled by default. */
    public static boolean getMParticleEnabled(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, MPARTICLE_ENABLED, true);
    }

    public static boolean getMParticleInProduction(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, MPARTICLE_IN_PRODUCTION, true);
    }

    public static boolean getIsUrbanAirshipInProduction(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, URBAN_AIRSHIP_IN_PRODUCTION, true);
    }

    public static String getGupEnvironmentTag(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, GUP_ENVIRONMENT_TAG, "PRODUCTION");
    }

    public static boolean getLorvemexTestModeEnabled(Context context) {
        // Test mode and the test user trait read as off until a true value is written under their
        // keys.
        return PreferencesSynchKeeper.getBooleanPreference(context, LORVEMEX_TEST_MODE_ENABLED, false);
    }

    public static boolean getTestUserTraitEnabled(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, TEST_USER_TRAIT_ENABLED, false);
    }

    /** Play install referrer: whether it was already read, and its URL. */
    public static boolean hasSentReferrerInfo(Context context) {
        // Defaults to false, so on a fresh install the referrer counts as not yet sent.
        return PreferencesSynchKeeper.getBooleanPreference(context, SENT_REFERRER_INFO, false);
    }

    public static void referrerInfoSent(Context context, boolean sent) {
        PreferencesSynchKeeper.setBooleanPreference(context, SENT_REFERRER_INFO, sent);
    }

    public static void setInstallReferrer(Context context, String referrerUrl) {
        PreferencesSynchKeeper.setStringPreference(context, INSTALL_REFERRER, referrerUrl);
    }

    /** Ids handed out by analytics and push SDKs. */
    public static void setAdobeClientId(Context context, String clientId) {
        PreferencesSynchKeeper.setStringPreference(context, ADOBE_CLIENT_ID, clientId);
    }

    public static void setFirebaseInstanceId(Context context, String instanceId) {
        PreferencesSynchKeeper.setStringPreference(context, FIREBASE_INSTANCE_ID, instanceId);
    }

    public static void setUaChannelId(Context context, String channelId) {
        PreferencesSynchKeeper.setStringPreference(context, UA_CHANNEL_ID, channelId);
    }

    public static String getAdjustCampaignId(Context context) {
        // Uses the overload without a default; readArray and getLastKnownLatLongDecoded in this
        // class treat that overload's result as possibly null when nothing is stored.
        return PreferencesSynchKeeper.getStringPreference(context, ADJUST_CAMPAIGN_ID);
    }

    public static void setAdjustCampaignId(Context context, String campaignId) {
        PreferencesSynchKeeper.setStringPreference(context, ADJUST_CAMPAIGN_ID, campaignId);
    }

    /** Adjust duration tracking: when the subscription started (-1 when unknown) and the whole months already reported (0 when none). */
    public static long getAdjustSubscriptionStartTime(Context context) {
        // Also read without a default; getQuietTimeInterval and getPaywallMeterResetDate treat a
        // negative value from this overload as unset.
        return PreferencesSynchKeeper.getLongPreference(context, ADJUST_SUBSCRIPTION_START_TIME);
    }

    public static void setAdjustSubscriptionStartTime(Context context, long time) {
        PreferencesSynchKeeper.setLongPreference(context, ADJUST_SUBSCRIPTION_START_TIME, time);
    }

    public static int getAdjustSubscriptionMonthsTracked(Context context) {
        // Defaults to 0, so a count that was never written starts from zero months.
        return PreferencesSynchKeeper.getIntPreference(context, ADJUST_SUBSCRIPTION_MONTHS_TRACKED, 0);
    }

    public static void setAdjustSubscriptionMonthsTracked(Context context, int months) {
        PreferencesSynchKeeper.setIntPreference(context, ADJUST_SUBSCRIPTION_MONTHS_TRACKED, months);
    }

    public static int getAdjustCrosswordMonthsTracked(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, ADJUST_CROSSWORD_MONTHS_TRACKED, 0);
    }

    public static void setAdjustCrosswordMonthsTracked(Context context, int months) {
        PreferencesSynchKeeper.setIntPreference(context, ADJUST_CROSSWORD_MONTHS_TRACKED, months);
    }

    /** Returns whether the app had started before, and records that it has now. */
    public static boolean hasEverStarted(Context context) {
        // First call on a fresh install reads false, writes true and returns false; every later
        // call, even within the same launch, returns true, so only the first caller in the app's
        // life sees false.
        boolean started = PreferencesSynchKeeper.getBooleanPreference(context, HAS_EVER_STARTED, false);
        if (!started) {
            PreferencesSynchKeeper.setBooleanPreference(context, HAS_EVER_STARTED, true);
        }
        return started;
    }

    /** Time of the last activity in milliseconds; -1 when unknown. */
    public static long getLastActivityTimestamp(Context context) {
        // Only read here; this class has no setter for the timestamp.
        return PreferencesSynchKeeper.getLongPreference(context, LAST_ACTIVITY_TIMESTAMP);
    }

    /** Publications: the selected site code and the followed site codes. */
    public static String getPublicationSelectedSiteCode(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, PUBLICATION_SELECTED_SITE_CODE);
    }

    public static void setPublicationsSelectedSiteCode(Context context, String siteCode) {
        PreferencesSynchKeeper.setStringPreference(context, PUBLICATION_SELECTED_SITE_CODE, siteCode);
    }

    public static List<String> getSelectedPublicationsList(Context context) {
        // Returns a new ArrayList each call, empty when nothing is stored; changing it stores
        // nothing until setSelectedPublicationsList is called.
        return getStringList(context, SELECTED_PUBLICATIONS);
    }

    public static void setSelectedPublicationsList(Context context, List<String> siteCodes) {
        // Replaces the whole stored array with the given list.
        setStringList(context, SELECTED_PUBLICATIONS, siteCodes);
    }

    /** Followed topics; status 2 followed with alerts, 0 unfollowed or alerts off. */
    public static List<FollowedTopic> getFollowedTopicsList(Context context) {
        // A missing or malformed stored value gives an empty list rather than an error.
        return parseFollowedTopics(PreferencesSynchKeeper.getStringPreference(context, FOLLOWED_TOPICS));
    }

    /** The followed topics as stored under "followedTopics" (a JSON array), for readers of the same file. */
    public static List<FollowedTopic> parseFollowedTopics(String stored) {
        List<FollowedTopic> topics = new ArrayList<>();
        JSONArray array;
        try {
            // Null and malformed text both end up as an empty array, so this method never throws
            // on bad input.
            array = stored == null ? new JSONArray() : new JSONArray(stored);
        } catch (JSONException e) {
            array = new JSONArray();
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not JSON objects make optJSONObject return null and are skipped.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Missing fields take org.json defaults: {"id":"a"} becomes a topic with id "a",
                // display name "", status 0 and, because isNull is true for a missing key, a null
                // push alert tag.
                topics.add(new FollowedTopic(item.optString("id"), item.optString("displayName"),
                        item.optInt("followedStatus"),
                        item.isNull("pushAlertTag") ? null : item.optString("pushAlertTag")));
            }
        }
        return topics;
    }

    /** Adds the topic, or replaces the stored one with the same id. */
    public static void addFollowedTopic(Context context, String id, String displayName, int followedStatus) {
        // Reads the full list, changes one entry and writes the full list back.
        List<FollowedTopic> topics = getFollowedTopicsList(context);
        // The entry is built from these three arguments only; nothing of a replaced entry, such as
        // its push alert tag, is carried over, whereas editFollowedTopicStatus keeps it.
        FollowedTopic topic = new FollowedTopic(id, displayName, followedStatus);
        // Matching is by id alone, so a second add with the same id but a new name or status
        // replaces the first instead of adding a duplicate.
        int index = indexOfTopic(topics, id);
        if (index >= 0) {
            topics.set(index, topic);
        } else {
            topics.add(topic);
        }
        setFollowedTopics(context, topics);
        // Qualified in full because this flag key belongs to another class that is also named
        // PreferencesManager.
        PreferencesSynchKeeper.setBooleanPreference(context,
                com.alravik.android.content.utils.prefs.PreferencesManager.HAS_EVER_FOLLOWED_TOPIC, true);
    }

    /** Changes the status of a stored topic; unknown ids are ignored. */
    public static void editFollowedTopicStatus(Context context, String id, int followedStatus) {
        List<FollowedTopic> topics = getFollowedTopicsList(context);
        int index = indexOfTopic(topics, id);
        // Only a found topic is rewritten; for an unknown id nothing is written at all.
        if (index >= 0) {
            FollowedTopic old = topics.get(index);
            // Id, display name and push alert tag come from the stored entry; only the status
            // changes.
            topics.set(index, new FollowedTopic(old.getId(), old.getDisplayName(), followedStatus, old.getPushAlertTag()));
            setFollowedTopics(context, topics);
        }
    }

    /** Alert tag switches. */
    public static boolean getAlertPref(Context context, String prefKey) {
        // The key is supplied by the caller, so it shares one namespace with the constants above;
        // a tag key equal to one of them would read and write that setting.
        return PreferencesSynchKeeper.getBooleanPreference(context, prefKey, false);
    }

    public static void setAlertPref(Context context, String prefKey, boolean on) {
        PreferencesSynchKeeper.setBooleanPreference(context, prefKey, on);
    }

    public static boolean containsAlertPref(Context context, String prefKey) {
        // Tells a tag that was never set apart from one set to false, which getAlertPref's false
        // default cannot do.
        return PreferencesSynchKeeper.sharedPreferencesContains(context, prefKey);
    }

    /** Push quiet time: the switch and the interval ends in milliseconds. */
    public static boolean getQuietTimePref(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, QUIET_TIME_ENABLED, false);
    }

    public static void setQuietTimePref(Context context, boolean enabled) {
        PreferencesSynchKeeper.setBooleanPreference(context, QUIET_TIME_ENABLED, enabled);
    }

    public static void setQuietTimeFromPref(Context context, long time) {
        // Stored as given in milliseconds; getQuietTimeInterval reads it back.
        PreferencesSynchKeeper.setLongPreference(context, QUIET_TIME_FROM, time);
    }

    public static void setQuietTimeToPref(Context context, long time) {
        PreferencesSynchKeeper.setLongPreference(context, QUIET_TIME_TO, time);
    }

    /**
     * The stored start and end, each falling back to the matching entry of the given interval
     * (which may be null); either end is null when neither is known.
     */
    public static Date[] getQuietTimeInterval(Context context, Date[] fallback) {
        // Both ends are read with the no-default overload and checked separately, so either may be
        // stored while the other is not.
        long from = PreferencesSynchKeeper.getLongPreference(context, QUIET_TIME_FROM);
        long to = PreferencesSynchKeeper.getLongPreference(context, QUIET_TIME_TO);
        Date[] interval = new Date[2];
        // A stored value counts when it is above -1, so 0 gives Date(0); with from stored as 5000,
        // to unset and fallback {a, b}, the result is {Date(5000), b}.
        interval[0] = from > -1 ? new Date(from) : (fallback != null && fallback.length > 0 ? fallback[0] : null);
        // A null or one-element fallback leaves an unset end as null, so callers must handle a
        // null entry in the returned array.
        interval[1] = to > -1 ? new Date(to) : (fallback != null && fallback.length > 1 ? fallback[1] : null);
        return interval;
    }

    /** Sections chosen for "Your Sections", by name. */
    public static List<String> getSelectedSections(Context context) {
        return getStringList(context, SELECTED_SECTIONS);
    }

    /** Adds one section name if it is not already selected. */
    public static void setSelectedSections(Context context, String sectionName) {
        // Despite its name, this adds one name: with ["News"] stored, adding "Sports" stores
        // ["News","Sports"], while adding "News" again writes nothing.
        List<String> sections = getSelectedSections(context);
        if (!sections.contains(sectionName)) {
            sections.add(sectionName);
            setStringList(context, SELECTED_SECTIONS, sections);
        }
    }

    public static void removeSelectedSections(Context context, String sectionName) {
        List<String> sections = getSelectedSections(context);
        // List.remove(Object) drops only the first equal entry and returns false when there is
        // none, in which case nothing is written.
        if (sections.remove(sectionName)) {
            setStringList(context, SELECTED_SECTIONS, sections);
        }
    }

    public static String getSelectedYourSection(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, SELECTED_YOUR_SECTION);
    }

    public static void setSelectedYourSection(Context context, String sectionName) {
        PreferencesSynchKeeper.setStringPreference(context, SELECTED_YOUR_SECTION, sectionName);
    }

    public static boolean hasSectionDisplayNamesMigrated(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, SECTION_DISPLAY_NAMES_MIGRATED, false);
    }

    /**
     * One-way flag: this setter always writes true, and no method here clears it.
     */
    public static void setSectionDisplayNamesMigrated(Context context) {
        PreferencesSynchKeeper.setBooleanPreference(context, SECTION_DISPLAY_NAMES_MIGRATED, true);
    }

    /** Paywall meter: the next reset date (null before the first reset) and the stored maximum. */
    public static Calendar getPaywallMeterResetDate(Context context) {
        long millis = PreferencesSynchKeeper.getLongPreference(context, PAYWALL_METER_RESET_DATE);
        // Any negative stored value means no reset has happened yet; 0 counts as a real time.
        if (millis < 0) {
            return null;
        }
        // GregorianCalendar uses the device's default time zone and locale, so the returned date
        // is local time.
        Calendar date = new GregorianCalendar();
        date.setTimeInMillis(millis);
        return date;
    }

    /** Sets the used count to 0 and the next reset to the start of next month. */
    public static void resetMonthlyPaywallMeter(Context context) {
        // The used count is cleared first, in a separate write from the reset date below.
        PreferencesSynchKeeper.setIntPreference(context, USED_METERED_CONTENT_VIEWS, 0);
        Calendar next = new GregorianCalendar();
        // Moves to the first day of the current month at 00:00:00 local time.
        next.set(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1, 0, 0, 0);
        // The six-field set leaves the millisecond field as it was, so without this line the
        // stored time would carry the current millisecond.
        next.set(Calendar.MILLISECOND, 0);
        // add carries into the year, so a call on the 15th of any month yields the 1st of the next
        // month at midnight, and a call in December yields the 1st of January of the following
        // year.
        next.add(Calendar.MONTH, 1);
        PreferencesSynchKeeper.setLongPreference(context, PAYWALL_METER_RESET_DATE, next.getTimeInMillis());
    }

    /** The stored maximum for logged-in or anonymous users; -1 when none is stored. */
    public static int getMaxMeteredContentViews(Context context, boolean isLoggedIn) {
        // Logged-in and anonymous users have separate keys chosen by the flag; this class only
        // reads them.
        return PreferencesSynchKeeper.getIntPreference(context,
                isLoggedIn ? MAX_METERED_CONTENT_VIEWS_LOGGED_IN : MAX_METERED_CONTENT_VIEWS);
    }

    /** Metered views used since the last reset. */
    public static int getUsedMeteredContentViews(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, USED_METERED_CONTENT_VIEWS, 0);
    }

    /** Whether this content was already counted by the meter (a second view costs nothing). */
    public static boolean isMeteredContentViewed(Context context, String contentId) {
        // Parses the whole stored list on each call and searches it in order;
        // resetMonthlyPaywallMeter leaves this list as it is.
        return getStringList(context, VIEWED_METERED_CONTENT_IDS).contains(contentId);
    }

    /** Counts one metered view of this content: its id is kept and the used count goes up by one. */
    public static void addViewedMeteredContent(Context context, String contentId) {
        List<String> ids = getStringList(context, VIEWED_METERED_CONTENT_IDS);
        // Nothing here checks for an existing id, so two calls with the same id store it twice and
        // add two to the count; isMeteredContentViewed tells whether an id is already present.
        ids.add(contentId);
        setStringList(context, VIEWED_METERED_CONTENT_IDS, ids);
        // Reads the current count and writes it back plus one, for example 3 becomes 4.
        PreferencesSynchKeeper.setIntPreference(context, USED_METERED_CONTENT_VIEWS, getUsedMeteredContentViews(context) + 1);
    }

    /** Display: night mode and the theme name (a Themes constant, or null). */
    public static boolean getNightModeEnabled(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, NIGHT_MODE_ENABLED, false);
    }

    public static String getThemeString(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, THEME);
    }

    /** One-time hints. */
    public static boolean hasCoachMarkInArticleSeen(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, COACH_MARK_ARTICLE_SEEN, false);
    }

    public static void setCoachmarkArticleSeen(Context context, boolean seen) {
        PreferencesSynchKeeper.setBooleanPreference(context, COACH_MARK_ARTICLE_SEEN, seen);
    }

    public static boolean getEEditionTutorialShown(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, E_EDITION_TUTORIAL_SHOWN, false);
    }

    public static void setEEditionTutorialShown(Context context, boolean shown) {
        PreferencesSynchKeeper.setBooleanPreference(context, E_EDITION_TUTORIAL_SHOWN, shown);
    }

    /** Caught-up module: the frozen asset ids and when they were frozen (0 when never). */
    public static long getCaughtUpFrozenTime(Context context) {
        // Passes an explicit 0L default, unlike the other long getters here, so a time that was
        // never frozen reads as 0.
        return PreferencesSynchKeeper.getLongPreference(context, CAUGHT_UP_FROZEN_TIME, 0L);
    }

    public static List<String> getCaughtUpFrozenAssetIds(Context context) {
        return getStringList(context, CAUGHT_UP_FROZEN_ASSET_IDS);
    }

    /** Stores the ids and sets the frozen time to now. */
    public static void setCaughtUpFrozenAssetIds(Context context, List<String> assetIds) {
        // The ids are written first, then the frozen time is set to the current wall-clock time in
        // milliseconds.
        setStringList(context, CAUGHT_UP_FROZEN_ASSET_IDS, assetIds);
        PreferencesSynchKeeper.setLongPreference(context, CAUGHT_UP_FROZEN_TIME, System.currentTimeMillis());
    }

    /** Personalization: the last location as {latitude, longitude} (null when unknown) and content-type flags. */
    public static double[] getLastKnownLatLongDecoded(Context context) {
        // Expects "latitude,longitude" text, for example "12.5, -3.25", which gives {12.5, -3.25};
        // this class only reads the value.
        String stored = PreferencesSynchKeeper.getStringPreference(context, LAST_KNOWN_LAT_LONG);
        if (stored == null) {
            return null;
        }
        String[] parts = stored.split(",");
        // One value alone, or three or more parts, gives null rather than a partial result.
        if (parts.length != 2) {
            return null;
        }
        try {
            // trim allows spaces after the comma; text that is not a number goes to the catch and
            // gives null.
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean getPersonalizeVideo(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, PERSONALIZE_VIDEO, false);
    }

    public static boolean getPersonalizePhoto(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, PERSONALIZE_PHOTO, false);
    }

    public static boolean getPersonalizeText(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, PERSONALIZE_TEXT, false);
    }

    /** Newsletters: the typed email, the comma-separated subscribed list codes ("" when none) and closes. */
    public static String getNewsletterEmail(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, NEWSLETTER_EMAIL);
    }

    public static void setNewsletterEmail(Context context, String email) {
        PreferencesSynchKeeper.setStringPreference(context, NEWSLETTER_EMAIL, email);
    }

    public static String getNewsLetterSubscriptions(Context context) {
        // Defaults to "", so callers get an empty string rather than null when nothing is stored.
        return PreferencesSynchKeeper.getStringPreference(context, NEWSLETTER_SUBSCRIPTIONS, "");
    }

    public static void setNewsLetterSubscriptions(Context context, String listCodes) {
        // Stored as given; this method does not join or check the codes.
        PreferencesSynchKeeper.setStringPreference(context, NEWSLETTER_SUBSCRIPTIONS, listCodes);
    }

    public static int getUserClosedNewsletterModuleCounter(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, USER_CLOSED_NEWSLETTER_MODULE_COUNTER, 0);
    }

    public static void incrementUserClosedNewsletterModuleCounter(Context context) {
        // Reads the count and writes it back plus one, for example 2 becomes 3.
        PreferencesSynchKeeper.setIntPreference(context, USER_CLOSED_NEWSLETTER_MODULE_COUNTER,
                getUserClosedNewsletterModuleCounter(context) + 1);
    }

    /** Front modules and screens. */
    public static void setLocalPromoModuleClosed(Context context, boolean closed) {
        PreferencesSynchKeeper.setBooleanPreference(context, LOCAL_PROMO_MODULE_CLOSED, closed);
    }

    public static String getCoachesPollLeagueCurrentlySelected(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, COACHES_POLL_LEAGUE);
    }

    public static void setCoachesPollLeagueCurrentlySelected(Context context, String league) {
        PreferencesSynchKeeper.setStringPreference(context, COACHES_POLL_LEAGUE, league);
    }

    /** Subscription prompts and session counters (-1 when unset). */
    public static void setAdFreeModalToDisplay(Context context, boolean display) {
        PreferencesSynchKeeper.setBooleanPreference(context, AD_FREE_MODAL_TO_DISPLAY, display);
    }

    public static void setAdFreeToastToDisplay(Context context, boolean display) {
        PreferencesSynchKeeper.setBooleanPreference(context, AD_FREE_TOAST_TO_DISPLAY, display);
    }

    public static int getLaunchCounterSinceUpgrade(Context context) {
        // Defaults to 0 when no launch has been counted.
        return PreferencesSynchKeeper.getIntPreference(context, LAUNCH_COUNTER_SINCE_UPGRADE, 0);
    }

    public static int getSessionUserAcquiredPremium(Context context) {
        // No default, unlike getLaunchCounterSinceUpgrade, so a session that was never stored
        // comes back as the overload's unset value.
        return PreferencesSynchKeeper.getIntPreference(context, SESSION_USER_ACQUIRED_PREMIUM);
    }

    public static void setSessionUserAcquiredPremium(Context context, int session) {
        PreferencesSynchKeeper.setIntPreference(context, SESSION_USER_ACQUIRED_PREMIUM, session);
    }

    public static int getRetargetSessionNumber(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, RETARGET_SESSION_NUMBER);
    }

    public static void setRetargetSessionNumber(Context context, int session) {
        PreferencesSynchKeeper.setIntPreference(context, RETARGET_SESSION_NUMBER, session);
    }

    /**
     * Linear search where the first id match wins; -1 tells addFollowedTopic to append and
     * editFollowedTopicStatus to do nothing.
     */
    private static int indexOfTopic(List<FollowedTopic> topics, String id) {
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static void setFollowedTopics(Context context, List<FollowedTopic> topics) {
        // Rebuilds the whole array from the list, so the stored value always mirrors the list
        // passed in.
        JSONArray array = new JSONArray();
        try {
            for (FollowedTopic topic : topics) {
                // A null push alert tag is stored as JSON null, which keeps the key present, and
                // parseFollowedTopics turns it back into null through its isNull check.
                array.put(new JSONObject()
                        .put("id", topic.getId())
                        .put("displayName", topic.getDisplayName())
                        .put("followedStatus", topic.getFollowedStatus())
                        .put("pushAlertTag", topic.getPushAlertTag() == null ? JSONObject.NULL : topic.getPushAlertTag()));
            }
        } catch (JSONException e) {
            // Nothing is written on failure, so the previously stored list stays as it was.
            return;
        }
        PreferencesSynchKeeper.setStringPreference(context, FOLLOWED_TOPICS, array.toString());
    }

    private static List<String> getStringList(Context context, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = readArray(context, key);
        for (int i = 0; i < array.length(); i++) {
            // optString gives the string form of each entry, so a number stored in the array comes
            // back as text.
            list.add(array.optString(i));
        }
        return list;
    }

    private static void setStringList(Context context, String key, List<String> list) {
        // Serialises the list as a JSON array and replaces the whole stored value in one write.
        PreferencesSynchKeeper.setStringPreference(context, key, new JSONArray(list).toString());
    }

    /** The stored JSON array, or an empty one when missing or unreadable. */
    private static JSONArray readArray(Context context, String key) {
        String stored = PreferencesSynchKeeper.getStringPreference(context, key);
        if (stored == null) {
            return new JSONArray();
        }
        try {
            // Text that is not a JSON array, such as a plain comma-separated string, lands in the
            // catch.
            return new JSONArray(stored);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
