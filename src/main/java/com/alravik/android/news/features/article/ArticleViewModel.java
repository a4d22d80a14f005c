package com.alravik.android.news.features.article;

import android.content.Context;

import com.alravik.android.ads.ConsentService;
import com.alravik.android.configuration.entities.MoreLikeThisRecAIConfig;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AutoFragmentItem;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The article as the list of items its screen shows: the body's text and assets with the ads,
 * paywall, modules and recommendations placed among them by the device's subclass
 * ({@link #assembleArticleItems}). Each item carries the view type the adapters create its row
 * from.
 */
public abstract class ArticleViewModel {

    /**
     * The view types must stay distinct, because the adapters choose each row's layout from this
     * number alone.
     */
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_IMAGE = 1;
    public static final int VIEW_TYPE_VIDEO = 2;
    public static final int VIEW_TYPE_GALLERY = 3;
    public static final int VIEW_TYPE_MEDIA_VOICE_AD = 7;
    public static final int VIEW_TYPE_MORE_LIKE_THIS = 8;
    public static final int VIEW_TYPE_RELATED = 9;
    public static final int VIEW_TYPE_FEEDBACK = 10;
    public static final int VIEW_TYPE_SPONSOR_DISCLAIMER = 11;
    public static final int VIEW_TYPE_BLOCKING_PAYWALL = 12;
    public static final int VIEW_TYPE_PAYWALL = 13;
    public static final int VIEW_TYPE_END_OF_TEXT = 14;
    public static final int VIEW_TYPE_TABOOLA_HEADER = 15;
    public static final int VIEW_TYPE_TABOOLA = 16;
    public static final int VIEW_TYPE_NEWS_NEAR_YOU = 17;
    public static final int VIEW_TYPE_BOTTOM_SPACE = 19;
    public static final int VIEW_TYPE_NETWORK_ATTRIBUTION = 20;
    public static final int VIEW_TYPE_FEATURED_TOPICS = 21;
    public static final int VIEW_TYPE_LOCAL_CONTENT_MATCH = 22;
    public static final int VIEW_TYPE_COMMENTS = 23;
    public static final int VIEW_TYPE_MORE_LIKE_THIS_REC_AI = 24;
    public static final int VIEW_TYPE_ARTICLE_PLUS = 25;
    public static final int VIEW_TYPE_LISTICLE_DIVIDER = 26;
    public static final int VIEW_TYPE_MELSADEX = 27;
    public static final int VIEW_TYPE_AUTO_FRAGMENT = 28;
    public static final int VIEW_TYPE_STORY_HIGHLIGHTS = 29;
    public static final int VIEW_TYPE_AD_TOP = 101;
    public static final int VIEW_TYPE_AD_BOTTOM = 102;
    public static final int VIEW_TYPE_HTML_TEXT = 103;
    public static final int VIEW_TYPE_PLAIN_TEXT = 106;
    public static final int VIEW_TYPE_REVIEWED_BUTTON = 108;

    /** The stories in the more-like-this module. */
    private static final int MORE_LIKE_THIS_COUNT = 3;

    /** The tags (production and staging) of the stories whose auto fragments carry no embeds. */
    protected static final String excludeEmbedsTagProd = "autofragment-exclude-embeds";
    protected static final String excludeEmbedsTagStage = "autofragment-exclude-embeds-stage";

    protected final Article article;
    protected final Topper topper;
    private final List<ArticleItem> items;

    /** The stories of moreLikeData that a module already shows, so the related list leaves them out. */
    private final List<Content> shownContent = new ArrayList<>();

    public ArticleViewModel(Article article, List<Content> moreLikeData, Context context, boolean articleMetered,
                            boolean isRegWall, Topper topper) {
        this.article = article;
        this.topper = topper;
        // Subclass field initializers have not run yet when assembleArticleItems is called here.
        // It may use only its arguments and this class's fields: article and topper are set just
        // above, and shownContent is set with its declaration.
        this.items = assembleArticleItems(article, moreLikeData, context, articleMetered, isRegWall);
    }

    /**
     * Builds the rows in screen order. It is called once, from the constructor, and its list is
     * what getItems returns.
     */
    public abstract List<ArticleItem> assembleArticleItems(Article article, List<Content> moreLikeData, Context context,
                                                           boolean articlemetered, boolean isRegwall);

    public Article getArticle() {
        return article;
    }

    /**
     * The list built at construction, not a copy.
     */
    public List<ArticleItem> getItems() {
        return items;
    }

    public Topper getTopper() {
        return topper;
    }

    /** An Article Plus story: one with a topper, whose lead asset opens the page above the headline. */
    public boolean isArticlePlus() {
        return topper != null;
    }

    /**
     * Null and any other content type fall back to the default row.
     */
    public static int getViewTypeForContentType(Content.ContentType contentType) {
        if (contentType == null) {
            return VIEW_TYPE_DEFAULT;
        }
        switch (contentType) {
            case IMAGE:
                return VIEW_TYPE_IMAGE;
            case VIDEO:
                return VIEW_TYPE_VIDEO;
            case PHOTOS:
                return VIEW_TYPE_GALLERY;
            default:
                return VIEW_TYPE_DEFAULT;
        }
    }

    /**
     * RecAI's more-like-this goes in while none is placed yet, when the config turns it on, the
     * reader has not denied recommendation consent and has an anonymous id to ask with.
     */
    protected boolean showMorelikeThisRecAi(Context context, ApplicationConfiguration applicationConfiguration, int moreLikeThisCount) {
        MoreLikeThisRecAIConfig config = applicationConfiguration.getMoreLikeThisRecAIConfig();
        // Consent only has to be something other than DENIED, so a status the reader has not
        // answered still lets RecAI in.
        return moreLikeThisCount == 0
            && config != null && config.getEnabled()
            && ConsentService.authorizationStatus(context, ConsentService.RECOMMENDATION_AI) != ConsentService.DENIED
            && SubscriptionManager.getAnonymousId(context) != null;
    }

    /** The RecAI module; its story is asked for at once and fills the item when it comes. */
    protected void addMoreLikeThisContentRecAi(List<ArticleItem> items, Article article, Context context) {
        ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getAppConfig(context);
        // The item is in the list before the request starts, so its row already exists when the
        // answer fills it.
        MoreLikeThisRecAIItem item = new MoreLikeThisRecAIItem();
        items.add(item);
        new MoreLikeThisRecAIUseCase(item, applicationConfiguration.getMoreLikeThisRecAIConfig()).load(
            article,
            SubscriptionManager.getAnonymousId(context),
            context,
            ApiEnvironmentManager.isProduction(context),
            applicationConfiguration.getRecAiBaseUrl());
    }

    /** The static module: the first stories of moreLikeData other than the article itself. */
    protected void addMoreLikeThisContent(List<ArticleItem> items, List<Content> moreLikeData, Context context, Article article) {
        List<Content> content = new ArrayList<>();
        for (Content c : moreLikeData) {
            // Nulls and the article itself are skipped without counting. With the article first
            // and four other stories after it, the module shows the first three of those others.
            if (content.size() == MORE_LIKE_THIS_COUNT) {
                break;
            }
            if (c != null && !c.getId().equals(article.getId())) {
                content.add(c);
            }
        }
        // When no story qualifies, nothing is recorded or added, so an empty module never shows
        // and the related list keeps every story.
        if (!content.isEmpty()) {
            // These are recorded so that addRelatedContent leaves them out; it must therefore run
            // after this method.
            shownContent.addAll(content);
            items.add(new ContentListItem(VIEW_TYPE_MORE_LIKE_THIS, content));
        }
    }

    /** The Taboola header and the row its recommendations fill once loaded; they are asked for at once. */
    protected void addRecommendedContentPlaceHolders(List<ArticleItem> items, Context context, Article article) {
        // The header goes first, then the row that the recommendations fill.
        items.add(new ArticleItem(VIEW_TYPE_TABOOLA_HEADER));
        TaboolaItem item = new TaboolaItem();
        items.add(item);
        new TaboolaRecommendationsUseCase(item).load(article, context);
    }

    /**
     * The related stories: the rest of moreLikeData, not for a story the paywall blocks (its
     * reader sees the paywall instead).
     */
    protected void addRelatedContent(List<ArticleItem> items, List<Content> moreLikeData, Context context, Article article,
                                     boolean articleMetered, boolean isRegwall) {
        // A null moreLikeData gets no related list, and neither does a story blocked by the
        // paywall or the premium paywall.
        if (moreLikeData == null
            || Utils.isPaywallBlock(context, ApplicationConfiguration.getAppConfig(context).getFireFlyConfig(), article, articleMetered, isRegwall)
            || Utils.isPremiumPaywallBlock(context, article)) {
            return;
        }
        List<Content> related = new ArrayList<>();
        for (Content c : moreLikeData) {
            // Every remaining story goes in, with no limit, except nulls, the article itself and
            // the stories the static module shows.
            if (c != null && !c.getId().equals(article.getId()) && !shownContent.contains(c)) {
                related.add(c);
            }
        }
        if (!related.isEmpty()) {
            items.add(new ContentListItem(VIEW_TYPE_RELATED, related));
        }
    }

    /**
     * News near you: for a story of another (local) publication than the app's, the newest stories
     * of that publication.
     */
    protected void addNewsNearYouContent(Article article, List<ArticleItem> items, List<Content> moreLikeData, Context context) {
        String siteCode = article.getSiteCode();
        // The comparison ignores case, so a code that differs from the app's only in case counts
        // as the app's own. A missing or empty code adds nothing.
        if (siteCode != null && !siteCode.isEmpty()
            && !siteCode.equalsIgnoreCase(ApplicationConfiguration.getAppConfig(context).getSiteCode())) {
            items.add(new NewsNearYouItem(siteCode));
        }
    }

    /** A row of the article; the view type picks the row's layout. */
    public static class ArticleItem {
        private final int itemViewType;

        public ArticleItem(int itemViewType) {
            this.itemViewType = itemViewType;
        }

        public int getItemViewType() {
            return itemViewType;
        }
    }

    /**
     * An Ad Manager slot: the top or a bottom banner, or the MediaVoice native ad; bottom banners
     * are numbered from 1 (-1 for the others).
     */
    public static class AdItem extends ArticleItem {
        private final String position;
        private final int index;
        private final boolean isMediaVoice;

        public AdItem(int itemViewType, String position, int index, boolean isMediaVoice) {
            super(itemViewType);
            this.position = position;
            this.index = index;
            this.isMediaVoice = isMediaVoice;
        }

        public String getPosition() {
            return position;
        }

        public int getIndex() {
            return index;
        }

        public boolean isMediaVoice() {
            return isMediaVoice;
        }
    }

    /** The lead image or video of an Article Plus story, shown under its topper. */
    public static class ArticlePlusItem extends ArticleItem {
        private final Topper topper;
        private final Asset asset;

        public ArticlePlusItem(Topper topper, Asset asset) {
            super(VIEW_TYPE_ARTICLE_PLUS);
            this.topper = topper;
            this.asset = asset;
        }

        public Topper getTopper() {
            return topper;
        }

        public Asset getAsset() {
            return asset;
        }
    }

    /** The hard block: the paragraph it covers, and whether the premium paywall blocks. */
    public static class BlockingPaywallItem extends ArticleItem {
        private final String text;
        private final boolean isPremium;

        public BlockingPaywallItem(String text, boolean isPremium) {
            super(VIEW_TYPE_BLOCKING_PAYWALL);
            this.text = text;
            this.isPremium = isPremium;
        }

        public String getText() {
            return text;
        }

        public boolean isPremium() {
            return isPremium;
        }
    }

    /**
     * Wraps an AutoFragmentItem as a row of view type 28.
     */
    public static class AutoFragmentArticleItem extends ArticleItem {
        private final AutoFragmentItem autoFragmentItem;

        public AutoFragmentArticleItem(AutoFragmentItem autoFragmentItem) {
            super(VIEW_TYPE_AUTO_FRAGMENT);
            this.autoFragmentItem = autoFragmentItem;
        }

        public AutoFragmentItem getAutoFragmentItem() {
            return autoFragmentItem;
        }
    }

    /** A module of stories: more like this, or the related stories. */
    public static class ContentListItem extends ArticleItem {
        private final List<Content> content;

        public ContentListItem(int itemViewType, List<Content> content) {
            super(itemViewType);
            this.content = content;
        }

        public List<Content> getContent() {
            return content;
        }
    }

    /** RecAI's story like this one; null until it comes (or when none does). */
    public static class MoreLikeThisRecAIItem extends ArticleItem implements MoreLikeThisRecAIUseCase.Module {
        private Content recommendedContent;
        private Runnable onUpdate;

        public MoreLikeThisRecAIItem() {
            super(VIEW_TYPE_MORE_LIKE_THIS_REC_AI);
        }

        @Override
        public Content getRecommendedContent() {
            return recommendedContent;
        }

        @Override
        public void setRecommendedContent(Content content) {
            // The story is stored before onUpdate runs, so the callback reads the new value
            // through getRecommendedContent.
            recommendedContent = content;
            if (onUpdate != null) {
                onUpdate.run();
            }
        }

        /** Called each time the story is set or cleared. */
        public void setOnUpdate(Runnable onUpdate) {
            // Only one listener is kept, and a later call replaces it. Setting it after the story
            // has come calls nothing for that story, so the row should also read
            // getRecommendedContent when it is bound.
            this.onUpdate = onUpdate;
        }
    }

    /** Taboola's recommended pages for the article; none until they come (or when none do). */
    public static class TaboolaItem extends ArticleItem implements TaboolaRecommendationsUseCase.Module {
        /**
         * Starts as an empty list, not null, so a row bound before the answer comes reads no
         * recommendations.
         */
        private List<TaboolaRecommendation.TaboolaAsset> recommendations = new ArrayList<>();
        private Runnable onUpdate;

        public TaboolaItem() {
            super(VIEW_TYPE_TABOOLA);
        }

        public List<TaboolaRecommendation.TaboolaAsset> getRecommendations() {
            return recommendations;
        }

        @Override
        public void setRecommendations(List<TaboolaRecommendation.TaboolaAsset> recommendations) {
            // The use case passes an empty list when its request fails, so this is called in that
            // case too.
            this.recommendations = recommendations;
            if (onUpdate != null) {
                onUpdate.run();
            }
        }

        /** Called each time the recommendations are set. */
        public void setOnUpdate(Runnable onUpdate) {
            // Only one listener is kept; a later call replaces it.
            this.onUpdate = onUpdate;
        }
    }

    /** The newest stories of the local publication a story comes from. */
    public static class NewsNearYouItem extends ArticleItem {
        private final String siteCode;

        public NewsNearYouItem(String siteCode) {
            super(VIEW_TYPE_NEWS_NEAR_YOU);
            this.siteCode = siteCode;
        }

        public String getSiteCode() {
            return siteCode;
        }
    }
}
