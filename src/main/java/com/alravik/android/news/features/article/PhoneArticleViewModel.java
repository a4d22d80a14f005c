/*
 * Turns an Article into the ordered list of ArticleItem entries that the phone article screen
 * shows. assembleArticleItems walks the body elements once. It emits text and asset items and
 * places ads, paywall markers, featured topics, local content matches and more-like-this modules
 * at computed positions, then adds a fixed run of end-of-article items. Afterwards it appends
 * recommendation, related and nearby content, passes the list through the Melsadex step and
 * inserts one auto fragment. Most positions come from running character counts of the rendered
 * paragraph text. Several nested item types start uncached content requests in their constructors
 * and later report results through a listener that the view sets.
 */
package com.alravik.android.news.features.article;

import android.content.Context;
import android.text.Spannable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.configuration.entities.AutoFragmentConfig;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.entities.LocalContentMatchConfig;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.configuration.entities.SuggestedTopic;
import com.alravik.android.configuration.impl.FeaturedTopicsConfig;
import com.alravik.android.configuration.impl.SuggestedTopicImpl;
import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AutoFragmentItem;
import com.alravik.android.content.news.articles.entities.BodyElement;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.article.dig_deeper.LocalContentMatchUtil;
import com.alravik.android.news.features.article.listicle.Listicle;
import com.alravik.android.news.features.article.listicle.ListicleDividerArticleItem;
import com.alravik.android.news.features.article.utils.MelsadexUtility;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Phone layout of ArticleViewModel: it overrides assembleArticleItems and defines the item types
 * that method and its helpers build.
 */
public class PhoneArticleViewModel extends ArticleViewModel {

    public PhoneArticleViewModel(Article articleData, List<Content> moreLikeData, Context context, boolean articlemetered, boolean isRegWall, Topper topper) {
        super(articleData, moreLikeData, context, articlemetered,isRegWall, topper);
    }

    /**
     * Items are appended in reading order, so each decision is made while standing on body element
     * i. It lands before element i's own item if added before the text or asset item for i, and
     * after it if added later. A hard paywall block ends the loop early, which also skips the
     * end-of-article items that are only added on the last index.
     */
    @Override
    public List<ArticleItem> assembleArticleItems(Article article, List<Content> moreLikeData,
                                                  Context context, boolean articlemetered, boolean isRegwall) {
        List<? extends BodyElement> articleBodyElements = article.getBodyElements();
        List<ArticleItem> items = new ArrayList<>();
        // Assets are keyed by the string form of their id, because asset-reference body elements
        // carry that id as their value; a later asset with the same id replaces an earlier one.
        Map<String, Asset> assetMap = new HashMap<>();

        for (Asset asset : article.getAssets()) {
            assetMap.put(String.valueOf(asset.getId()), asset);
        }

        ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getAppConfig(context);
        String currentOwnerCode = applicationConfiguration.getSiteCode();
        Boolean isUSATCrossSite = false;
        // Cross-site is true only when the app's site code is USAT, ignoring case, and differs
        // from the article's site code. It suppresses the local content match and enables item 20
        // at the end. A null app site code would throw here.
        if (!currentOwnerCode.equals(article.getSiteCode()) && currentOwnerCode.equalsIgnoreCase("USAT")) {
            isUSATCrossSite = true;
        }
        AdConfiguration adConfiguration = ApplicationConfiguration.getAdConfig(context);
        // Character thresholds from the ad configuration, each passed through Utils.bestCount with
        // a fallback of 700 or 1750; the first gates the single MediaVoice ad, the second spaces
        // the bottom banners.
        int interstitialLimit = Utils.bestCount(adConfiguration.getArticleBrandedContentCharacterCount(), 700);
        int thresholdLimit = Utils.bestCount(adConfiguration.getArticleBottomAdCharacterCount(), 1750);

        FireflyConfig fireFlyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
        int paragraphsVisible = fireFlyConfig.getNumberOfVisibleParagraphs();
        int numberOfCharactersVisible = fireFlyConfig.getPaywallCharacterCount();
        // A count below -1 is measured back from the end of the article text
        if (numberOfCharactersVisible < -1) {
            // Measured on the rendered Spannable with the same tag handler and link colour as the
            // main loop, so both counts agree. Example: 3000 rendered characters and a setting of
            // -500 give 2500. If the offset exceeds the text, the result stays negative and, like
            // -1, places no marker inside the loop, leaving only the fallback after it.
            int textLength = 0;
            for (int i = 0; i < articleBodyElements.size(); i++) {
                BodyElement bodyElement = articleBodyElements.get(i);
                if (bodyElement.getType() == BodyElement.BodyElementType.TEXT) {
                    Spannable bodyText = Utils.getTextFromHtml(bodyElement.getValue(), new ArticleTagHandler(context),
                        ContextCompat.getColor(context, R.color.standard_link_color));
                    textLength += bodyText.length();
                }
            }
            numberOfCharactersVisible = textLength + numberOfCharactersVisible;
        }
        FeaturedTopicsConfig featuredTopicsConfig = TopicsUtilsKt.getFeaturedTopicsConfig(context, article);
        LocalContentMatchConfig localConfig = LocalContentMatchUtil.getConfig(context,article);
        // characterCounter is the running total of rendered text used by the paywall, MediaVoice
        // and more-like-this checks; paywallCounter keeps the paywall marker to one;
        // reviewedButtonCount numbers reviewed buttons from 1.
        int characterCounter = 0;
        int paywallCounter = 0;
        int i = 0;
        boolean isMediaVoiceAdded = false;
        int reviewedButtonCount = 1;

        // bottom banner ads support
        int bottomBannerCount = 0;
        // counter holds the characters since the last bottom banner and is reset when one is
        // added; bottomBannerCount numbers banners from 1; moreLikeThisCount keeps the in-loop
        // more-like-this module to one.
        int counter = 0;
        int moreLikeThisCount = 0;
        for (i = 0; i < articleBodyElements.size(); i++) {
            BodyElement bodyElement = articleBodyElements.get(i);
            // Featured topics go before the element at index size/2, e.g. before index 3 of 7
            // elements. The item starts its content requests when constructed and is dropped when
            // filtering leaves no topics.
            if (featuredTopicsConfig != null && i == articleBodyElements.size() / 2) {
                 FeaturedTopicsItem topicsItem = new FeaturedTopicsItem(21, context, article, applicationConfiguration.getFeaturedTopicArticleModuleSize());
                 if(topicsItem.topicList.size() >0) {
                     items.add(topicsItem);
                 }
            }

            if (isArticlePlus() && article.hasLeadAsset() && (i == 0 || i == 1)) {
                // The lead asset is expected in one of the first two positions
                Asset asset = assetMap.get(bodyElement.getValue());
                if (asset != null &&
                    (asset.getContentType() == Content.ContentType.IMAGE ||
                        asset.getContentType() == Content.ContentType.VIDEO)) {
                    // Removing the asset from the map makes the asset branch below find nothing
                    // for this element, so the lead asset is not shown twice.
                    items.add(new ArticlePlusItem(topper, asset));
                    assetMap.remove(bodyElement.getValue());
                }
            }

            // Story highlights sit before the first element, or before the second when the first
            // is an asset reference, so they follow the lead asset; at i == 1 this runs after the
            // ArticlePlusItem is added, keeping that order.
            if (applicationConfiguration.getStoryHighlightsConfig().getEnabled() &&
                (article.getStoryHighlights().size() > 0) &&
                ((i == 0 && articleBodyElements.get(0).getType() != BodyElement.BodyElementType.ASSET_REFERENCE)
                    || (i == 1 && articleBodyElements.get(0).getType() == BodyElement.BodyElementType.ASSET_REFERENCE))) {
                items.add(new ArticleItem(29));
            }

            // Placed before index size/2 + 2, which is after the featured topics index; e.g. 5
            // elements give index 4 and 8 give index 6.
            if(localConfig != null && articleBodyElements.size()>=5 && i == articleBodyElements.size()/2 + 2 && !isUSATCrossSite){
                items.add(new LocalContentMatchItem(22,context,article.getPrimaryTag(),localConfig));
            }

            // The top banner goes before the second body element, so an article with a single
            // element never gets it.
            if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId())
                && article.areAdsEnabled() && i == 1) {

                items.add(new AdItem(101, "article_banner_top", -1, false));

            }

            if (bodyElement.getType() == BodyElement.BodyElementType.TEXT) {
                // Decremented before the check: with 3 visible paragraphs, the fourth text element
                // brings the count to -1 and is the one blocked.
                paragraphsVisible--;
                boolean isHardBlock = fireFlyConfig.isPremiumPaywallBlockerModalEnabled();
                // A hard block is used only when the premium blocker modal is disabled.
                isHardBlock = !isHardBlock;
                boolean isPaywalled = Utils.isPaywallBlock(context, fireFlyConfig, article, articlemetered, isRegwall) || Utils.isPremiumPaywallBlock(context, article);

                // The blocked paragraph becomes a BlockingPaywallItem instead of a TextItem and
                // the loop stops. Later elements and the end-of-article items are skipped, and so
                // is the appended paywall marker, since paywallCounter is now 1.
                if (isHardBlock && isPaywalled && paragraphsVisible < 0) {
                    items.add(new BlockingPaywallItem(bodyElement.getValue(), Utils.isPremiumPaywallBlock(context, article)));
                    paywallCounter++;
                    break;
                } else if (Utils.isPaywallAppended(context, fireFlyConfig, article, articlemetered, isRegwall)) {
                    // The soft marker goes before the current paragraph once the text counted so
                    // far reaches the limit and the next element is text. Example with a limit of
                    // 500 and four 300-character paragraphs: at index 2 the total is 600 and both
                    // neighbours are text, so the marker lands before the third paragraph. A limit
                    // of 0 places it before the first text element that is followed by text.
                    if (paywallCounter < 1 && characterCounter >= numberOfCharactersVisible && isNextBodyElementText(articleBodyElements, i)) {
                        if (numberOfCharactersVisible == 0) {
                            items.add(new ArticleItem(13));
                            paywallCounter++;
                        } else if (numberOfCharactersVisible > 0 && isPreviousBodyElementText(articleBodyElements, i)) {
                            items.add(new ArticleItem(13));
                            paywallCounter++;
                        }
                    }
                }
                if (Listicle.isListicle(article, bodyElement.getValue(), context)) {
                    items.add(ListicleDividerArticleItem.INSTANCE);
                }

                // Paragraphs containing a marker span in the reviewed subsection become
                // ReviewedButtonItems numbered 1, 2 and so on when the feature is on; every other
                // paragraph becomes a TextItem.
                if (bodyElement.getValue().contains("<span class=\"marker\">")
                    && article.getSubsection().equals("reviewed")
                    && ApplicationConfiguration.getAppConfig(context).isReviewedButtonsEnabled()) {
                    items.add(new ReviewedButtonItem(bodyElement.getValue(),
                        reviewedButtonCount++));
                } else {
                    items.add(new TextItem(bodyElement.getValue()));
                }
                // Counted after this paragraph's item is added, so the thresholds checked below
                // place their items after this paragraph, while the paywall check above saw only
                // the preceding paragraphs.
                Spannable bodyText = Utils.getTextFromHtml(bodyElement.getValue(), new ArticleTagHandler(context),
                    ContextCompat.getColor(context, R.color.standard_link_color));
                characterCounter += bodyText.length();
                counter += bodyText.length();

                // Native MediaVoice ad, added once after the character threshold is reached
                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId())
                    && article.areAdsEnabled() && adConfiguration.getIsMediaVoiceEnabled() &&
                    (characterCounter >= interstitialLimit) &&
                    i < articleBodyElements.size() - 1 && isNextBodyElementText(articleBodyElements, i) && !isMediaVoiceAdded) {
                    items.add(new AdItem(7, "native-article_link",
                        -1, true));
                    // The flag caps the MediaVoice ad at one per article, and the next-element
                    // test keeps it between two paragraphs.
                    isMediaVoiceAdded = true;
                }

                boolean shouldAddMoreLikeThisRecAi = false;
                boolean moreLikeThisCheckRecAiOnScrollEnabled = false;
                // A more-like-this module is eligible after a paragraph that follows another
                // paragraph, when none has been added yet and either the first bottom banner is in
                // place or 2100 characters have been counted.
                if (isPreviousBodyElementText(articleBodyElements, i)
                    && moreLikeThisCount == 0
                    && ((!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId())
                    && article.areAdsEnabled() && bottomBannerCount == 1) || characterCounter >= 2100)
                ) {
                    moreLikeThisCheckRecAiOnScrollEnabled = true;
                }
                applicationConfiguration.getMoreLikeThisRecAIConfig();
                Boolean moreLikeThisCheckRecAiOnScrollByDepthOrCharacterCountForCurrentSC = moreLikeThisCheckRecAiOnScrollEnabled;
                // showMorelikeThisRecAi decides whether the RecAI variant applies; otherwise the
                // supplied moreLikeData list is used, and only when it is non-null.
                if (moreLikeThisCheckRecAiOnScrollByDepthOrCharacterCountForCurrentSC) {
                    shouldAddMoreLikeThisRecAi = showMorelikeThisRecAi(context.getApplicationContext(), applicationConfiguration, moreLikeThisCount);
                }

                if (shouldAddMoreLikeThisRecAi) {
                    addMoreLikeThisContentRecAi(items, article, context);
                    moreLikeThisCount++;
                } else if (isPreviousBodyElementText(articleBodyElements, i)
                    && moreLikeData != null
                    && moreLikeThisCount == 0
                    && ((!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId())
                    && article.areAdsEnabled() && bottomBannerCount == 1) || characterCounter >= 2100)) {
                    addMoreLikeThisContent(
                        items, moreLikeData, context, article);
                    moreLikeThisCount++;
                }
                // Bottom banners repeat each time the characters since the last banner reach
                // thresholdLimit, and never after the last element. With a limit of 1750,
                // paragraphs of 1000 and 900 give 1900 and a banner numbered 1, then counting
                // restarts at 0.
                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId())
                    && article.areAdsEnabled() &&
                    ((counter >= thresholdLimit) && i < articleBodyElements.size()
                        - 1)) {

                    items.add(new AdItem(102, "article_banner_bottom", ++bottomBannerCount, false));
                    counter = 0;
                }
            } else {
                // Non-text elements are looked up as assets by value; unknown ids and the consumed
                // lead asset add nothing.
                Asset asset = assetMap.get(bodyElement.getValue());
                if (asset != null) {
                    items.add(new AssetItem(asset));
                }
            }


            // Fallback banner after the second-to-last element, whatever its type, when no bottom
            // banner was placed. It does not increment bottomBannerCount, so it never makes a
            // more-like-this module eligible.
            if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId())
                && article.areAdsEnabled() && i == articleBodyElements.size() - 2 && bottomBannerCount == 0) {

                items.add(new AdItem(102, "article_banner_bottom", 1, false));
            }

            // End-of-article run, added only on the final index. A sponsor disclaimer item 11 is
            // added for branded content unless the last paragraph already contains the disclaimer
            // string, ignoring case. Item 14 follows, which the auto fragment step treats as the
            // end of text. Item 19 comes last, with 20, 10 and 23 in between when their conditions
            // hold.
            if (i == articleBodyElements.size() - 1) {
                BodyElement lastElement = articleBodyElements.get(articleBodyElements.size() - 1);
                if (Utils.isBrandedContent(article) && lastElement.getType() == BodyElement.BodyElementType.TEXT && !lastElement.getValue().toLowerCase().contains(context.getString(R.string.articleSponsorDisclaimerBottom).toLowerCase())) {
                    items.add(new ArticleItem(11));
                }
                items.add(new ArticleItem(14));

                // Item 20 is for cross-site articles or ones whose content source differs from the
                // app's site code, and only in builds where the isUsat resource is true.
                if (isUSATCrossSite || !currentOwnerCode.equals(article.getContentSourceCode())) {
                    if (context.getResources().getBoolean(R.bool.isUsat)) {
                        items.add(new ArticleItem(20));
                    }
                }

                if (Network.isNetworkAvailable(context)) {
                    items.add(new ArticleItem(10));
                }

                if (applicationConfiguration.getCommentSite() != null && !article.areReaderCommentsDisabled()) {
                    items.add(new ArticleItem(23));
                }

                items.add(new ArticleItem(19));
            }
        }

        // Appends the paywall marker when paywalling applies but the loop never placed one, e.g.
        // when the limit was never reached or the count was -1.
        if (Utils.isPaywallAppended(context, fireFlyConfig, article, articlemetered, isRegwall) && paywallCounter < 1) {
            items.add(new ArticleItem(13));
        }

        // Recommendation placeholders are skipped for branded content and when
        // Utils.sstsStartsWith matches.
        boolean isTaboolaEnabled = ApplicationConfiguration.getAppConfig(context).isTaboolaArticleRecommendationsEnabled(context);
        if (!Utils.isBrandedContent(article)
            && isTaboolaEnabled
            && !Utils.sstsStartsWith(article, context)) {
            addRecommendedContentPlaceHolders(items, context, article);
        }
        applicationConfiguration.getMoreLikeThisRecAIConfig();
        // A second more-like-this chance after the body, given the in-loop count; the static
        // moreLikeData fallback is used only if the loop added none.
        Boolean shouldAddMoreLikeThisRecAi = showMorelikeThisRecAi(context.getApplicationContext(), applicationConfiguration, moreLikeThisCount);


        if (shouldAddMoreLikeThisRecAi) {
            addMoreLikeThisContentRecAi(items, article, context);
        } else if (moreLikeData != null
            && moreLikeThisCount == 0) {
            addMoreLikeThisContent(
                items, moreLikeData, context, article);
        }
        // Related content
       addRelatedContent(items,moreLikeData, context, article,articlemetered, isRegwall);

       // News near you.
       addNewsNearYouContent(article, items, moreLikeData, context);

        // Melsadex
        List<ArticleItem> itemList = MelsadexUtility.includeInArticle(ApplicationConfiguration.getAppConfig(context).getMelsadexConfig(), items, true);
        // The auto fragment is inserted into the list returned from the Melsadex step, not into
        // items.
        addAutoFragmentArticleItem(ApplicationConfiguration.getAppConfig(context).getAutoFragmentConfig(),itemList,article, SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()));
        return itemList;
    }
    /**
     * Inserts at most one AutoFragmentArticleItem. Nothing happens if the config or the
     * autofragment data is missing, if the article carries either exclusion tag, if no fragment is
     * enabled, or if the article has ads disabled. The insertion point is counted in paragraphs:
     * after a configured number of ads for readers who see ads, or from the top for ad-free
     * readers. It is never placed past the end-of-text item.
     */
    private void addAutoFragmentArticleItem(AutoFragmentConfig config, List<ArticleItem> itemList,Article article,boolean adfree){
        if(config ==null || article.getAutoFragment() == null){
            return;
        }

        boolean barStandardCompliance = false;
        // Check whether autofragment embeds are excluded for this article
        for(Topic tag : article.getRelatedTopics()){
            if(tag.getId().equals(excludeEmbedsTagProd)){
                barStandardCompliance = true;
            }
            if(tag.getId().equals(excludeEmbedsTagStage)){
                barStandardCompliance = true;
            }
        }

        AutoFragmentItem autofragmentItem = null;
        List<AutoFragmentItem> items = article.getAutoFragment().getAutofragments();
        // The loop does not stop at a match, so the last enabled fragment in the list wins.
        for(AutoFragmentItem item : items){
            if(config.isFragmentEnabled(item.getMetadata().getId())){
                autofragmentItem = item;
            }
        }

        if(!barStandardCompliance && autofragmentItem != null && article.areAdsEnabled()) {
            int position = -1;
            int afterXads =0;
            int paragraphCounter = 0;
            int indexOfTextEnd = -1;
            if(!adfree) {
                // For readers who see ads, position tracks each index at which exactly
                // getAfterAds() ads, followed by getParagraphs(false) paragraphs, have been seen.
                // It stepping back one when the preceding item is an asset or ad. Example with
                // afterAds 1, paragraphs 2 and items Text, Ad, Text, Text, Asset, Text: at index 4
                // the counts match and the prior item is text, so position is 4. At index 5 the
                // prior item is the asset, so it stays 4, placing the fragment before that asset.
                for (int i = 0; i < itemList.size(); i++) {
                    if (afterXads == config.getAfterAds() && paragraphCounter == config.getParagraphs(false)) {
                        position = i - 1;
                        if (!(itemList.get(position) instanceof AssetItem) && !(itemList.get(position) instanceof AdItem)) {
                            position = i;
                        }
                    }
                    if (itemList.get(i) instanceof AdItem) {
                        afterXads++;
                    }
                    if (afterXads == config.getAfterAds() && itemList.get(i) instanceof TextItem) {
                        paragraphCounter++;
                    }
                    // The last item of view type 14 marks the end of the article text.
                    if (itemList.get(i).getItemViewType() == 14) {
                        indexOfTextEnd = i;
                    }
                }
            }else{
                // For ad-free readers, only TextItem entries count as paragraphs, so position ends
                // at the index of the paragraph after the configured count. Example: with a count
                // of 2 and items Text, Text, Asset, Text, it becomes 3, after the asset.
                int paragraphsWoAds = 0;
                for (int i = 0; i < itemList.size(); i++) {
                    if(paragraphsWoAds ==config.getParagraphs(true)){
                        position= i;
                    }
                    if(itemList.get(i) instanceof TextItem){
                        paragraphsWoAds++;
                    }
                    if(itemList.get(i).getItemViewType() == 14){
                        indexOfTextEnd = i;
                    }
                }
            }
            // A position past the end-of-text item, or none at all, becomes that item's index, so
            // the fragment goes just before it. Without an end-of-text item the index is -1 and
            // the fragment is appended.
            if(position > indexOfTextEnd || position == -1){
                position = indexOfTextEnd;
            }
            if(position == -1){
                itemList.add(new AutoFragmentArticleItem(autofragmentItem));
            }else{
                itemList.add(position,new AutoFragmentArticleItem(autofragmentItem));
            }

        }
    }


    /**
     * False at index 0; true only when the element just before index is TEXT.
     */
    private static boolean isPreviousBodyElementText(List<? extends BodyElement> list, int index) {
        if (index - 1 >= 0 && list.get(index - 1).getType() == BodyElement.BodyElementType.TEXT) {
            return true;
        }
        return false;
    }

    /**
     * False at the last index; true only when the element right after index is TEXT.
     */
    private static boolean isNextBodyElementText(List<? extends BodyElement> list, int index) {
        if (index + 1 < list.size() && list.get(index + 1).getType() == BodyElement.BodyElementType.TEXT) {
            return true;
        }
        return false;
    }

    /**
     * Featured topics module: the constructor builds the topic list and starts one content request
     * per topic. The responses fill contentList keyed by topic position, calling
     * topicsModuleInterface.update() after each one when it is set.
     */
    public static class FeaturedTopicsItem extends ArticleViewModel.ArticleItem {
        public List<SuggestedTopic> topicList;
        public FeaturedTopicsConfig featuredTopicsConfig;
        public java.util.HashMap<Integer, Content> contentList = new HashMap<>();
        FeaturedTopicsModuleInterface topicsModuleInterface;


        /**
         * Topic order is the primary tag when it has an id, then the three featured lists,
         * de-duplicated by TopicsUtilsKt.removeDuplicates. Followed topics are then dropped by id
         * and the list is cut to featuredTopicArticleModuleSize. A non-null featured topics config
         * is required, which the caller checks first.
         */
        public FeaturedTopicsItem(int itemViewType, Context context, Article article,  int featuredTopicArticleModuleSize) {
            super(itemViewType);
            featuredTopicsConfig = TopicsUtilsKt.getFeaturedTopicsConfig(context,article);
            List<SuggestedTopic> topicList = new ArrayList<>();
            if (article.getPrimaryTag() != null && article.getPrimaryTag().getId() != null) {
                SuggestedTopicImpl primaryTopic = new SuggestedTopicImpl();
                primaryTopic.setId(article.getPrimaryTag().getId());
                primaryTopic.setDisplayName(article.getPrimaryTag().getDisplayName());
                topicList.add(primaryTopic);
            } else {
                Log.d(PhoneArticleViewModel.class.getName(), "no topic");
            }

            topicList.addAll(featuredTopicsConfig.getFeaturedTopics());
            topicList.addAll(featuredTopicsConfig.getAllFeaturedTopics());
            topicList.addAll(featuredTopicsConfig.getFeaturedTrendingTopics());
           topicList =  TopicsUtilsKt.removeDuplicates(topicList);
            List<FollowedTopic> followedTopics =  PreferencesManager.getFollowedTopicsList(context);
            // Removals go to this copy while the local list is iterated, which avoids a
            // ConcurrentModificationException.
            this.topicList = new ArrayList<>(topicList);
            for(SuggestedTopic topic : topicList){
                for(FollowedTopic t : followedTopics){
                    if(topic.getId().equals(t.getId())){
                        this.topicList.remove(topic);
                        break;
                    }
                }
            }
            if(this.topicList.size()>featuredTopicArticleModuleSize){
                // Keeps the first featuredTopicArticleModuleSize topics, e.g. 3 of 5.
                this.topicList = this.topicList.subList(0,featuredTopicArticleModuleSize);
            }

            requestFeaturedContent(this.topicList,context);

        }

        public void setTopicsModuleInterface(FeaturedTopicsModuleInterface topicsModuleInterface) {
            this.topicsModuleInterface = topicsModuleInterface;
        }

        /**
         * Each listener gets its index only to capture its topic at construction; responses look
         * the topic up again because removals shift later indexes. Responses arriving before
         * setTopicsModuleInterface is called still store content but notify no one.
         */
        private void requestFeaturedContent(List<SuggestedTopic> topicslist,Context context){
            List<Content.ContentType> contentTypes = new ArrayList<>();
            contentTypes.add(Content.ContentType.TEXT);
            for(int i=0;i<topicslist.size();i++){
               TopicsUtilsKt.loadSuggestedTopicContent(context,topicslist.get(i),ContentRetriever.CachePolicy.UNCACHED,new TrendingContentRetrievalListener(this,i));
            }
        }


        public interface FeaturedTopicsModuleInterface {
            void update();
        }

        private class TrendingContentRetrievalListener implements ContentRetrievalListener<Content[]> {
            FeaturedTopicsItem item;int position;
            SuggestedTopic topic;

            public TrendingContentRetrievalListener(FeaturedTopicsItem featuredTopics,int position) {
                this.item = featuredTopics;
                this.position = position;
                this.topic = featuredTopics.topicList.get(position);
            }

            @Override
            public void onResponse(Content[] result) {
                // Only the first result is kept per topic. A topic with no content is removed, and
                // stored content after it moves down one index.
                int index = item.topicList.indexOf(topic);
                // Example: topics A, B and C have content stored at 0 and 2; an empty result for B
                // removes it and moves C's content from key 2 to 1, so keys keep matching
                // topicList positions. A topic already removed has index -1 and changes nothing,
                // though update() is still called.
                if(result.length > 0){
                    if(index >= 0) {
                        item.contentList.put(index,result[0]);
                    }
                }else{
                    if(index >= 0) {
                        item.topicList.remove(index);
                        HashMap<Integer, Content> shifted = new HashMap<>();
                        for (Map.Entry<Integer, Content> entry : item.contentList.entrySet()) {
                            int key = entry.getKey();
                            if (key != index) {
                                shifted.put(key > index ? key - 1 : key, entry.getValue());
                            }
                        }
                        item.contentList.clear();
                        item.contentList.putAll(shifted);
                    }
                }
                if(topicsModuleInterface != null){
                    topicsModuleInterface.update();
                }
            }

            @Override
            public void onError(Exception e) {
               // Errors are only logged: the topic stays in the list without content and update()
               // is not called.
               Log.d(PhoneArticleViewModel.class.getName(),"onError: ");
            }
        }
    }

    /**
     * Button item of view type 108 for reviewed paragraphs; buttonCount is its 1-based number
     * within the article. The two-argument constructor leaves url null.
     */
    public static class ReviewedButtonItem extends ArticleItem {
        private final String text;
        private final int buttonCount;
        private String url;
        public ReviewedButtonItem(String text, String url, int buttonCount) {
            super(108);
            this.text = text;
            this.url = url;
            this.buttonCount = buttonCount;
        }

        public ReviewedButtonItem(String text, int buttonCount) {
            super(108);
            this.text = text;
            this.buttonCount = buttonCount;

        }

        public int getButtonCount() {
            return buttonCount;
        }

        public String getUrl(){
            return url;
        }



        public String getText() {
            return text;
        }

    }

    public static class LocalContentMatchItem extends ArticleItem{

        String topicDisplay ;
        List<Content> data;
        LocalProperty localProperty;
        String siteDisplay ;
        DataChangeListener listener;

        /**
         * Resolves the owning site code from the primary topic id and takes the display name from
         * the config, or else the local property's publication name. It then starts an uncached
         * load of matching content; data stays null until the response arrives.
         */
        public LocalContentMatchItem(int itemViewType, Context context, Topic primaryTopic, LocalContentMatchConfig config) {
            super(itemViewType);
           String ownercode =  config.getTopicIdSiteCode().get(primaryTopic.getId());
           topicDisplay = primaryTopic.getDisplayName();
           localProperty = LocalPropertiesConfiguration.getLocalPropsConfig(context).getLocalPropertyBySiteCode(ownercode);
           siteDisplay =config.getSiteCodeDisplay().get(ownercode);
           if (siteDisplay == null || siteDisplay.isEmpty()) {
                // if site display is unknown, revert to the publication name
                siteDisplay = localProperty.getPublicationName();
            }
            LocalContentMatchUtil.loadData(context,primaryTopic.getId(),ownercode,ContentRetriever.CachePolicy.UNCACHED, new LocalContentMatchRetrievalListener(this));
        }

        public String getTopicDisplay(){
            return topicDisplay;
        }
        public String getSiteDisplay(){
            return siteDisplay;
        }

        public List<Content> getData(){
            return data;
        }

        public LocalProperty getLocalProperty(){return localProperty;}

        /**
         * Set by the view to be told when data arrives or the load fails.
         */
        public void onDataChangeListener(DataChangeListener listener){
            this.listener = listener;
        }

        public interface DataChangeListener {
            public void onUpdate();
        }

        private static class LocalContentMatchRetrievalListener implements ContentRetrievalListener<Content[]>{

            LocalContentMatchItem item;
            public LocalContentMatchRetrievalListener(LocalContentMatchItem item){
                this.item = item;
            }

            /**
             * Keeps, in order, up to three results that are not premium; an empty result gives an
             * empty list, and onUpdate() fires only if a listener was set.
             */
            @Override
            public void onResponse(Content[] result) {
                List<Content> subList = new ArrayList<>();
                    for (Content c : result) {
                        if (!c.isPremiumContent()) {
                            subList.add(c);
                        }
                        if (subList.size() == 3) {
                            break;
                        }
                    }

                item.data = subList;
                if(item.listener != null){
                    item.listener.onUpdate();
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure, data keeps its previous value, null if no response came, but the
                // listener is still notified.
                if(item.listener != null){
                    item.listener.onUpdate();
                }
                e.printStackTrace();
            }
        }

    }


    public static class TextItem extends ArticleItem {
        private String text;
        public TextItem(String text) {
            // View type 103 when the text contains HTML tags that Utils recognises, otherwise 106.
            super(Utils.containsKnownHtmlTags(text) ? 103 : 106);
            this.text = text;
        }

        /**
         * Leaves text null, for items that only need a view type.
         */
        public TextItem(int itemViewType) {
            super(itemViewType);
        }

        public String getText() {
            return text;
        }

    }

    public static class AssetItem extends ArticleItem {
        private Asset asset;

        public AssetItem(Asset asset) {
            // The view type is chosen from the asset's content type by getViewTypeForContentType.
            super(getViewTypeForContentType(asset.getContentType()));
            this.asset = asset;
        }

        public Asset getAsset() {
            return asset;
        }
    }
}
