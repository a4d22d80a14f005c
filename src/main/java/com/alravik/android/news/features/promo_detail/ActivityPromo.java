package com.alravik.android.news.features.promo_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.alravik.android.content.news.articles.entities.Article;

/**
 * A promotion's page, or a branded-content page an alert links to, shown in a web view with the
 * section (or the analytics name of the screen it came from) as its title.
 */
public class ActivityPromo extends AppCompatActivity {
    /**
     * Either extra may be absent. Without a URL the page stays blank; without a section there is
     * no title.
     */
    static final String EXTRA_URL = "ActivityPromo.url";
    static final String EXTRA_SECTION = "ActivityPromo.section";

    public static Intent getPromoArticleIntent(Context context, Article article, String analyticsTrackingName) {
        return new Intent(context, ActivityPromo.class).putExtra(EXTRA_URL, article.getUrl())
                .putExtra(EXTRA_SECTION, analyticsTrackingName);
    }

    public static Intent getBrandedContentLaunchIntent(Context context, String fetchUrl, String section) {
        return new Intent(context, ActivityPromo.class).putExtra(EXTRA_URL, fetchUrl).putExtra(EXTRA_SECTION, section);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link taps inside this web view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // For a promotion this is the analytics name of the screen it came from.
        setTitle(getIntent().getStringExtra(EXTRA_SECTION));
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
