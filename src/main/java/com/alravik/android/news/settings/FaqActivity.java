/*
 * showContent passes the configuration's FAQ URL to the inherited showPage, so appConfig must be
 * injected before showContent runs.
 */
package com.alravik.android.news.settings;

import com.alravik.android.configuration.IApplicationConfiguration;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/** The app's FAQ: the config's FAQ page. */
@AndroidEntryPoint
public class FaqActivity extends Hilt_FaqActivity {
    @Inject
    IApplicationConfiguration appConfig;

    @Override
    protected void showContent() {
        showPage(appConfig.getFaqUrl());
    }
}
