/*
 * Hosts the remote config QA settings in a container built in code, logs an analytics action on
 * every creation, and adds the settings fragment only on first launch.
 */
package com.alravik.android.news.features.settings.test_options;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.R;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/** QA: the Remote Config screen ({@link SettingsFragment}); its opening is tracked. */
@AndroidEntryPoint
public class ActivityRemoteConfigQA extends Hilt_ActivityRemoteConfigQA {
    @Inject
    IAnalyticsService analytics;
    @Inject
    IPreferencesRepository preferences;
    @Inject
    IApplicationConfiguration appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: Hilt's base class injects the fields during this call, and analytics is
        // used below.
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id lets the transaction find the container and lets a restored fragment reattach to
        // it.
        container.setId(R.id.remote_config_container);
        setContentView(container);
        analytics.trackAction("settings|remote config qa", getApplicationContext());
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.remote_config_container, new SettingsFragment()).commit();
        }
    }
}
