/*
 * Shows the article on a tablet with the same items as a phone. It overrides two hooks:
 * createViewModel builds the phone view model, and setLayoutParams gives each row equal left and
 * right margins so the column sits centred.
 */
package com.alravik.android.news.features.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.base.utils.UtilAsset;
import com.alravik.android.news.features.base.view.FollowTopicButton;

import java.util.List;

/**
 * The article's rows on a tablet: the same items as on a phone, in a column centred by the
 * tablet's side margins.
 */
public class TabletArticleAdapter extends ArticleAdapter {

    public TabletArticleAdapter(Context context, Article article, List<Content> relatedContent, boolean showPaywallsForQA,
                                boolean shouldDisplayInFlowAd, boolean paywallBlockerShown, String originatingSection,
                                String frontPath, Topper topper, FollowTopicButton.PreConditionClickListener preConditionClickListener) {
        super(context, article, relatedContent, showPaywallsForQA, shouldDisplayInFlowAd, paywallBlockerShown,
            originatingSection, frontPath, topper, preConditionClickListener);
    }

    @Override
    protected ArticleViewModel createViewModel(Context context, Article article, List<Content> relatedContent,
                                               boolean articleMetered, boolean isRegWall, Topper topper) {
        // The tablet uses the phone view model on purpose, so item order matches the phone and
        // only the row margins differ.
        return new PhoneArticleViewModel(article, relatedContent, context, articleMetered, isRegWall, topper);
    }

    @Override
    protected void setLayoutParams(View row) {
        // The cast throws ClassCastException if a row's layout params are not margin params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
        // The same margin on both sides is what centres the column.
        int margin = UtilAsset.getMarginForTabletArticle(context);
        params.leftMargin = margin;
        params.rightMargin = margin;
        // Changing the fields alone does not request a new layout; setting the params again makes
        // the row lay out with the new margins.
        row.setLayoutParams(params);
    }
}
