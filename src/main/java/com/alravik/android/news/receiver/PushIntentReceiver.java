package com.alravik.android.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's receiver of push intents (ApplicationCore.getIntentReceiver): a push the reader opened
 * goes to the push alert screen with the push's extras, which opens what the alert is about.
 */
public class PushIntentReceiver extends BroadcastReceiver {

    static final String ACTION_PUSH_OPENED = "com.urbanairship.push.OPENED";
    private static final String PUSH_ALERT_ACTIVITY = "com.alravik.android.news.features.notifications.ActivityPushAlertReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only opened pushes are handled. Any other action sent to this receiver is ignored.
        if (!ACTION_PUSH_OPENED.equals(intent.getAction())) {
            return;
        }
        Intent alert = new Intent().setClassName(context, PUSH_ALERT_ACTIVITY);
        if (intent.getExtras() != null) {
            alert.putExtras(intent.getExtras());
        }
        // A receiver's context is not an activity, so the activity must be started in a new task.
        alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alert);
    }
}
