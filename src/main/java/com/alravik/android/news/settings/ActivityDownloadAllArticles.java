/*
 * showContent makes a single TextView the whole screen, records an analytics action, keeps the
 * navigation modules of type FRONT and starts one loadFront request per front. Every callback,
 * success or error, bumps the shared counter done and rewrites the progress text against the
 * number of fronts. The text therefore reaches the total once every request has answered.
 */
package com.alravik.android.news.settings;

import android.widget.TextView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.ContentFeed;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IApiEnvironment;
import com.alravik.android.news.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Downloads every section front of the navigation, with its articles, into the caches for reading
 * offline, from the API environment in use, and shows how many sections are done.
 */
@AndroidEntryPoint
public class ActivityDownloadAllArticles extends Hilt_ActivityDownloadAllArticles {
    /**
     * Appended to each front's name to build the id that is loaded, e.g. "sports" becomes
     * "sports_mobile".
     */
    private static final String FRONT_SUFFIX = "_mobile";

    @Inject
    IAnalyticsService analytics;
    @Inject
    IApiEnvironment apiEnvironment;

    private TextView progress;
    private int done;

    @Override
    protected void showContent() {
        progress = new TextView(this);
        progress.setId(R.id.download_progress);
        setContentView(progress);
        analytics.trackAction("settings|download all articles", getApplicationContext());

        List<NavModule> fronts = new ArrayList<>();
        for (NavModule module : NewsContent.getNavigation(this, R.raw.nav_config, null).getAllModules()) {
            if (module.getNavigationType() == NavModule.NavType.FRONT) {
                fronts.add(module);
            }
        }
        // Shows 0 of N before any request starts; with no fronts it stays at 0 of 0.
        showProgress(fronts.size());
        for (NavModule front : fronts) {
            // isProduction picks the environment, REFRESH is the cache policy, and the last
            // argument is one day in milliseconds, 86,400,000.
            ContentApiKt.loadFront(apiEnvironment.isProduction(), front.getName() + FRONT_SUFFIX,
                    new ContentRetrievalListener<ContentFeed>() {
                        @Override
                        public void onResponse(ContentFeed data) {
                            done++;
                            showProgress(fronts.size());
                        }

                        @Override
                        public void onError(Exception e) {
                            // Errors count too, so a failed front does not leave the progress
                            // short of the total.
                            done++;
                            showProgress(fronts.size());
                        }
                    }, null, ContentRetriever.CachePolicy.REFRESH, TimeUnit.DAYS.toMillis(1));
        }
    }

    private void showProgress(int total) {
        progress.setText(getString(R.string.settings_download_progress, done, total));
    }
}
