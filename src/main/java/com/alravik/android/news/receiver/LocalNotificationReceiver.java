/*
 * Turns each alarm intent into at most one notification. onReceive reads the tag's extras and
 * checks isToday and, for subscriber-only tags, SubscriptionManager. It then calls
 * showNotification and passes the tag id back to AlertsHelper.scheduleLocalBehavior.
 * showNotification posts under an id derived from the tag id, and uses that same id as the request
 * code of the tap's pending intent.
 */
package com.alravik.android.news.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alravik.android.news.features.base.utils.AlertsHelper;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.StringTags;

import java.util.Calendar;
import java.util.Locale;

/**
 * Fires at the hour AlertsHelper.scheduleLocalBehavior set for an alert tag with a local behavior.
 * Shows the tag's notification (tapping it opens the tag's URL) when today is one of its weekdays
 * and, for subscriber-only tags, the reader has access. The alarm fires once, so every run
 * schedules the next day's.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    public static final String CHANNEL_ID = "local_alerts";
    private static final String CHANNEL_NAME = "Alerts";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday, so this array must start at Sunday.
     */
    private static final String[] WEEKDAYS =
            {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    @Override
    public void onReceive(Context context, Intent intent) {
        String prefKey = intent.getStringExtra(StringTags.ALERT_ID);
        boolean subscriberOnly = intent.getBooleanExtra(StringTags.ALERT_SUBSCRIBER_ONLY, false);

        // The && short-circuits, so hasAccess is asked only when today matched and the tag is
        // subscriber-only.
        if (isToday(intent.getStringExtra(StringTags.ALERT_WEEKDAYS))
                && (!subscriberOnly || SubscriptionManager.hasAccess(context))) {
            showNotification(context, prefKey,
                    intent.getStringExtra(StringTags.ALERT_TITLE),
                    intent.getStringExtra(StringTags.ALERT_BODY),
                    intent.getStringExtra(StringTags.ASSOCIATED_URL));
        }

        // Runs whether or not anything was shown, so a skipped day or a reader without access does
        // not end the chain of alarms; a null id is not rescheduled.
        if (prefKey != null) {
            AlertsHelper.scheduleLocalBehavior(context, prefKey);
        }
    }

    /**
     * weekdays is the List.toString() of the tag's weekday names, e.g. "[monday, friday]"; a
     * missing or empty list means every day.
     */
    static boolean isToday(String weekdays) {
        if (weekdays == null) {
            return true;
        }
        // After the brackets go, each entry is trimmed and lowercased with Locale.ROOT. So "
        // [Monday , FRIDAY] " splits into "Monday " and " FRIDAY", which compare as "monday" and
        // "friday".
        String list = weekdays.replace("[", "").replace("]", "").trim();
        if (list.isEmpty()) {
            return true;
        }
        // Uses the device's default time zone; on a Thursday DAY_OF_WEEK is 5, giving WEEKDAYS[4],
        // "thursday".
        String today = WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        for (String day : list.split(",")) {
            if (day.trim().toLowerCase(Locale.ROOT).equals(today)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One tag id gives the same id on every run, so a tag's new notification replaces its earlier
     * one; null maps to 0.
     */
    private static int notificationId(String prefKey) {
        return prefKey != null ? prefKey.hashCode() : 0;
    }

    private static void showNotification(Context context, String prefKey, String title, String body, String url) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Checked first, so not even the channel is created while the user has notifications
        // blocked.
        if (!manager.areNotificationsEnabled()) {
            return;
        }
        // Channels exist from API 26, and creating one that already exists is accepted, so running
        // this each time is how the first run gets its channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true);

        if (url != null && !url.isEmpty()) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // FLAG_IMMUTABLE exists from API 23, and Android 12 and later require a pending intent
            // to declare its mutability.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId(prefKey), view, flags));
        }

        try {
            manager.notify(notificationId(prefKey), builder.build());
        } catch (SecurityException e) {
            // POST_NOTIFICATIONS not granted (Android 13 and later): nothing is shown.
        }
    }
}
