/*
 * showContent resolves the publication name once through publicationName and uses it in the
 * website button's label and the support email's subject. publicationName compares the site code
 * saved by PreferencesManager with each local property and falls back to the configuration's
 * publication name.
 */
package com.alravik.android.news.settings;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.ILocalPropertiesConfiguration;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.news.R;
import com.alravik.android.news.features.local_storage.PreferencesManager;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Subscription support: the publication the reader chose (its local property), else the app's,
 * with its website and the support email.
 */
@AndroidEntryPoint
public class ActivitySubscriptionSupport extends Hilt_ActivitySubscriptionSupport {
    @Inject
    IApplicationConfiguration appConfig;
    @Inject
    ILocalPropertiesConfiguration localPropertiesConfiguration;

    @Override
    protected void showContent() {
        String publication = publicationName();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button website = new Button(this);
        website.setId(R.id.support_website);
        website.setText(getString(R.string.settings_visit_website, publication));
        // The link opens appConfig.getWebsite() whichever publication name the label shows.
        website.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.getWebsite()))));
        Button email = new Button(this);
        email.setId(R.id.support_email);
        email.setText(R.string.settings_email_support);
        // ACTION_SENDTO with a mailto URI addresses the feedback email; the subject is the
        // settings_subscription_support text, a colon, a space and the publication name.
        email.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getString(R.string.feedback_email)))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_subscription_support) + ": " + publication)));
        layout.addView(website);
        layout.addView(email);
        setContentView(layout);
    }

    private String publicationName() {
        String siteCode = PreferencesManager.getPublicationSelectedSiteCode(this);
        for (LocalProperty property : localPropertiesConfiguration.getLocalProperties()) {
            // The first property with the saved site code wins; when no code is saved, equals with
            // null is false for every property, so the app's own name is used.
            if (property.getSiteCode().equals(siteCode)) {
                return property.getPublicationName();
            }
        }
        return appConfig.getPublicationName();
    }
}
