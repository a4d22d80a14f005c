package com.alravik.android.news.features.gallery_vertical;

import android.content.Context;
import android.content.Intent;

import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;

/**
 * A photo gallery scrolled top to bottom (phones). Here only how the fronts open it; the screen itself comes with the article-screen
 * issue.
 */
public class ActivityVerticalGallery extends BaseActivity {
    public static final String EXTRA_ASSET_ID = "assetId";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_SECTION = "section";
    public static final String EXTRA_ANALYTICS_TAG = "analyticsTag";

    public static Intent createPersonalizedModuleGalleryIntent(Context context, AssetGallery gallery, int position, String section, String analyticsTag) {
        return new Intent(context, ActivityVerticalGallery.class)
                .putExtra(EXTRA_ASSET_ID, gallery.getId())
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_SECTION, section)
                .putExtra(EXTRA_ANALYTICS_TAG, analyticsTag);
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }
}
