package com.alravik.android.news.features.standalone;

import android.content.Context;
import android.content.Intent;

import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;

/**
 * A story on its own screen. Here only how the fronts open it; the screen itself comes with the article-screen
 * issue.
 */
public class ActivityStandaloneNews extends BaseActivity {
    public static final String EXTRA_ASSET_ID = "assetId";
    public static final String EXTRA_SECTION = "section";
    public static final String EXTRA_ANALYTICS_TAG = "analyticsTag";

    /** Opens the story [assetId] from a personalized module, tracked under [analyticsTag]. */
    public static Intent getPersonalizeModuleLaunchIntent(Context context, String assetId, String section, String analyticsTag) {
        return new Intent(context, ActivityStandaloneNews.class)
                .putExtra(EXTRA_ASSET_ID, assetId)
                .putExtra(EXTRA_SECTION, section)
                .putExtra(EXTRA_ANALYTICS_TAG, analyticsTag);
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }
}
