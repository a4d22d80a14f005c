package com.alravik.android.news.features.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alravik.android.euclid_repository.IApiEnvironment;
import com.alravik.android.news.R;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.RemoteConfig;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.utils.MultiLoader;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The launcher. It shows the app's name (and the API environment when it is not production) while
 * the remote config loads, as ApplicationConfiguration.ensureRemoteConfigLoaded loads it (app
 * config, atoms, local properties, nav and targeting; 10 s at most), and Remote Config's A/B flags
 * with it (RemoteConfig.init), then opens the navigation
 * shell with the launch intent's extras and closes. A config already loaded opens it at once; a
 * load that times out goes on with the saved or bundled config.
 */
@AndroidEntryPoint
public class ActivityLoading extends Hilt_ActivityLoading {

    @Inject
    IApiEnvironment apiEnvironment;

    /**
     * openNavigation can be reached twice: once directly when the config is already loaded, and
     * once from a listener callback. This flag makes only the first call open the shell.
     */
    private boolean navigationOpened = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // The environment label is shown only off production; otherwise it keeps its layout
        // visibility.
        if (!apiEnvironment.isProduction()) {
            TextView environment = findViewById(R.id.loading_environment);
            environment.setText(apiEnvironment.getEnvironmentType().name());
            environment.setVisibility(View.VISIBLE);
        }

        // Remote Config is started before the app config load, so both load while this screen
        // shows.
        RemoteConfig.init(this, null);
        boolean loaded = ApplicationConfiguration.ensureRemoteConfigLoaded(this, false, new MultiLoader.MultiLoaderListener() {
            @Override
            public void onLoadComplete() {
                openNavigation();
            }

            @Override
            public void onLoadTimeout() {
                openNavigation();
            }
        });
        // True means the config was already loaded, so no callback is waited for. Any later
        // callback is absorbed by navigationOpened.
        if (loaded) {
            openNavigation();
        }
    }

    private void openNavigation() {
        // A callback that arrives after the screen is already finishing opens nothing.
        if (navigationOpened || isFinishing()) {
            return;
        }
        navigationOpened = true;
        Intent intent = new Intent(this, ActivityNavigation.class);
        // getExtras is null when the launch intent has no extras, and then nothing is copied.
        // Otherwise the shell gets the same payload, such as a push alert's extras.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
