package com.alravik.android.news.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alravik.android.euclid_repository.IPreferencesRepository;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A page opened from the settings, with the up button back to them. As such it shows the page at
 * its intent's {@link #ARTICLE_URL} (what a settings item hands it); the settings screens extend it.
 */
@AndroidEntryPoint
public class SettingsActivity extends Hilt_SettingsActivity {
    /**
     * Intent extra key under which the page URL is passed in.
     */
    public static final String ARTICLE_URL = "article_url";

    @Inject
    protected IPreferencesRepository preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it fires the context-available listener that injects preferences, which
        // subclasses read in showContent.
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // Under a theme without an action bar there is none, and so no up button.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        showContent();
    }

    /** The screen's content: here, the web page it was given. */
    protected void showContent() {
        showPage(getIntent().getStringExtra(ARTICLE_URL));
    }

    protected void showPage(String url) {
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen instead of starting a parent, so the settings screen below is kept
        // as it was.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
