/*
 * Resolves an incoming deep link into a target Intent, starts that Intent and finishes itself.
 * onCreate and onNewIntent both route into handleIntent. A missing URL or a page.link URL is
 * resolved through Firebase Dynamic Links, and the resolved link re-enters handleIntent inside a
 * fresh Intent. Other URLs are first offered to DeepLinkUtilities.handleCustomTabsUrl. Short-host
 * URLs are decoded by ShortUrlUtil before DeepLinkUtilities.determineIntent, and all remaining
 * URLs go straight to determineIntent. The callbacks hold the activity only through weak
 * references, so results that arrive after it has been collected are dropped.
 */
package com.alravik.android.news.features.deeplinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.ShortUrlUtil;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.utils.StringTags;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.lang.ref.WeakReference;

public class ActivityDeepLink extends BaseActivity {

    public static final String PREFIX = "appindexing";
    private static final String SHORT_HOSTNAME = "short.example";
    /**
     * Overwritten on every handleIntent call. For a dynamic link the nested call stores the
     * resolved link, so the DEEP_LINK extra and ShortUrlActivityHandler.getUrl see that resolved
     * URL rather than the page.link one.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // getDataString returns null when the intent carries no data, which sends it down the
        // dynamic link branch.
        url = intent.getDataString();

        //  handle Firebase deep link wrappers e.g https://abcd.page.link/xyz, and intents without data
        if(url == null || url.contains("page.link")) {
            // The dynamic link is read from the intent argument, so for an onNewIntent call the
            // new intent is resolved.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
                    .addOnFailureListener(this, e -> handleError(new Exception("null url")))
                    .addOnSuccessListener(this, data -> {
                        // Null data means the intent held no dynamic link, which is reported with
                        // the same "null url" error as a failure.
                        if(data != null) {
                            Uri deepLink = data.getLink();
                            // The new Intent carries only the resolved Uri, so the nested
                            // handleIntent treats it like an ordinary incoming link.
                            Intent dynamicIntent = new Intent(getApplicationContext(), ActivityDeepLink.class);
                            dynamicIntent.setData(deepLink);
                            handleIntent(dynamicIntent);
                        } else {
                            handleError(new Exception("null url"));
                        }
                    });
        } else {

            // A true result means the URL was handled elsewhere, so the activity closes without
            // routing.
            if(DeepLinkUtilities.handleCustomTabsUrl(this, url)) {
                finish();
                return;
            }
            // make sure the remote configuration is loaded before routing
            ApplicationConfiguration.ensureRemoteConfigLoaded(this);
            if (SHORT_HOSTNAME != null
                && !url.startsWith("android-app://")
                && !url.startsWith("applink://")
                && url.contains(SHORT_HOSTNAME)) {
                ShortUrlUtil.decodeShortUrl(url, new ShortUrlActivityHandler(ActivityDeepLink.this));
            } else {
                DeepLinkUtilities
                    .determineIntent(getApplicationContext(), url, new DereferenceListener(this));
            }
        }
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    @Override
    public void errorDialogFragmentButtonClicked() {
        // The activity finishes whenever the error dialog button is pressed, and then the base
        // handling runs.
        this.finish();
        super.errorDialogFragmentButtonClicked();

    }

    /**
     * Sets the shared from-deep-link flag before starting the target in a new task. It then
     * finishes so this routing activity is not left behind it.
     */
    private void launchDeepLinkIntent(Intent deeplinkIntent) {
        deeplinkIntent.putExtra(StringTags.DEEP_LINK, url);
        deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DeepLinkUtilities.setFromDeepLink(true);
        startActivity(deeplinkIntent);
        finish();
    }

    private void handleError(Exception e) {
        showErrorDialogWithException(e);
    }


    /**
     * <code>ShortUrlActivityHandler</code> is a {@link ShortUrlUtil.ShortUrlHandler} implementation
     * that delegates the decoded deep link URL to the {@link DeepLinkUtilities}.
     */
    private static class ShortUrlActivityHandler implements ShortUrlUtil.ShortUrlHandler {
        /**
         * The handler holds the activity weakly, so a collected activity makes every callback a
         * no-op.
         */
        WeakReference<ActivityDeepLink> ref;

        ShortUrlActivityHandler(ActivityDeepLink context) {
            ref = new WeakReference<>(context);
        }

        @Override
        public void handleUrl(String url) {
            final ActivityDeepLink activityDeepLink = ref.get();
            if(activityDeepLink == null) return;
            DeepLinkUtilities
                .determineIntent(activityDeepLink.getApplicationContext(),
                                 url,
                                 new DereferenceListener(ref.get()));
        }

        @Override
        public void handleError(Exception e) {
            final ActivityDeepLink activityDeepLink = ref.get();
            if(activityDeepLink == null) return;
            activityDeepLink.handleError(e);
        }

        @Override
        public String getUrl() {
            // Returns null once the activity has been collected.
            final ActivityDeepLink activityDeepLink = ref.get();
            if(activityDeepLink == null) return null;
            return activityDeepLink.url;
        }
    }

    /**
     * Receives the outcome of determineIntent and either launches the Intent or shows the error
     * dialog, provided the activity is still reachable.
     */
    private static class DereferenceListener implements DeepLinkUtilities.ResponseListener {

        WeakReference<ActivityDeepLink> ref;

        DereferenceListener(ActivityDeepLink activityDeepLink) {
            ref = new WeakReference<>(activityDeepLink);
        }

        @Override
        public void onIntentDetermined(Intent intent) {
            final ActivityDeepLink activityDeepLink = ref.get();
            if(activityDeepLink != null) {
                activityDeepLink.launchDeepLinkIntent(intent);
            }
        }

        @Override
        public void onError(Exception e) {
            final ActivityDeepLink activityDeepLink = ref.get();
            if(activityDeepLink != null) {
                activityDeepLink.handleError(e);
            }
        }
    }
}
