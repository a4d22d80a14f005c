package com.alravik.android.content.utils.prefs;

import android.content.Context;

/**
 * Content-layer preferences (sessions, saving, topics, purchases), stored through
 * {@link PreferencesSynchKeeper} in the "StringTags.PREFERENCES" file.
 */
public class PreferencesManager {
    /**
     * These strings are the stored keys, so renaming one loses the value already saved under the
     * old name.
     */
    static final String SHORT_SESSION_ENABLED = "shortSessionEnabled";
    static final String HAS_EVER_SAVED = "hasEverSaved";
    /** Also written by the news PreferencesManager when a topic is followed. */
    public static final String HAS_EVER_FOLLOWED_TOPIC = "hasEverFollowedTopic";
    static final String BC_TILE_ENABLED = "bcTileEnabled";
    static final String CROSSWORD_PURCHASE_TIME_MILLIS = "crosswordPurchaseTimeMillis";
    static final String GOOGLE_SUBSCRIPTION_TOKEN = "googleSubscriptionToken";
    static final String LOCAL_SUBSCRIPTION = "localSubscription";
    /**
     * The feature name is appended to this prefix, e.g. a feature "puzzles" is stored under
     * "featureSubscription_puzzles".
     */
    static final String FEATURE_SUBSCRIPTION_PREFIX = "featureSubscription_";

    /**
     * Only static helpers, so there are no instances.
     */
    private PreferencesManager() {
    }

    /** Short (1 minute) session reset window for testing; false, the default, with no context. */
    public static boolean getShortSessionEnabled(Context context) {
        // The context is checked first, so a null context answers false without reaching the
        // keeper.
        return context != null && PreferencesSynchKeeper.getBooleanPreference(context, SHORT_SESSION_ENABLED, false);
    }

    /** Whether the user has ever saved an article / followed a topic. */
    public static boolean hasEverSaved(Context context) {
        // Unlike getShortSessionEnabled, this passes the context straight through with no null
        // check.
        return PreferencesSynchKeeper.getBooleanPreference(context, HAS_EVER_SAVED, false);
    }

    public static boolean hasEverFollowedTopic(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, HAS_EVER_FOLLOWED_TOPIC, false);
    }

    /** The config's B/C tile flag. */
    public static void setBcTileEnabled(Context context, boolean enabled) {
        PreferencesSynchKeeper.setBooleanPreference(context, BC_TILE_ENABLED, enabled);
    }

    /** Time of the crossword purchase; -1 when none is recorded. */
    public static long getCrosswordPurchaseTimeMillis(Context context) {
        // -1 is the marker for no purchase. Any stored value, 0 included, is returned as a time.
        return PreferencesSynchKeeper.getLongPreference(context, CROSSWORD_PURCHASE_TIME_MILLIS, -1L);
    }

    public static void setCrosswordPurchaseTimeMillis(Context context, long timeMillis) {
        PreferencesSynchKeeper.setLongPreference(context, CROSSWORD_PURCHASE_TIME_MILLIS, timeMillis);
    }

    /** Purchase state from Google Play: token, content subscription and per-feature flags. */
    public static void setGoogleSubscriptionToken(Context context, String token) {
        // Stored as given. Reads of these keys happen outside this class.
        PreferencesSynchKeeper.setStringPreference(context, GOOGLE_SUBSCRIPTION_TOKEN, token);
    }

    public static void setLocalSubscription(Context context, boolean subscribed) {
        PreferencesSynchKeeper.setBooleanPreference(context, LOCAL_SUBSCRIPTION, subscribed);
    }

    public static void setFeatureSubscription(Context context, String featureName, boolean subscribed) {
        // Each feature name gets its own key, so the flags of different features never overwrite
        // one another.
        PreferencesSynchKeeper.setBooleanPreference(context, FEATURE_SUBSCRIPTION_PREFIX + featureName, subscribed);
    }
}
