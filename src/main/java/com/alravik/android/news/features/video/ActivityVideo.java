package com.alravik.android.news.features.video;

import android.content.Context;
import android.content.Intent;

import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;

/**
 * A video played full screen. Here only how the fronts open it; the screen itself comes with the article-screen
 * issue.
 */
public class ActivityVideo extends BaseActivity {
    public static final String EXTRA_ASSET_ID = "assetId";
    public static final String EXTRA_SECTION = "section";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_PLAYLIST_ID = "playlistId";
    public static final String EXTRA_ANALYTICS_TAG = "analyticsTag";
    public static final String EXTRA_PLAYER_TYPE = "playerType";

    /** Opens [video] from a personalized module; [position] -1 when it is not in a playlist. */
    public static Intent getExternalIntentForPersonalizeModule(Context context, Video video, String section, int position,
                                                               String playlistId, String analyticsTag, String playerType) {
        return new Intent(context, ActivityVideo.class)
                .putExtra(EXTRA_ASSET_ID, video.getId())
                .putExtra(EXTRA_SECTION, section)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_PLAYLIST_ID, playlistId)
                .putExtra(EXTRA_ANALYTICS_TAG, analyticsTag)
                .putExtra(EXTRA_PLAYER_TYPE, playerType);
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }
}
