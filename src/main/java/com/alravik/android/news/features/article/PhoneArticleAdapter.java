/*
 * Gives ArticleAdapter a PhoneArticleViewModel as the source of its rows. The constructor passes
 * every argument to the base class unchanged.
 */
package com.alravik.android.news.features.article;

import android.content.Context;

import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.base.view.FollowTopicButton;

import java.util.List;

/** The article's rows on a phone: the phone view model's items, full width. */
public class PhoneArticleAdapter extends ArticleAdapter {

    public PhoneArticleAdapter(Context context, Article article, List<Content> relatedContent, boolean showPaywallsForQA,
                               boolean shouldDisplayInFlowAd, boolean paywallBlockerShown, String originatingSection,
                               String frontPath, Topper topper, FollowTopicButton.PreConditionClickListener preConditionClickListener) {
        super(context, article, relatedContent, showPaywallsForQA, shouldDisplayInFlowAd, paywallBlockerShown,
            originatingSection, frontPath, topper, preConditionClickListener);
    }

    @Override
    protected ArticleViewModel createViewModel(Context context, Article article, List<Content> relatedContent,
                                               boolean articleMetered, boolean isRegWall, Topper topper) {
        // relatedContent becomes the view model's moreLikeData, which feeds both the
        // more-like-this module and the related stories list.
        return new PhoneArticleViewModel(article, relatedContent, context, articleMetered, isRegWall, topper);
    }
}
