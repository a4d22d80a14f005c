/*
 * Builds an API environment on demand from any Context. It pairs two private preference files with
 * the app config. Each call makes a new environment and nothing is kept between calls.
 */
package com.alravik.android.news.features.configuration;

import android.content.Context;

import com.alravik.android.euclid_repository.IApiEnvironment;
import com.alravik.android.euclid_repository.impl.ApiEnvironment;
import com.alravik.android.euclid_repository.impl.PreferencesRepository;
import com.alravik.android.local_storage.PreferencesSynchKeeper;

/**
 * Static access to the API environment for code that only has a Context, over the same
 * preference files as the injected one.
 */
public final class ApiEnvironmentManager {

    private ApiEnvironmentManager() {
    }

    public static IApiEnvironment getApiEnvironment(Context context) {
        // The application context keeps the preferences from holding an activity.
        final Context appContext = context.getApplicationContext();
        final PreferencesSynchKeeper preferences = new PreferencesSynchKeeper(
                appContext.getSharedPreferences("StringTags.PREFERENCES", Context.MODE_PRIVATE),
                appContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE));
        return new ApiEnvironment(new PreferencesRepository(preferences), ApplicationConfiguration.getAppConfig());
    }

    public static boolean isProduction(Context context) {
        // Builds a fresh environment for each check, then asks it.
        return getApiEnvironment(context).isProduction();
    }
}
