package com.alravik.android.news.features.base.utils;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import android.content.Context;
import android.content.SharedPreferences;

import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.news.BuildConfig;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;

import java.util.Map;

/**
 * Work done once after the app has been updated to a new version.
 */
public class AppUpdater {

    /** Hilt entry point for code that cannot be injected; listed by the app's singleton component. */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface PreferencesManagerEntryPoint {
    }

    /**
     * These names are stored on the device; renaming either makes the next start look like an
     * update.
     */
    private static final String PREFERENCES = "StringTags.PREFERENCES";
    private static final String LAST_VERSION_CODE = "lastVersionCode";

    private AppUpdater() {
    }

    /**
     * At the app's start: a version other than the one that ran last (a first start too) is an
     * update, so the next config set runs the update tasks (doAppUpdateConfigTasks).
     */
    public static void tryAppUpdate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // When nothing is stored this reads -1, which differs from the build's version code, so a
        // first start counts as an update.
        if (preferences.getInt(LAST_VERSION_CODE, -1) != BuildConfig.VERSION_CODE) {
            // The new version is saved before the tasks run. isAppUpdate lives only in memory, so
            // if no config loads in this run the tasks are not retried on a later start.
            preferences.edit().putInt(LAST_VERSION_CODE, BuildConfig.VERSION_CODE).apply();
            ApplicationConfiguration.isAppUpdate = true;
        }
    }

    /**
     * Runs with the first config loaded after an update: default-on alert tags the user has never
     * had a setting for (tags new in this config) are switched on, on the push channel too (Airship's
     * set-up takes the channel's tags as the settings); settings the user already has, an explicit
     * "off" included, are left alone.
     */
    public static void doAppUpdateConfigTasks(Context context, ApplicationConfiguration appConfig) {
        Map<String, AlertTag> alertTags = appConfig.getAlertTags();
        if (alertTags == null) {
            return;
        }
        for (AlertTag alertTag : alertTags.values()) {
            // Only tags with no stored setting are switched on, so a setting the user turned off
            // stays off.
            if (alertTag.isOnByDefault() && !PreferencesManager.containsAlertPref(context, alertTag.getPrefKey())) {
                PreferencesManager.setAlertPref(context, alertTag.getPrefKey(), true);
                AlertsHelper.toggleTag(alertTag, true, context);
            }
        }
    }
}
