package com.alravik.android.news.features.topic_front;

import android.content.Context;
import android.content.Intent;

import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;

/**
 * A topic's (tag's) own front. Here only how the fronts open it; the screen itself comes with the article-screen
 * issue.
 */
public class ActivityTopic extends BaseActivity {
    public static final String EXTRA_TAG_ID = "tagId";
    public static final String EXTRA_TAG_NAME = "tagName";

    public static Intent getTopicTagIntent(Context context, String tagId, String tagName) {
        return new Intent(context, ActivityTopic.class)
                .putExtra(EXTRA_TAG_ID, tagId)
                .putExtra(EXTRA_TAG_NAME, tagName);
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }
}
