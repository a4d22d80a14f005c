package com.alravik.android.news.features.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.alravik.android.utils.StringTags;

/**
 * Hands a share on to the system's share sheet and closes; it has no screen of its own. The text
 * comes in {@link Intent#EXTRA_TEXT} (with {@link Intent#EXTRA_SUBJECT}), or, for a Twitter-only
 * share ({@link StringTags#TWITTER_ONLY}), in {@link #EXTRA_TEXT_TWITTER}. A share from a push
 * alert's button also clears that alert's notification.
 */
public class ActivityShare extends Activity {

    public static final String SHARE_FROM = "ActivityShare.shareFrom";
    public static final String EXTRA_TEXT_TWITTER = "android.intent.extra.TEXT_TWITTER";
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    /** Where a share was started. */
    public enum ShareFrom {
        PUSH_ALERT,
        ARTICLE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();

        if (request.getBooleanExtra(StringTags.TWITTER_ONLY, false)) {
            // A Twitter-only share carries no subject, only the text of EXTRA_TEXT_TWITTER.
            Intent send = sendIntent(null, request.getStringExtra(EXTRA_TEXT_TWITTER));
            send.setPackage(TWITTER_PACKAGE);
            try {
                startActivity(send);
            } catch (ActivityNotFoundException e) {
                // Twitter's app is not installed: any app that takes text may share it
                send.setPackage(null);
                // The package is cleared so the chooser lists every app that takes plain text.
                startActivity(Intent.createChooser(send, null));
            }
        } else {
            Intent send = sendIntent(request.getStringExtra(Intent.EXTRA_SUBJECT), request.getStringExtra(Intent.EXTRA_TEXT));
            startActivity(Intent.createChooser(send, null));
        }

        // A missing extra is null, so only a share marked PUSH_ALERT clears a notification.
        if (ShareFrom.PUSH_ALERT.name().equals(request.getStringExtra(SHARE_FROM))) {
            // Without an alert id this cancels notification 0.
            NotificationManagerCompat.from(this).cancel(request.getIntExtra(StringTags.ALERT_NOTIFICATION_ID, 0));
        }
        // The activity finishes on every path, so no empty screen stays behind the share sheet.
        finish();
    }

    private static Intent sendIntent(String subject, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // A null subject is left out, but the text is always put, even when null.
        if (subject != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        return send;
    }
}
