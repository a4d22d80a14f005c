package com.alravik.android.news.features.base.utils;

import android.content.Context;

import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;

import java.util.Map;

/**
 * Work done once after the app has been updated to a new version.
 */
public class AppUpdater {

    private AppUpdater() {
    }

    /**
     * Runs with the first config loaded after an update: default-on alert tags the user has never
     * had a setting for (tags new in this config) are switched on; settings the user already has,
     * an explicit "off" included, are left alone. Only the preference is written here: the push
     * channel's tags are brought in line by AlertsHelper.
     */
    public static void doAppUpdateConfigTasks(Context context, ApplicationConfiguration appConfig) {
        Map<String, AlertTag> alertTags = appConfig.getAlertTags();
        if (alertTags == null) {
            return;
        }
        for (AlertTag alertTag : alertTags.values()) {
            if (alertTag.isOnByDefault() && !PreferencesManager.containsAlertPref(context, alertTag.getPrefKey())) {
                PreferencesManager.setAlertPref(context, alertTag.getPrefKey(), true);
            }
        }
    }
}
