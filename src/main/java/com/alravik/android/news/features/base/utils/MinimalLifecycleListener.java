package com.alravik.android.news.features.base.utils;

/**
 * The lifecycle calls that a view hosting its own content (ads, players, observers) hears from
 * its screen.
 */
public interface MinimalLifecycleListener {
    void onPause();

    void onResume();

    void onDestroy();
}
