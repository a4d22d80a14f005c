package com.alravik.android.news.features.base.utils;

import android.content.Context;
import android.content.Intent;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.features.base.ActivityShare;

/**
 * Builds the intents that share content through {@link ActivityShare}.
 */
public final class SharingUtility {

    private SharingUtility() {
    }

    /**
     * An intent to share the content's headline and URL, or null when the content has no URL to
     * share.
     */
    public static Intent createShareContentIntent(Context context, Content content, ActivityShare.ShareFrom shareFrom) {
        String url = content.getUrl();
        // A null or empty URL gives null, so callers must handle a missing intent.
        if (url == null || url.isEmpty()) {
            return null;
        }
        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getHeadline());
        // Without a headline the text is the URL alone; otherwise the headline, one space, then
        // the URL.
        intent.putExtra(Intent.EXTRA_TEXT, content.getHeadline() == null ? url : content.getHeadline() + " " + url);
        // Sent as the enum constant's name, so renaming a constant changes the value passed.
        intent.putExtra(ActivityShare.SHARE_FROM, shareFrom.name());
        return intent;
    }
}
