/*
 * Shows one piece of content by id, picking its view from what the content API returns. onCreate
 * always sets an ArticleView as the screen first and then loads the intent's id. The listener
 * sends an Article to show(Article), which may load the front's stories as related content before
 * calling setArticleInfo. Any other content goes to showAsset, which swaps in an AssetLandingPage.
 * The static builders all start from getRelatedArticleLaunchIntent, and the extras each one adds
 * decide the path: a site code chooses the load overload, front ids trigger the related load, and
 * an alert description is shown on the landing page.
 */
package com.alravik.android.news.features.standalone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.features.article.ArticleAdapter;
import com.alravik.android.news.features.article.view.ArticleView;
import com.alravik.android.news.features.base.ContentActivity;
import com.alravik.android.news.features.base.asset_landing.AssetLandingPage;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.gallery_pager.ActivityGallery;
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery;
import com.alravik.android.news.features.video.ActivityVideo;
import com.alravik.android.news.comments.CommentActivity;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.StringTags;

import java.util.ArrayList;
import java.util.List;

/**
 * One story on its own screen (from a push alert, a related story, a module, the saved list): the
 * story of the intent's id, loaded from the content API and shown in an {@link ArticleView}; any
 * other asset (a gallery, video or picture) on its {@link AssetLandingPage}.
 */
public class ActivityStandaloneNews extends ContentActivity {

    /**
     * Keys carry the class name as a prefix, so they stay apart from other keys in the same
     * intent; only the asset id and analytics tag are visible to other classes.
     */
    public static final String EXTRA_ASSET_ID = "ActivityStandaloneNews.articleId";
    private static final String EXTRA_SITE_CODE = "ActivityStandaloneNews.siteCode";
    private static final String EXTRA_SECTION = "ActivityStandaloneNews.section";
    public static final String EXTRA_ANALYTICS_TAG = "ActivityStandaloneNews.analyticsTag";
    private static final String EXTRA_ALERT_MESSAGE = "ActivityStandaloneNews.alertMessage";
    private static final String EXTRA_ALERT_ID = "ActivityStandaloneNews.alertId";
    private static final String EXTRA_ALERT_DESCRIPTION = "ActivityStandaloneNews.alertDescription";
    private static final String EXTRA_FRONT_IDS = "ActivityStandaloneNews.frontIds";

    /** How long a loaded story is kept (the content API's own default). */
    private static final long FIVE_MINUTES = 300_000L;

    /**
     * Set at the start of onCreate, before any load returns, so the lifecycle methods call it
     * without a null check.
     */
    private ArticleView articleView;
    /**
     * Stays null unless the loaded content is not an Article, which is why each lifecycle method
     * checks it.
     */
    private AssetLandingPage assetLandingPage;
    /**
     * Null until an Article arrives, and it stays null when the content is an asset, so getContent
     * returns null in both cases.
     */
    private Article article;

    /**
     * Puts only the id in the intent, so the screen it opens loads with the shorter loadContent
     * overload, which takes no site code. onContentClicked uses it too.
     */
    public static Intent getRelatedArticleLaunchIntent(Context context, String articleId) {
        return new Intent(context, ActivityStandaloneNews.class).putExtra(EXTRA_ASSET_ID, articleId);
    }

    /** A story tapped on a front: the front's stories ([frontIds]) are its related content. */
    public static Intent getFrontArticleLaunchIntent(Context context, String articleId, ArrayList<String> frontIds) {
        // Only this builder sets front ids, so only stories opened from a front load related
        // content in show(Article).
        return getRelatedArticleLaunchIntent(context, articleId).putStringArrayListExtra(EXTRA_FRONT_IDS, frontIds);
    }

    /**
     * With a site code in the intent, onCreate uses the overload that takes the site code and the
     * cache lifetime.
     */
    public static Intent getSavedArticleLaunchIntent(Context context, String articleId, String siteCode) {
        return getRelatedArticleLaunchIntent(context, articleId).putExtra(EXTRA_SITE_CODE, siteCode);
    }

    /**
     * The section is read back in show(Article, List) and passed to setArticleInfo.
     */
    public static Intent getPersonalizeModuleLaunchIntent(Context context, String articleId, String section, String analyticsTag) {
        return getRelatedArticleLaunchIntent(context, articleId).putExtra(EXTRA_SECTION, section)
            .putExtra(EXTRA_ANALYTICS_TAG, analyticsTag);
    }

    /**
     * Of the alert extras, showAsset reads only the description, and only when the content is not
     * an Article.
     */
    public static Intent getPushAlertIntent(Context context, String articleId, String alertMessage, String alertId,
                                            String alertDescription) {
        return getRelatedArticleLaunchIntent(context, articleId).putExtra(EXTRA_ALERT_MESSAGE, alertMessage)
            .putExtra(EXTRA_ALERT_ID, alertId).putExtra(EXTRA_ALERT_DESCRIPTION, alertDescription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ArticleView goes up before the content type is known. If showAsset replaces it, it
        // stays in the field and still gets every lifecycle call.
        articleView = new ArticleView(this);
        setContentView(articleView);
        articleView.setArticleViewListener(new Listener());

        // Either extra may be null when the intent lacks it; a null site code selects the shorter
        // load below.
        String articleId = getIntent().getStringExtra(EXTRA_ASSET_ID);
        String siteCode = getIntent().getStringExtra(EXTRA_SITE_CODE);
        // The response is routed by its runtime type: an Article is shown as a story, and anything
        // else as an asset.
        ContentRetrievalListener<Content> listener = new ContentRetrievalListener<Content>() {
            @Override
            public void onResponse(Content content) {
                if (content instanceof Article) {
                    show((Article) content);
                } else {
                    showAsset(content);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed load shows the error dialog and leaves the empty ArticleView on screen.
                showErrorDialogWithException(e);
            }
        };
        // Read once, so the initial load and any related load in show(Article) use the same
        // environment.
        boolean production = ApiEnvironmentManager.isProduction(this);
        // Only the site-code overload passes the cache lifetime and the two boolean flags; the
        // other passes just the cache policy.
        if (siteCode != null) {
            ContentApiKt.loadContent(production, articleId, siteCode, ContentRetriever.CachePolicy.PREFER_FRESH,
                FIVE_MINUTES, true, true, listener);
        } else {
            ContentApiKt.loadContent(production, articleId, ContentRetriever.CachePolicy.PREFER_FRESH, listener);
        }
    }

    /** The story, with the stories of the front it was tapped on as its related content (none otherwise). */
    private void show(Article article) {
        this.article = article;
        // Null for every intent except one from getFrontArticleLaunchIntent; then the story is
        // shown at once with no related content.
        List<String> frontIds = getIntent().getStringArrayListExtra(EXTRA_FRONT_IDS);
        if (frontIds == null) {
            show(article, null);
            return;
        }
        // The story waits for this second request. It is shown when the request succeeds or fails,
        // so a failed related load never blocks it. Three front ids, for example, give up to three
        // related items.
        ContentApiKt.loadContentsList(ApiEnvironmentManager.isProduction(this), frontIds, null, ContentRetriever.CachePolicy.PREFER_FRESH,
            FIVE_MINUTES, true, true, new ContentRetrievalListener<List<? extends Content>>() {
                @Override
                public void onResponse(List<? extends Content> related) {
                    // The copy turns the wildcard List<? extends Content> into the List<Content>
                    // that show(Article, List) takes.
                    show(article, new ArrayList<>(related));
                }

                @Override
                public void onError(Exception e) {
                    // On failure the story is still shown, with null in place of related content.
                    show(article, null);
                }
            });
    }

    private void show(Article article, List<Content> related) {
        // A null related list is passed through as it is; the story is shown with no related
        // content.
        articleView.setArticleInfo(article, related, getIntent().getStringExtra(EXTRA_SECTION), false, true,
            null, null);
    }

    /** The asset's landing page, with the push alert's description when an alert opened it. */
    private void showAsset(Content content) {
        // Replaces the ArticleView as the content view, and from then on the lifecycle calls reach
        // both views.
        assetLandingPage = new AssetLandingPage(this);
        setContentView(assetLandingPage);
        assetLandingPage.setContent(content, true, false, AssetLandingPage.AD_POSITION_TOP, false);
        String description = getIntent().getStringExtra(EXTRA_ALERT_DESCRIPTION);
        if (description != null) {
            // The description is shown only when the intent came from getPushAlertIntent, since no
            // other builder sets it.
            assetLandingPage.setPushAlertDescription(description, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views resume after super and pause and are destroyed before super, so they run only
        // while the activity is active.
        articleView.onResume();
        if (assetLandingPage != null) assetLandingPage.onResume();
    }

    @Override
    protected void onPause() {
        articleView.onPause();
        if (assetLandingPage != null) assetLandingPage.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        articleView.onDestroy();
        if (assetLandingPage != null) assetLandingPage.onDestroy();
        super.onDestroy();
    }

    @Override
    protected Content getContent() {
        // Returns the last Article passed to show, or null before it arrives and for assets.
        return article;
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        // This screen's up navigation uses BACK.
        return ActivityUpBehavior.BACK;
    }

    /** Opens what the reader taps: videos, galleries and stories on their screens, the comments, the sign-in. */
    private class Listener implements ArticleAdapter.ArticleViewListener {
        /**
         * Image taps are ignored on this screen.
         */
        @Override
        public void onImageClicked(View view, Image image) {
        }

        @Override
        public void onVideoClicked(View view, Video video, Article article) {
            startActivity(ActivityVideo.getLaunchIntent(ActivityStandaloneNews.this, video));
        }

        /** Tablets page through a gallery, phones scroll it. */
        @Override
        public void onGalleryClicked(View view, AssetGallery gallery, Article article) {
            // The R.bool.isTablet resource chooses between the paged and the vertical gallery
            // screen.
            startActivity(getResources().getBoolean(R.bool.isTablet)
                ? ActivityGallery.getLaunchIntentForSavedAssetGallery(ActivityStandaloneNews.this, gallery)
                : ActivityVerticalGallery.createSavedGalleryIntent(ActivityStandaloneNews.this, gallery));
        }

        @Override
        public void onContentClicked(View view, Content content) {
            // Opens another screen of this class with only the id, so it loads without a site
            // code, section or front ids.
            startActivity(getRelatedArticleLaunchIntent(ActivityStandaloneNews.this, content.getId()));
        }

        @Override
        public void onCommentsClicked(Article article) {
            startActivity(CommentActivity.getLaunchIntent(ActivityStandaloneNews.this, article));
        }

        @Override
        public void onSaveRequiresSignIn(Article article) {
            // Saving needs a signed-in reader, so the tap sends them to the login screen.
            SubscriptionManager.launchLogin(ActivityStandaloneNews.this);
        }
    }
}
