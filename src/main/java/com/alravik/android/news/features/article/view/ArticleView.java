/*
 * Renders one news article in a RecyclerView, along with a headline, an app bar, a progress bar
 * and a paywall blocker modal. Callers hand the article to setArticleInfo. If its media assets are
 * not populated yet, the view shows the progress bar, starts a fetch, and re-enters setArticleInfo
 * once the fetch answers, whether it succeeds or fails. After that it picks a phone or tablet
 * adapter, decides whether the paywall modal shows, and passes on listeners whether they were set
 * before or after the adapter existed. A market-access LiveData for the article's site code keeps
 * the modal in step with access changes while the view is resumed, and onPause, onResume and
 * detach pass lifecycle events on to ads and child views.
 */
package com.alravik.android.news.features.article.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.R;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.FeedRecAiUseCase;
import com.alravik.android.news.features.article.ArticleAdapter;
import com.alravik.android.news.features.article.PhoneArticleAdapter;
import com.alravik.android.news.features.article.TabletArticleAdapter;
import com.alravik.android.news.features.article.utils.MelsadexUtility;
import com.alravik.android.news.features.base.utils.MinimalLifecycleListener;
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.FollowTopicButton;
import com.alravik.android.news.features.base.view.PaywallBlockerModal;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.subscriptions.domain.WatchMarketAccessUseCase;

import java.util.List;

import javax.inject.Inject;

public class ArticleView extends Hilt_ArticleView implements MinimalLifecycleListener {
    private ArticleAdapter adapter;
    private RecyclerView recyclerView;
    private PaywallView.InteractionHandler paywallInteractionListener;
    private ArticleAdapter.ArticleViewListener articleViewListener;
    /**
     * Current visibility of the paywall modal; its value at adapter construction time is also
     * baked into the adapter.
     */
    private boolean paywallBlockerShown;
    /**
     * Recomputed only when the modal is to be shown, otherwise it keeps its earlier value; the
     * market-access observer reads it.
     */
    private boolean isPremium;
    private FollowTopicButton.PreConditionClickListener preConditionClickListener;

    @SuppressWarnings("NullAway.Init")
    @Inject
    WatchMarketAccessUseCase watchMarketAccessUseCase;
    /**
     * Rebuilt for each site code; null when the article has no site code or after onDestroy.
     */
    private LiveData<Boolean> articleMarketAccess;
    private String siteCode;

    /**
     * Access changes can only show the modal for premium content: premium with hasAccess false
     * gives shown=true, premium with hasAccess true hides it, and non-premium always hides it.
     */
    private final Observer<Boolean> articleMarketAccessObserver = hasAccess -> {
        log("hasAccessObserver(" + hasAccess + ")");
        setPaywallBlockerShown(isPremium && !hasAccess);
    };

    /**
     * Shared by all instances and guarded by the synchronized getNextId, so each view gets a
     * distinct number (0, 1, 2, ...) used only to prefix its log lines.
     */
    private static int viewCount;
    private int id;

    public ArticleView(Context context) {
        super(context);
        init();
    }

    public ArticleView(final Context context, final AttributeSet attr) {
        super(context, attr);
        init();
    }

    public ArticleView(final Context context, final AttributeSet attr, final int style) {
        super(context, attr, style);
        init();
    }

    /**
     * Runs from every constructor, so the child views are looked up before any setter can touch
     * them.
     */
    private void init() {
        id = getNextId();

        setContentView(R.layout.native_article);

        recyclerView = findViewById(R.id.recycler_article);
        recyclerView.setLayoutManager(new PreCachingLayoutManager(getContext()));
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        headlineView = findViewById(R.id.article_headline_view);

        paywallBlockerModal = findViewById(R.id.paywall_blocker_modal);

        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void setOnTopicFollowListener(ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener) {
        super.setOnTopicFollowListener(onTopicFollowListener);
    }

    /**
     * Set a listener that allows ContentBlockers to validate whether the user
     * has the necessary preconditions to click a follow button
     */
    public void setFollowTopicPreConditionListener(FollowTopicButton.PreConditionClickListener listener){
        preConditionClickListener = listener;
    }

    /**
     * Builds the in-read ad for the article first, then runs the full setup with the populate
     * check enabled.
     */
    public void setArticleInfo(Article article,
                               List<Content> relatedContent,
                               String originatingSection,
                               boolean showPaywallsForQA,
                               boolean shouldDisplayInFlowAd,
                               String frontPath,
                               ManageFollowTopicsActivity.OnTopicFollowListener topicFollowListener) {

        MelsadexUtility.buildInReadAd(
                ApplicationConfiguration.getAppConfig(getContext()).getMelsadexConfig(),
                this.getContext(),
                article,
                PreferencesManager.getNightModeEnabled(this.getContext())
        );
        setArticleInfo(article, relatedContent, originatingSection, showPaywallsForQA, shouldDisplayInFlowAd, frontPath, topicFollowListener, false);
    }

    /**
     * With skipPopulateCheck true, the article is shown with whatever assets it has; only the
     * asset listener passes true, which limits the fetch to one attempt per public call.
     */
    private void setArticleInfo(Article article,
                               List<Content> relatedContent,
                               String originatingSection,
                               boolean showPaywallsForQA,
                               boolean shouldDisplayInFlowAd,
                               String frontPath,
                               ManageFollowTopicsActivity.OnTopicFollowListener topicFollowListener,
                                boolean skipPopulateCheck) {
        log("setArticleInfo(siteCode=" + article.getSiteCode() + "; acceptIncomplete=" + skipPopulateCheck + ")");
        siteCode = article.getSiteCode();
        // Done before the populate check so the access observer follows the new site code even
        // while assets load; it runs again when the listener re-enters.
        resetMarketAccessLiveData();

        //before displaying article, ensure all media related to the article is also populated
        if (!skipPopulateCheck && !article.areAssetsPopulated()) {
            log("still populating content");
            appBarLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            headlineView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            AssetPopulateListener contentListener = new AssetPopulateListener(
                article,
                relatedContent,
                originatingSection,
                showPaywallsForQA,
                shouldDisplayInFlowAd,
                frontPath,
                topicFollowListener
            );
            // PREFER_FRESH asks the content API for fresh data; success and failure both land in
            // AssetPopulateListener.
            ContentApiKt.populateContent(ApiEnvironmentManager.isProduction(getContext()), article, article.getSiteCode(), ContentRetriever.CachePolicy.PREFER_FRESH, contentListener);
            return;
        }

        Topper articleTopper = Utils.getArticleTopper(getContext(), article);

        // The app bar is dropped only when a topper exists and the lead asset is a Video or Image;
        // in every other case the headline view gets the article.
        if (articleTopper != null && article.hasLeadAsset() &&
                (article.getLeadAsset() instanceof Video || article.getLeadAsset() instanceof Image)) {
            appBarLayout.setVisibility(GONE);
        }
        else {
            appBarLayout.setVisibility(VISIBLE);
            headlineView.setArticle(article);
        }

        setTopic(TopicsUtilsKt.getFollowableTopic(getContext(), article.getRelatedTopics()), article.getSiteCode(), this.preConditionClickListener);

        FireflyConfig fireFlyConfig =
            ApplicationConfiguration.getAppConfig(getContext()).getFireFlyConfig();

        // Whether to block is computed once here from the article, the Firefly config and the QA
        // flag; later changes arrive only through the market-access observer.
        boolean showPaywallBlockingModal =  Utils.showPaywallBlockingModal(getContext(), article, fireFlyConfig, showPaywallsForQA);
        Log.i("179", "setArticleInfo(contentProtectionState = " + article.getContentProtectionState() + ")");

        // display the modal if the user lacks access
        if (showPaywallBlockingModal) {
            isPremium = Utils.isLocalContentBlock(getContext(), article) || article.isPremiumContent();

            paywallBlockerModal.setData(
                PaywallBlockerModal.ViewModel.Mapper.map(
                    fireFlyConfig,
                    isPremium,
                    article.isRegistrationRequired(),
                    article.isMeteredContent(),
                        getContext()
                )
            );
        }
        // Set before the adapter is built, because both adapters read paywallBlockerShown in their
        // constructors.
        setPaywallBlockerShown(showPaywallBlockingModal);

        // The isTablet resource boolean selects the adapter type, so a configuration change that
        // flips it only takes effect on the next setArticleInfo.
        if (getResources().getBoolean(R.bool.isTablet)) {
            adapter = new TabletArticleAdapter(getContext(),
                                               article,
                                               relatedContent,
                                                showPaywallsForQA,
                                                shouldDisplayInFlowAd,
                                                paywallBlockerShown, originatingSection, frontPath,
                    articleTopper,
                    preConditionClickListener);
        }
        else {
            adapter = new PhoneArticleAdapter(getContext(),
                                               article,
                                               relatedContent,
                                              showPaywallsForQA,
                                              shouldDisplayInFlowAd,
                                                paywallBlockerShown, originatingSection, frontPath,
                    articleTopper,
                    preConditionClickListener);
        }
        // Listeners stored by earlier setter calls are handed to the new adapter here, so the
        // setters may be called before or after setArticleInfo.
        adapter.setOnTopicFollowListener(topicFollowListener);

        if (articleViewListener != null) {
            adapter.setArticleViewListener(articleViewListener);
        }

        if (paywallInteractionListener != null) {
            adapter.setPaywallInteractionListener(paywallInteractionListener);
        }

        recyclerView.setVisibility(View.VISIBLE);
        headlineView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);

        // One-shot listener: the first scroll-state change records the view, updates the section
        // profile and trains the recommender, then removes itself.
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reads the adapter field when the callback fires, so if a newer article replaced
                // the adapter, that article is the one tracked.
                String articleId = adapter.getArticle().getId();
                RealmDb.trackViewedContent(articleId, adapter.getArticle().getContentType().getCanonicalName(),
                                           adapter.getArticle().getPrimaryTag());
                ReaderProfileRepositoryOld.updateSectionsProfile(adapter.getArticle(),
                                                                 getContext());
                FeedRecAiUseCase.trainRecAi(getContext(),
                                            articleId,
                                            adapter.getArticle().getSiteCode());
                recyclerView.removeOnScrollListener(this);
            }
        };
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * Drops the observer from the previous LiveData first, so an old site code can no longer
     * change the modal.
     */
    private void resetMarketAccessLiveData() {
        log("resetMarketAccessLiveData(" + siteCode + ")");
        ignoreMarketAccess();
        if (siteCode != null) {
            articleMarketAccess = FlowLiveDataConversions.asLiveData(watchMarketAccessUseCase.invoke(siteCode));
        } else {
            articleMarketAccess = null;
        }
        watchMarketAccess();
    }

    /**
     * Does nothing when no LiveData exists, so onResume after onDestroy or without a site code
     * leaves the modal as it is.
     */
    private void watchMarketAccess() {
        if (articleMarketAccess != null) {
            // If the LiveData already holds a value, observeForever delivers it at once and the
            // observer may overwrite the flag; restoring the saved value keeps the decision made
            // by setArticleInfo.
            boolean shown = paywallBlockerShown;
            articleMarketAccess.observeForever(articleMarketAccessObserver);
            setPaywallBlockerShown(shown);
        }
    }

    private void ignoreMarketAccess() {
        if (articleMarketAccess != null) {
            articleMarketAccess.removeObserver(articleMarketAccessObserver);
        }
    }

    private void showTopicRegistrationBlocker() {
        Toast.makeText(getContext(), "Show Topic Registration Blocker", Toast.LENGTH_LONG).show();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void addAllOnScrollListeners(List<RecyclerView.OnScrollListener> listeners) {
        for (RecyclerView.OnScrollListener listener : listeners) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    /**
     * Stored so a later adapter also receives it, and forwarded at once if an adapter already
     * exists.
     */
    public void setArticleViewListener(ArticleAdapter.ArticleViewListener listener) {
        articleViewListener = listener;
        if (adapter != null) {
            adapter.setArticleViewListener(listener);
        }
    }

    public void setPaywallInteractionListener(PaywallView.InteractionHandler listener) {
        paywallInteractionListener = listener;
        paywallBlockerModal.setInteractionHandler(listener);
        if (adapter != null) {
            adapter.setPaywallInteractionListener(listener);
        }
    }

    /**
     * Paired with restoreRecyclerViewState to carry the scroll position across view recreation;
     * both cast the layout manager to LinearLayoutManager.
     */
    public Parcelable getRecyclerViewState() {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).onSaveInstanceState();
    }

    public void restoreRecyclerViewState(Parcelable state) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).onRestoreInstanceState(state);
    }

    @Override
    public void onPause() {
        // Before any article is set there are no ads or children to pause, so this returns early.
        if (adapter == null) return;

        adapter.pauseAds();
        if (recyclerView != null) {
            // getChildCount covers only the attached, on-screen children, so recycled off-screen
            // views are not notified.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (child instanceof MinimalLifecycleListener) {
                    ((MinimalLifecycleListener) child).onPause();
                }
            }
        }
        // Stops access updates while paused; onResume reattaches them via watchMarketAccess.
        ignoreMarketAccess();
    }

    @Override
    public void onResume() {
        if (adapter == null) return;

        adapter.resumeAds();
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (child instanceof MinimalLifecycleListener) {
                    ((MinimalLifecycleListener) child).onResume();
                }
            }
        }
        watchMarketAccess();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Child views are removed before the adapter is destroyed, and a NullPointerException from
        // the removal is swallowed so adapter.destroy still runs.
        if (adapter != null) {
            try {
                if (recyclerView != null) {
                    recyclerView.removeAllViews();
                }
            }
            catch (NullPointerException ignored) {
            }
            adapter.destroy();
        }
        // Called on every detach, even when no article was ever set.
        MelsadexUtility.destroy();
    }

    @Override
    public void onDestroy() {
        articleMarketAccess = null;
    }

    public ArticleAdapter getArticleAdapter() {
        return adapter;
    }

    public boolean getPaywallBlockerShown() {
        return paywallBlockerShown;
    }

    /**
     * The single place that sets both the flag and the modal's visibility, so the two stay in
     * step.
     */
    private void setPaywallBlockerShown(boolean paywallBlockerShown) {
        log("setPaywallBlockerShown(" + paywallBlockerShown + ") for code " + siteCode);
        this.paywallBlockerShown = paywallBlockerShown;
        if (paywallBlockerModal != null) {
            paywallBlockerModal.setVisibility(paywallBlockerShown ? View.VISIBLE : View.GONE);
            log("updated visibility of paywall " + paywallBlockerModal.hashCode());
        } else {
            log("paywall was null");
        }
    }

    private static synchronized int getNextId() {
        return viewCount++;
    }

    private void log(String msg) {
        Log.i("179", id + ": " + msg);
    }

    /**
     * Holds the arguments of the deferred setArticleInfo call so they can be replayed once the
     * asset fetch finishes.
     */
    private class AssetPopulateListener implements ContentRetrievalListener<Content> {
        Article article;
        List<Content> relatedContent;
        String originatingSection;
        boolean showPaywallsForQA;
        boolean shouldDisplayInFlowAd;
        String frontPath;
        ManageFollowTopicsActivity.OnTopicFollowListener topicFollowListener;

        AssetPopulateListener(
            Article article,
            List<Content> relatedContent,
            String originatingSection,
            boolean showPaywallsForQA,
            boolean shouldDisplayInFlowAd,
            String frontPath,
            ManageFollowTopicsActivity.OnTopicFollowListener topicFollowListener) {
            this.article = article;
            this.relatedContent = relatedContent;
            this.originatingSection = originatingSection;
            this.showPaywallsForQA = showPaywallsForQA;
            this.shouldDisplayInFlowAd = shouldDisplayInFlowAd;
            this.frontPath = frontPath;
            this.topicFollowListener = topicFollowListener;
        }

        @Override
        public void onResponse(Content response) {
            // The response object is not used; the stored article is shown with skipPopulateCheck
            // true.
            setArticleInfo(article, relatedContent, originatingSection, showPaywallsForQA, shouldDisplayInFlowAd, frontPath, topicFollowListener, true);
        }

        @Override
        public void onError(Exception e) {
            // On failure the article is still shown with the assets it has, and no retry is made.
            setArticleInfo(article, relatedContent, originatingSection, showPaywallsForQA, shouldDisplayInFlowAd, frontPath, topicFollowListener, true);
        }
    }
}
