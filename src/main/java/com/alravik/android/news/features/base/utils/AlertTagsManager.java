/*
 * Reads the alert tags defined in the application configuration, keyed by preference key, and
 * answers lookups against them. Every lookup goes through getAllAlertTags, which turns a missing
 * map into an empty one so callers need no null checks. updateAlertTagsForSubscribers writes
 * default-on preferences and pushes them through AlertsHelper. BreakingNewsAlertTag is a built-in
 * fallback that is returned when the configuration has no breaking-news entry.
 */
package com.alravik.android.news.features.base.utils;

import android.content.Context;

import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.configuration.entities.LocalBehavior;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;

import java.util.HashMap;
import java.util.Map;

public class AlertTagsManager {

    /**
     * Throws so the class, which has only static members, can never be instantiated.
     */
    public AlertTagsManager() {
        throw new AssertionError();
    }

    /**
     * Returns the configuration's own map when it exists, otherwise a new empty HashMap. Writes to
     * an empty result are not kept anywhere.
     */
    public static Map<String, ? extends AlertTag> getAllAlertTags(ApplicationConfiguration appConfig) {
        Map<String, AlertTag> alertTags = appConfig.getAlertTags();
        if(alertTags == null) { return new HashMap(); }
        return alertTags;
    }

    public static Map<String, ? extends AlertTag> getAllAlertTags(Context context) {
        Map<String, AlertTag> alertTags = ApplicationConfiguration.getAppConfig(context).getAlertTags();
        if(alertTags == null) { return new HashMap(); }
        return alertTags;
    }

    /**
     * Returns null when the configuration has no tag under this preference key.
     */
    public static AlertTag getAlertTagByPrefKey(String key, Context context) {
        Map<String, ? extends AlertTag> alertTags = getAllAlertTags(context);
        return alertTags.get(key);
    }

    public static boolean isAlertPrefKey(String prefKey, Context context) {
        Map<String, ? extends AlertTag> alertTags = getAllAlertTags(context);
        return includesTag(alertTags, prefKey);
    }

    /**
     * Turns on only the default-on tags that have no stored preference yet. Any existing
     * preference, including an explicit false, is left alone, so a user's opt-out survives
     * repeated calls. The preference is saved before toggleTag runs.
     */
    public static void updateAlertTagsForSubscribers(Context context) {
        for(AlertTag alertTag : getAllAlertTags(ApplicationConfiguration.getAppConfig()).values()) {
            if(alertTag.isOnByDefault() && !PreferencesManager.containsAlertPref(context, alertTag.getPrefKey())) {
                PreferencesManager.setAlertPref(context, alertTag.getPrefKey(), true);
                AlertsHelper.toggleTag(alertTag, true, context);
            }
        }
    }

    /**
     * Scans the tags in the map's iteration order and returns the first whose internal name
     * matches, or null when none match.
     */
    public static AlertTag getAlertByTagName(String internalName, Context context) {
        for (AlertTag alertTag : getAllAlertTags(context).values()) {
            if (alertTag.getInternalName().equals(internalName)) {
                return alertTag;
            }
        }

        return null;
    }

    /**
     * Prefers the configured entry under the breaking-news preference key; otherwise it falls back
     * to the built-in singleton.
     */
    public static AlertTag getBreakingNewsAlertTag(Context context) {
        Map<String, ? extends AlertTag> allAlertTags = getAllAlertTags(context);

        if(includesTag(allAlertTags, BreakingNewsAlertTag.PREF_KEY)) {
            return allAlertTags.get(BreakingNewsAlertTag.PREF_KEY);
        }
        return BreakingNewsAlertTag.getInstance();
    }

    private static boolean includesTag(Map<String, ? extends AlertTag> alertTags, String prefKey) {
        return !alertTags.isEmpty() && alertTags.containsKey(prefKey);
    }

    /**
     * A fixed breaking-news tag with hard-coded names and preference key, on by default and
     * needing no subscription. Its local behavior is null, so AlertsHelper.toggleTagDirect never
     * schedules an alarm for it.
     */
    public static class BreakingNewsAlertTag implements AlertTag {

        private static final String SUMMARY         = "Breaking News";
        private static final String DESCRIPTION     = "Urgent and important stories";
        private static final String NAME            = "BREAKING NEWS";
        private static final String OMNITURE_NAME   = "bn";
        private static final String ANALYTICS_NAME  = "bknews";
        private static final String INTERNAL_NAME   = "breaking_news";
        private static final String PREF_KEY        = "Preferences.BREAKING_NEWS_PREF";

        private static BreakingNewsAlertTag breakingNewsAlertTag;

        /**
         * Creates the instance lazily on the first call and returns that same object afterwards.
         */
        public static BreakingNewsAlertTag getInstance() {
            if(breakingNewsAlertTag == null) {
                breakingNewsAlertTag = new BreakingNewsAlertTag();
            }
            return breakingNewsAlertTag;
        }

        @Override
        public LocalBehavior getLocalBehavior() {
            return null;
        }

        @Override
        public String getName() {
            return NAME;
        }

        @Override
        public String getSummary() {
            return SUMMARY;
        }

        @Override
        public String getDescription() {
            return DESCRIPTION;
        }

        @Override
        public String getOmnitureName() {
            return OMNITURE_NAME;
        }

        @Override
        public String getAnalyticsName() {
            return ANALYTICS_NAME;
        }

        @Override
        public String getInternalName() {
            return INTERNAL_NAME;
        }

        @Override
        public boolean requiresSubscription() {
            return false;
        }

        @Override
        public String getPrefKey() {
            return PREF_KEY;
        }

        @Override
        public boolean isOnByDefault() {
            return true;
        }
    }
}
