/*
 * Shows one article as a RecyclerView list of rows. A subclass builds the view model once from the
 * article and its paywall state. This class turns each item's view type into a row view in
 * onCreateViewHolder and fills that row in onBindViewHolder through the private bind helpers. Taps
 * go to the screen's listener, which is looked up when the tap happens. Paywall buttons open the
 * app's own screens first and then tell the screen. Items whose data arrives later call back to
 * redraw their rows. Every ad row adds its retriever to one list, and pauseAds, resumeAds and
 * destroy walk that list for the screen.
 */
package com.alravik.android.news.features.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.ads.AdParams;
import com.alravik.android.audioplayer.AudioPlayerUtil;
import com.alravik.android.audioplayer.network.Audio;
import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.impl.ContentImpl;
import com.alravik.android.news.R;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.article.view.ArticleBodyParagraphView;
import com.alravik.android.news.features.article.view.ArticleImageView;
import com.alravik.android.news.features.article.utils.ArticlePlusUtils;
import com.alravik.android.news.features.article.view.RelatedContentView;
import com.alravik.android.news.features.base.ActivityShare;
import com.alravik.android.news.features.base.asset_landing.RecommendedContentView;
import com.alravik.android.news.features.base.utils.SharingUtility;
import com.alravik.android.news.features.base.view.AudioPlayerView;
import com.alravik.android.news.features.base.view.BylineTimestampTextView;
import com.alravik.android.news.features.base.view.FollowTopicButton;
import com.alravik.android.news.features.base.view.IconButton;
import com.alravik.android.news.features.base.view.PaywallBlockerModal;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.base.view.SavedArticleIcon;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.news.features.saved.SavedContent;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection;
import com.alravik.android.extensions.ContextKt;
import com.alravik.android.news.utils.GupBucketUtil;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of an article: each item of the device's view model ({@link #createViewModel}) as the
 * row of its view type, with the Ad Manager slots paused, resumed and destroyed with the screen.
 */
public abstract class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What the reader taps in an article that the screen handles. */
    public interface ArticleViewListener {
        void onImageClicked(View view, Image image);

        void onVideoClicked(View view, Video video, Article article);

        void onGalleryClicked(View view, AssetGallery gallery, Article article);

        void onContentClicked(View view, Content content);

        void onCommentsClicked(Article article);

        /** A signed-out reader asked to save the article. */
        void onSaveRequiresSignIn(Article article);
    }

    /** A plain row holder. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    protected final Context context;
    protected final Article article;
    protected final List<Content> relatedContent;
    protected final boolean showPaywallsForQA;
    protected final boolean shouldDisplayInFlowAd;
    protected final boolean paywallBlockerShown;
    protected final String originatingSection;
    protected final String frontPath;
    protected final Topper topper;
    protected final FollowTopicButton.PreConditionClickListener preConditionClickListener;
    /**
     * Built once in the constructor and never replaced, so positions in its item list are the
     * adapter positions used by the count, the view type and the binding.
     */
    protected final ArticleViewModel viewModel;

    /**
     * Looked up inside each tap lambda rather than at bind time, so a listener set after binding
     * still gets taps, and a null listener drops them. The Article Plus row is the exception
     * because it checks this field at bind time.
     */
    private ArticleViewListener articleViewListener;
    private PaywallView.InteractionHandler paywallInteractionListener;
    /**
     * Read only when a featured-topics row is bound, so only rows bound after it is set get it.
     */
    private ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener;
    /**
     * One entry for each ad row view that has requested an ad. Entries stay until destroy.
     */
    private final List<DfpAdRetriever> adRetrievers = new ArrayList<>();

    public ArticleAdapter(Context context, Article article, List<Content> relatedContent, boolean showPaywallsForQA,
                          boolean shouldDisplayInFlowAd, boolean paywallBlockerShown, String originatingSection,
                          String frontPath, Topper topper, FollowTopicButton.PreConditionClickListener preConditionClickListener) {
        this.context = context;
        this.article = article;
        this.relatedContent = relatedContent;
        this.showPaywallsForQA = showPaywallsForQA;
        this.shouldDisplayInFlowAd = shouldDisplayInFlowAd;
        this.paywallBlockerShown = paywallBlockerShown;
        this.originatingSection = originatingSection;
        this.frontPath = frontPath;
        this.topper = topper;
        this.preConditionClickListener = preConditionClickListener;
        // The meter has run out for a metered story that the blocker covers; a registration story
        // is behind the registration wall.
        boolean articleMetered = article.isMeteredContent() && (paywallBlockerShown || showPaywallsForQA);
        this.viewModel = createViewModel(context, article, relatedContent, articleMetered, article.isRegistrationRequired(), topper);
        // the Taboola header and row are redrawn when the recommendations come
        ArticleViewModel.TaboolaItem taboola = taboolaItem();
        if (taboola != null) {
            // Rows are found by their view type on every update instead of by a saved position,
            // and each matching row is redrawn.
            taboola.setOnUpdate(() -> {
                for (int i = 0; i < viewModel.getItems().size(); i++) {
                    int type = viewModel.getItems().get(i).getItemViewType();
                    if (type == ArticleViewModel.VIEW_TYPE_TABOOLA_HEADER || type == ArticleViewModel.VIEW_TYPE_TABOOLA) notifyItemChanged(i);
                }
            });
        }
    }

    /**
     * Runs inside the base constructor. A subclass's own fields are therefore not yet assigned
     * when it runs, so it should rely only on its arguments and the base fields already set above.
     */
    protected abstract ArticleViewModel createViewModel(Context context, Article article, List<Content> relatedContent,
                                                        boolean articleMetered, boolean isRegWall, Topper topper);

    /** Gives each row its place on the device (e.g. a tablet's side margins). */
    protected void setLayoutParams(View row) {
    }

    public Article getArticle() {
        return article;
    }

    public ArticleViewModel getViewModel() {
        return viewModel;
    }

    public void setArticleViewListener(ArticleViewListener listener) {
        articleViewListener = listener;
    }

    public void setPaywallInteractionListener(PaywallView.InteractionHandler listener) {
        paywallInteractionListener = listener;
        // Rebinds every row, which includes any paywall card already on screen.
        notifyDataSetChanged();
    }

    public void setOnTopicFollowListener(ManageFollowTopicsActivity.OnTopicFollowListener listener) {
        // There is no rebind here, so featured-topic rows that are already bound keep the listener
        // they were bound with.
        onTopicFollowListener = listener;
    }

    @Override
    public int getItemCount() {
        return viewModel.getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewModel.getItems().get(position).getItemViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View row;
        // Several view types share one layout, and onBindViewHolder then fills that layout
        // according to the item's type.
        switch (viewType) {
            case ArticleViewModel.VIEW_TYPE_HTML_TEXT:
            case ArticleViewModel.VIEW_TYPE_PLAIN_TEXT:
            case ArticleViewModel.VIEW_TYPE_REVIEWED_BUTTON:
                row = inflater.inflate(R.layout.article_text_view, parent, false);
                break;
            case ArticleViewModel.VIEW_TYPE_IMAGE:
                // Views built in code come without layout params, so they get the defaults set
                // further down.
                row = new ArticleImageView(parent.getContext());
                break;
            case ArticleViewModel.VIEW_TYPE_VIDEO:
            case ArticleViewModel.VIEW_TYPE_GALLERY:
            // The lead media of Article Plus uses the same video layout, which bindMedia and
            // ArticlePlusUtils both fill.
            case ArticleViewModel.VIEW_TYPE_ARTICLE_PLUS:
                row = inflater.inflate(R.layout.article_video_view, parent, false);
                break;
            case ArticleViewModel.VIEW_TYPE_MEDIA_VOICE_AD:
            case ArticleViewModel.VIEW_TYPE_AD_TOP:
            case ArticleViewModel.VIEW_TYPE_AD_BOTTOM:
            case ArticleViewModel.VIEW_TYPE_MELSADEX:
            case ArticleViewModel.VIEW_TYPE_AUTO_FRAGMENT:
                // An empty frame that bindAd fills. The Melsadex and auto-fragment types fall
                // through to the empty default case when bound, so their frame stays empty.
                row = new FrameLayout(parent.getContext());
                break;
            case ArticleViewModel.VIEW_TYPE_PAYWALL:
            case ArticleViewModel.VIEW_TYPE_BLOCKING_PAYWALL:
                row = inflater.inflate(R.layout.article_paywall_view, parent, false);
                break;
            case ArticleViewModel.VIEW_TYPE_END_OF_TEXT:
                row = inflater.inflate(R.layout.article_end_of_text_view, parent, false);
                break;
            case ArticleViewModel.VIEW_TYPE_FEATURED_TOPICS:
                // A horizontal carousel whose adapter is attached at bind time by
                // bindFeaturedTopics.
                RecyclerView carousel = new RecyclerView(parent.getContext());
                carousel.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
                row = carousel;
                break;
            case ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS:
            case ArticleViewModel.VIEW_TYPE_RELATED:
            case ArticleViewModel.VIEW_TYPE_LOCAL_CONTENT_MATCH:
            case ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS_REC_AI:
            case ArticleViewModel.VIEW_TYPE_NEWS_NEAR_YOU:
            case ArticleViewModel.VIEW_TYPE_TABOOLA:
                // Every list type shares a heading and a LinearLayout that the bind helpers clear
                // and refill. News Near You is only hidden.
                row = inflater.inflate(R.layout.article_content_list_view, parent, false);
                break;
            case ArticleViewModel.VIEW_TYPE_TABOOLA_HEADER:
                row = inflater.inflate(R.layout.recommended_articles_header_view, parent, false);
                // The Taboola credit opens the public Taboola page in whatever app handles the
                // view intent.
                row.findViewById(R.id.sponsoredLinksByTaboola).setOnClickListener(v ->
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://popup.taboola.com/"))));
                break;
            case ArticleViewModel.VIEW_TYPE_LISTICLE_DIVIDER:
                row = new com.alravik.android.news.features.article.listicle.ListicleDividerView(parent.getContext());
                // Returns straight away, so this row gets neither the default layout params nor
                // the device's setLayoutParams.
                return new ViewHolder(row);
            case ArticleViewModel.VIEW_TYPE_BOTTOM_SPACE:
                row = new Space(parent.getContext());
                // A blank gap at the foot of the article, as tall as the article_bottom_space
                // dimension.
                row.setMinimumHeight(parent.getResources().getDimensionPixelSize(R.dimen.article_bottom_space));
                break;
            default:
                // Sponsor disclaimer, attribution, feedback, comments, story highlights and any
                // other type get this label. Their bind code casts the row to TextView, so the
                // layout's root must be a TextView.
                row = inflater.inflate(R.layout.article_label_view, parent, false);
                break;
        }
        // Inflating with the parent and false already gives params, so only the views built in
        // code take this branch. Rows fill the width and wrap their height.
        if (row.getLayoutParams() == null) {
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setLayoutParams(row);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each type's cast below needs the item to be the matching view-model class, or the bind
        // throws ClassCastException.
        ArticleViewModel.ArticleItem item = viewModel.getItems().get(position);
        View row = holder.itemView;
        switch (item.getItemViewType()) {
            case ArticleViewModel.VIEW_TYPE_HTML_TEXT:
            case ArticleViewModel.VIEW_TYPE_PLAIN_TEXT:
                ((ArticleBodyParagraphView) row.findViewById(R.id.article_text)).setTextFromHtml(((PhoneArticleViewModel.TextItem) item).getText());
                break;
            case ArticleViewModel.VIEW_TYPE_REVIEWED_BUTTON:
                ((ArticleBodyParagraphView) row.findViewById(R.id.article_text)).setTextFromHtml(((PhoneArticleViewModel.ReviewedButtonItem) item).getText());
                break;
            case ArticleViewModel.VIEW_TYPE_IMAGE:
                // The asset of an image row must be an Image.
                bindImage((ArticleImageView) row, (Image) ((PhoneArticleViewModel.AssetItem) item).getAsset());
                break;
            case ArticleViewModel.VIEW_TYPE_VIDEO:
            case ArticleViewModel.VIEW_TYPE_GALLERY:
                bindMedia(row, ((PhoneArticleViewModel.AssetItem) item).getAsset());
                break;
            case ArticleViewModel.VIEW_TYPE_ARTICLE_PLUS:
                // the lead video of an Article Plus story, with its caption and title
                Asset lead = ((ArticleViewModel.ArticlePlusItem) item).getAsset();
                // With no listener at bind time, the video falls back to the plain media row, and
                // non-video leads always do.
                if (lead instanceof Video && articleViewListener != null) {
                    ArticlePlusUtils.configureVideoAsset((Video) lead, row, row, article, articleViewListener);
                } else {
                    bindMedia(row, lead);
                }
                break;
            case ArticleViewModel.VIEW_TYPE_MEDIA_VOICE_AD:
            case ArticleViewModel.VIEW_TYPE_AD_TOP:
            case ArticleViewModel.VIEW_TYPE_AD_BOTTOM:
                // Only these three types request an ad.
                bindAd((FrameLayout) row, (ArticleViewModel.AdItem) item);
                break;
            case ArticleViewModel.VIEW_TYPE_PAYWALL:
                // A null text means the inline card, with no covered paragraph.
                bindPaywall(row, null);
                break;
            case ArticleViewModel.VIEW_TYPE_BLOCKING_PAYWALL:
                bindPaywall(row, ((ArticleViewModel.BlockingPaywallItem) item).getText());
                break;
            case ArticleViewModel.VIEW_TYPE_END_OF_TEXT:
                bindEndOfText(row);
                break;
            case ArticleViewModel.VIEW_TYPE_FEATURED_TOPICS:
                // The holder argument goes unused in that helper.
                bindFeaturedTopics((RecyclerView) row, (PhoneArticleViewModel.FeaturedTopicsItem) item, holder);
                break;
            case ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS:
                bindContentList(row, context.getString(R.string.article_more_like_this), ((ArticleViewModel.ContentListItem) item).getContent());
                break;
            case ArticleViewModel.VIEW_TYPE_RELATED:
                bindContentList(row, context.getString(R.string.article_related_stories), ((ArticleViewModel.ContentListItem) item).getContent());
                break;
            case ArticleViewModel.VIEW_TYPE_MORE_LIKE_THIS_REC_AI:
                bindRecAi(row, (ArticleViewModel.MoreLikeThisRecAIItem) item, holder);
                break;
            case ArticleViewModel.VIEW_TYPE_LOCAL_CONTENT_MATCH:
                bindLocalContentMatch(row, (PhoneArticleViewModel.LocalContentMatchItem) item, holder);
                break;
            case ArticleViewModel.VIEW_TYPE_NEWS_NEAR_YOU:
                // Hidden on every bind, so the row takes no space.
                row.setVisibility(View.GONE);
                break;
            case ArticleViewModel.VIEW_TYPE_TABOOLA:
                bindTaboola(row, (ArticleViewModel.TaboolaItem) item);
                break;
            case ArticleViewModel.VIEW_TYPE_SPONSOR_DISCLAIMER:
                ((TextView) row).setText(R.string.articleSponsorDisclaimerBottom);
                break;
            case ArticleViewModel.VIEW_TYPE_NETWORK_ATTRIBUTION:
                ((TextView) row).setText(context.getString(R.string.article_network_attribution, article.getContentSourceCode()));
                break;
            case ArticleViewModel.VIEW_TYPE_FEEDBACK:
                ((TextView) row).setText(R.string.article_feedback);
                row.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + context.getString(R.string.article_feedback_email)))
                    .putExtra(Intent.EXTRA_SUBJECT, article.getHeadline() + " (" + article.getId() + ")")));
                break;
            case ArticleViewModel.VIEW_TYPE_COMMENTS:
                ((TextView) row).setText(R.string.article_comments);
                row.setOnClickListener(v -> {
                    if (articleViewListener != null) articleViewListener.onCommentsClicked(article);
                });
                break;
            case ArticleViewModel.VIEW_TYPE_STORY_HIGHLIGHTS:
                ((TextView) row).setText("• " + android.text.TextUtils.join("\n• ", article.getStoryHighlights()));
                break;
            case ArticleViewModel.VIEW_TYPE_TABOOLA_HEADER:
                // shown over the recommendations, once there are some
                row.setVisibility(taboolaItem() != null && !taboolaItem().getRecommendations().isEmpty() ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The image's description becomes the accessibility text, and its credit is shown under it.
     */
    private void bindImage(ArticleImageView imageView, Image image) {
        imageView.setImage(image);
        imageView.setContentDescription(image.getDescription());
        imageView.setImageClickListener(v -> {
            if (articleViewListener != null) articleViewListener.onImageClicked(v, image);
        });
        imageView.displayImageCredit();
    }

    /** A video or gallery: its thumbnail with the play (or gallery) label, and its title. */
    private void bindMedia(View row, Asset asset) {
        FlexGlideImageView thumbnail = row.findViewById(R.id.img_video_thumb);
        IconButton label = row.findViewById(R.id.aux_info_container);
        TextView title = row.findViewById(R.id.video_title);
        title.setText(asset.getHeadline());
        // Videos show their still frame from its URL. A non-video asset that is not an Image, such
        // as a gallery, gets a null image.
        if (asset instanceof Video) {
            thumbnail.setImageUrl(((Video) asset).getVideostill());
        } else {
            thumbnail.setImage(asset instanceof Image ? (Image) asset : null);
        }
        // Both branches use the same icon and differ only in their label. A tap does nothing
        // unless the asset is the matching type: AssetGallery for photos, Video otherwise.
        if (asset.getContentType() == Content.ContentType.PHOTOS) {
            label.setData(R.drawable.ic_video_white, context.getString(R.string.article_gallery_label));
            thumbnail.setOnClickListener(v -> {
                if (articleViewListener != null && asset instanceof AssetGallery) {
                    articleViewListener.onGalleryClicked(v, (AssetGallery) asset, article);
                }
            });
        } else {
            label.setData(R.drawable.ic_video_white, context.getString(R.string.article_play_label));
            thumbnail.setOnClickListener(v -> {
                if (articleViewListener != null && asset instanceof Video) {
                    articleViewListener.onVideoClicked(v, (Video) asset, article);
                }
            });
        }
    }

    /** The slot's ad, requested once per row with the article's targeting and ad exclusions. */
    private void bindAd(FrameLayout row, ArticleViewModel.AdItem item) {
        // A recycled frame that already holds an ad keeps it, so each frame view makes at most one
        // request and adds at most one retriever.
        if (row.getChildCount() > 0) {
            return;
        }
        AdParams.MutableBuilder params = new AdParams.MutableBuilder(context)
            .setContentUrl(article.getUrl())
            .setContentId(article.getId())
            .setSsts(article.getSsts())
            .setAdCount(item.getIndex());
        // Topic targeting is set only when the article has a primary tag.
        if (article.getPrimaryTag() != null) {
            params.setTopic(article.getPrimaryTag().getName());
        }
        DfpAdRetriever retriever = new DfpAdRetriever(context, ApplicationConfiguration.getAdConfig(context),
            item.getPosition(), article.getSsts(), params.build(), null, new com.alravik.android.ads.AdUtility.AdInteractionListener() {
                @Override
                public void onAdFailed() {
                    // A failed request hides the whole row instead of leaving an empty gap.
                    row.setVisibility(View.GONE);
                }
            }, "Article", ApplicationConfiguration.getAppConfig(context).getCriteoConfig());
        // Category exclusions apply only to ContentImpl articles; other Article types are
        // requested without them.
        if (article instanceof ContentImpl) {
            retriever.setCategoryExclusions(((ContentImpl) article).getContentApiExclusions());
        }
        // The retriever is kept so the screen can pause, resume and cancel it later.
        adRetrievers.add(retriever);
        row.addView(retriever.getAd());
    }

    /**
     * The paywall card: inline, or over the covered paragraph (shown faded) for the hard block;
     * it asks for what the blocker of this article asks for.
     */
    private void bindPaywall(View row, String coveredText) {
        ArticleBodyParagraphView covered = row.findViewById(R.id.article_text);
        // Shows the paragraph under the blocker only for the blocking item, which passes its text.
        if (coveredText != null) {
            covered.setVisibility(View.VISIBLE);
            covered.setTextFromHtml(coveredText);
        } else {
            covered.setVisibility(View.GONE);
        }
        FireflyConfig config = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
        PaywallView paywall = row.findViewById(R.id.article_paywall);
        // The card's offer comes from the Firefly config together with the article's premium,
        // registration and metered flags. The same model supplies the entry point used when
        // Subscribe is tapped.
        PaywallBlockerModal.ViewModel paywallModel = PaywallBlockerModal.ViewModel.Mapper.map(config, article.isPremiumContent(),
            article.isRegistrationRequired(), article.isMeteredContent(), context);
        paywall.setBlockingViewModel(paywallModel);
        // As the blocker's card: the offer screen, or the user platform's create-account and
        // sign-in pages; the screen's listener is told after.
        paywall.setInteractionHandler(new PaywallView.InteractionHandler() {
            @Override
            public void onSubscribeClicked() {
                // findActivity walks from the adapter's context to its Activity so the offer
                // screen can be shown from it.
                ActivitySubscriptionSelection.showPreview(ContextKt.findActivity(context), null, false,
                    paywallModel.getEntryPoint(), true);
                if (paywallInteractionListener != null) paywallInteractionListener.onSubscribeClicked();
            }

            @Override
            public void onCreateAccountClicked() {
                SubscriptionManager.launchCreateAccount(context);
                if (paywallInteractionListener != null) paywallInteractionListener.onCreateAccountClicked();
            }

            @Override
            public void onSignInClicked() {
                SubscriptionManager.launchLogin(context);
                if (paywallInteractionListener != null) paywallInteractionListener.onSignInClicked();
            }
        });
    }

    /** The story's times, and its listen, share and save buttons. */
    private void bindEndOfText(View row) {
        BylineTimestampTextView timestamp = row.findViewById(R.id.article_timestamp);
        // A missing created or modified date gives a null string, because formatTime returns null
        // for a null time.
        timestamp.setStrings(formatTime(R.string.article_published, article.getDateCreated() == null ? null : article.getDateCreated().getTimeInMillis()),
            formatTime(R.string.article_updated, article.getDateModified() == null ? null : article.getDateModified().getTimeInMillis()));
        // The player is looked up from the root view, so the screen's view tree must hold an
        // AudioPlayerView with the id audio_player.
        row.findViewById(R.id.article_listen).setOnClickListener(v -> listen(v.getRootView().findViewById(R.id.audio_player)));
        row.findViewById(R.id.article_share).setOnClickListener(v ->
            v.getContext().startActivity(SharingUtility.createShareContentIntent(v.getContext(), article, ActivityShare.ShareFrom.ARTICLE)));
        SavedArticleIcon save = row.findViewById(R.id.article_save);
        save.setArticleId(article.getId());
        // Saving goes through toggleSaved, which checks sign-in first.
        save.setOnClickListener(v -> toggleSaved(save));
    }

    /** Plays the story's audio in the screen's mini player; the player goes when the story has none. */
    private void listen(AudioPlayerView player) {
        // The player is shown before the audio loads and hidden again only on error. A successful
        // load needs no further step here.
        player.setVisibility(View.VISIBLE);
        player.updateCollapsedLayoutVisibility();
        player.setData(article);
        AudioPlayerUtil.play(context, article, player, new AudioPlayerUtil.Listener() {
            @Override
            public void onAudioLoaded(Audio audio) {
            }

            @Override
            public void onAudioError(Exception e) {
                player.setVisibility(View.GONE);
            }
        });
    }

    private String formatTime(int label, Long time) {
        // The label must be a string with one format argument, which receives the date and time
        // with an abbreviated month.
        return time == null ? null : context.getString(label, DateUtils.formatDateTime(context, time,
            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH));
    }

    /** Saves or unsaves the article for a signed-in reader (with the user platform's bookmarks). */
    private void toggleSaved(SavedArticleIcon save) {
        // A signed-out reader saves nothing. The screen's listener, when set, handles the sign-in.
        if (!SubscriptionManager.isLoggedIn(context)) {
            if (articleViewListener != null) articleViewListener.onSaveRequiresSignIn(article);
            return;
        }
        // Membership is checked by article id. A saved story is removed both locally and from the
        // user platform's bookmarks, and an unsaved one is added to both.
        if (SavedContent.getSavedArticles().getSavedArticlesIds().contains(article.getId())) {
            SavedContent.remove(article.getId());
            GupBucketUtil.INSTANCE.removeBookmark(context, article.getId());
        } else {
            SavedContent.putAll(Collections.singletonList(article.getId()));
            GupBucketUtil.INSTANCE.addBookmark(context, article.getId());
        }
        // Redraws the icon from the updated saved state.
        save.updateImage();
    }

    private void bindFeaturedTopics(RecyclerView row, PhoneArticleViewModel.FeaturedTopicsItem item, RecyclerView.ViewHolder holder) {
        // A new adapter is made on every bind.
        FeaturedTopicsAdapter topicsAdapter = new FeaturedTopicsAdapter(context, item.topicList, "featuredtopics",
            context.getString(R.string.article_featured_topics_see_all), item.contentList, onTopicFollowListener, "article");
        row.setAdapter(topicsAdapter);
        // The item's update hook points to the adapter made most recently, so a recycled row
        // redraws its current list.
        item.setTopicsModuleInterface(topicsAdapter::notifyDataSetChanged);
    }

    private void bindRecAi(View row, ArticleViewModel.MoreLikeThisRecAIItem item, RecyclerView.ViewHolder holder) {
        Content content = item.getRecommendedContent();
        bindContentList(row, context.getString(R.string.article_more_like_this),
            content == null ? Collections.emptyList() : Collections.singletonList(content));
        // The hook is registered again on every bind and uses the holder's position when it fires.
        // A holder no longer bound gives NO_POSITION, and no row is redrawn.
        item.setOnUpdate(() -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) notifyItemChanged(position);
        });
    }

    private void bindLocalContentMatch(View row, PhoneArticleViewModel.LocalContentMatchItem item, RecyclerView.ViewHolder holder) {
        List<Content> data = item.getData();
        // The heading is filled with the item's topic and site names. Null data shows as an empty,
        // hidden list.
        bindContentList(row, context.getString(R.string.article_local_content_match, item.getTopicDisplay(), item.getSiteDisplay()),
            data == null ? Collections.emptyList() : data);
        item.onDataChangeListener(() -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) notifyItemChanged(position);
        });
    }

    /** The article's Taboola row; null without one. */
    private ArticleViewModel.TaboolaItem taboolaItem() {
        // Returns the first Taboola item in the list, or null when there is none.
        for (ArticleViewModel.ArticleItem item : viewModel.getItems()) {
            if (item instanceof ArticleViewModel.TaboolaItem) return (ArticleViewModel.TaboolaItem) item;
        }
        return null;
    }

    /**
     * Taboola's recommended pages (under the header row), each opening its page; hidden without
     * any.
     */
    private void bindTaboola(View row, ArticleViewModel.TaboolaItem item) {
        List<TaboolaRecommendation.TaboolaAsset> recommendations = item.getRecommendations();
        // An empty list hides the row until the update hook rebinds it.
        row.setVisibility(recommendations.isEmpty() ? View.GONE : View.VISIBLE);
        // The title is hidden because a separate header row sits above this one.
        row.findViewById(R.id.heading_title).setVisibility(View.GONE);
        LinearLayout list = row.findViewById(R.id.related_content);
        // Clearing first keeps a recycled row from stacking old entries on top of the new ones.
        list.removeAllViews();
        for (TaboolaRecommendation.TaboolaAsset asset : recommendations) {
            RecommendedContentView view = new RecommendedContentView(list.getContext());
            // Each recommendation becomes a promo made from its URL, name and asset id.
            view.setRecommendedArticle(NewsContent.createPromo(asset.getUrl(), asset.getName(), asset.getAssetId()), asset);
            list.addView(view);
        }
    }

    /** A heading and the numbered stories; hidden without stories. */
    private void bindContentList(View row, String heading, List<Content> content) {
        // Empty content hides the row while the heading is still set.
        row.setVisibility(content.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.heading_title)).setText(heading);
        LinearLayout list = row.findViewById(R.id.related_content);
        list.removeAllViews();
        // Numbering starts at 1, so the third story shows 3. Articles are checked before assets.
        for (int i = 0; i < content.size(); i++) {
            Content c = content.get(i);
            RelatedContentView view = new RelatedContentView(list.getContext());
            if (c instanceof Article) {
                view.setArticle((Article) c, i + 1);
            } else if (c instanceof Asset) {
                view.setAsset((Asset) c, i + 1);
            }
            // Each entry is given the section the reader came from.
            view.setCurrentSection(originatingSection);
            list.addView(view);
        }
    }

    /**
     * Reaches every retriever made since the last destroy.
     */
    public void pauseAds() {
        for (DfpAdRetriever retriever : adRetrievers) {
            retriever.pause();
        }
    }

    public void resumeAds() {
        for (DfpAdRetriever retriever : adRetrievers) {
            retriever.resume();
        }
    }

    /**
     * Cancels each pending request and then empties the list, so later pause and resume calls
     * reach only rows bound afterwards.
     */
    public void destroy() {
        for (DfpAdRetriever retriever : adRetrievers) {
            retriever.cancelAdRequest();
        }
        adRetrievers.clear();
    }
}
