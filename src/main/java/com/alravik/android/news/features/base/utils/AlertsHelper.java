/*
 * Keeps Urban Airship channel tags, the push-enabled flag, local alarms and stored alert
 * preferences in step with the user's alert choices. The toggle methods first read the stored
 * preferences to decide whether any alert is still on. They then update an optional observable and
 * apply the tag change in an Airship ready callback. Local alerts become AlarmManager broadcasts
 * to LocalNotificationReceiver. synchronizeAlertPrefs runs the other way, rebuilding preferences
 * from the channel's tags. A single static observable, replaced by each add call, reports when the
 * combined enabled state changes.
 */
package com.alravik.android.news.features.base.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.receiver.LocalNotificationReceiver;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.StringTags;
import com.urbanairship.UAirship;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class AlertsHelper {

    public static final String SEGMENTABLE_TAG = "segmentable";
    /**
     * Length of the delivery window passed to AlarmManager.setWindow, so an alarm may fire up to
     * half an hour after its target time.
     */
    public static final long THIRTY_MINUTES_MILLIS = 30 * 60 * 1000;

    /**
     * Only one observable exists at a time; addAlertsEnabledObserver replaces it and
     * removeAlertsEnabledObserver clears it.
     */
    private static AlertsEnabledObservable pushEnabledObserable;

    public AlertsHelper() {
        throw new AssertionError();
    }

    /**
     * The enabled checks read stored preferences when called, so the new selection counts only if
     * the caller saved it beforehand, as updateAlertTagsForSubscribers does. The tag edit and push
     * flag are applied later, once Airship is ready. Push stays on while any system or topic alert
     * is enabled.
     */
    public static void toggleTag(AlertTag alertTag, boolean isSelected, Context context) {

        String isOn = (isSelected) ? "on" : "off";
        AnalyticsUtility.trackAction("alerts|" + alertTag.getOmnitureName() + "|" + isOn, context);

        boolean isSystemAlertEnabled = isAtLeastOneSystemAlertEnabled(context);
        boolean isTopicAlertEnabled = isAtLeastOneTopicAlertEnabled(context);

        if(pushEnabledObserable!=null){
            pushEnabledObserable.setCurrentState(isSystemAlertEnabled,isTopicAlertEnabled);
        }

        UAirship.shared(
                airship -> toggleTagDirect(context, airship.getPushManager(), airship.getChannel(), alertTag,
                        isSelected, isSystemAlertEnabled || isTopicAlertEnabled));
    }

    /**
     * Adds the tag only if isTagNameValid accepts it, after Airship is ready.
     */
    public static void addUniqueTag(String tagName) {
        UAirship.shared(airship -> {

            if (isTagNameValid(tagName, airship)) {
                airship
                        .getChannel()
                        .editTags()
                        .addTag(tagName)
                        .apply();
            }
        });
    }

    /**
     * Checks and applies each name separately, each with its own tag editor.
     */
    public static void addUniqueTags(List<String> tagNames) {
        UAirship.shared(airship -> {
            for (String tagName : tagNames) {
                if (isTagNameValid(tagName, airship)) {
                    airship
                            .getChannel()
                            .editTags()
                            .addTag(tagName)
                            .apply();
                }
            }
        });

    }

    /**
     * Rejects null, empty, the literal text "null", and any name already on the channel, so
     * repeated calls add nothing twice.
     */
    private static boolean isTagNameValid(String tagName,
                                          UAirship airship) {
        return tagName != null &&
                !tagName.isEmpty() &&
                !airship
                        .getChannel()
                        .getTags()
                        .contains(tagName) &&
                !tagName.equals("null");
    }

    /**
     * Adds or removes the tag's internal name, reschedules or cancels the local alarm when the tag
     * has local behavior, and then sets the push flag that the caller computed.
     */
    public static void toggleTagDirect(Context context, PushManager pushManager, AirshipChannel channel,
                                       AlertTag alertTag, boolean isSelected, boolean alertsEnabled) {
        if (isSelected) {
            channel.editTags().addTag(alertTag.getInternalName()).apply();
        } else {
            channel.editTags().removeTag(alertTag.getInternalName()).apply();
        }
        if (alertTag.getLocalBehavior() != null) {
            scheduleLocalBehavior(context, alertTag, isSelected);
        }

        pushManager.setPushEnabled(alertsEnabled);
    }

    /**
     * Schedules only: it returns early when the configuration is not loaded and does nothing when
     * the preference is off, so it never cancels an alarm.
     */
    public static void scheduleLocalBehavior(Context context, String prefKey) {
        if(!ApplicationConfiguration.isConfigLoaded()){
            return;
        }

        boolean isOn = PreferencesManager.getAlertPref(context, prefKey);
        if(isOn) {
            Map<String, ? extends AlertTag> alertTags = ApplicationConfiguration.getAppConfig().getAlertTags();
            AlertTag alertTag = alertTags.get(prefKey);
            if(alertTag != null) {
                scheduleLocalBehavior(context, alertTag, true);
            }
        }
    }

    /**
     * When there is no local behavior, nothing is scheduled or cancelled. Otherwise the alarm is
     * always cancelled first, so an unselected tag ends with no alarm and a selected one with
     * exactly one.
     */
    public static void scheduleLocalBehavior(Context context, AlertTag alertTag, boolean isSelected) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        intent.putExtra(StringTags.ALERT_ID, alertTag.getPrefKey());
        if(alertTag.getLocalBehavior() != null) {
            intent.putExtra(StringTags.ALERT_WEEKDAYS, alertTag.getLocalBehavior().getWeekdays().toString());
            intent.putExtra(StringTags.ASSOCIATED_URL, alertTag.getLocalBehavior().getUrl());
            intent.putExtra(StringTags.ALERT_TITLE, alertTag.getLocalBehavior().getTitle());
            intent.putExtra(StringTags.ALERT_BODY, alertTag.getLocalBehavior().getBody());
            intent.putExtra(StringTags.ALERT_SUBSCRIBER_ONLY, alertTag.requiresSubscription());

            PendingIntent sender;
            // On M and later the PendingIntent is made immutable. The request code comes from the
            // pref key, so each tag's alarm has its own PendingIntent identity.
            int requestCode = String.valueOf(alertTag.getPrefKey()).hashCode();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                sender = PendingIntent.getBroadcast(context, requestCode, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The target keeps today's date and the current seconds, with the hour from the
            // configuration and the minute at 0. Example: hour 6 when it is 09:15 gives a negative
            // diff, so the alarm moves to 06:00 the next day. Hour 20 stays at 20:00 today.
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour24 = alertTag.getLocalBehavior().getHour();
            int minutes = 0;
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour24);
            calendar.set(Calendar.MINUTE, minutes);
            long diff = calendar.getTimeInMillis() - now.getTimeInMillis();

            // A target less than one minute ahead is also moved by a day.
            if (diff <= 60000) { //alarm is in the past
                long delayMillis = 24 * 60 * 60 * 1000; //24 hours
                calendar.setTimeInMillis(calendar.getTimeInMillis() + delayMillis);
            }

            alarmManager.cancel(sender);
            if(isSelected) {
                SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
                alarmManager.setWindow(AlarmManager.RTC, calendar.getTimeInMillis(), AlertsHelper.THIRTY_MINUTES_MILLIS, sender);
            }
        }
    }

    /**
     * Does nothing for a null topic or one without a push alert tag. Otherwise it follows the same
     * order as toggleTag: compute the state, notify, then apply the change in the ready callback.
     */
    public static void toggleFollowTopic(FollowedTopic followedTopic, boolean isSelected, Context context) {
        if (followedTopic !=null && followedTopic.getPushAlertTag()  != null) {

            boolean isSystemAlertEnabled = isAtLeastOneSystemAlertEnabled(context);
            boolean isTopicAlertEnabled = isAtLeastOneTopicAlertEnabled(context);

            if(pushEnabledObserable!=null){
                pushEnabledObserable.setCurrentState(isSystemAlertEnabled,isTopicAlertEnabled);
            }

            UAirship.shared(new UAirship.OnReadyCallback() {
                @Override
                public void onAirshipReady(UAirship airship) {
                    toggleFollowedTopicDirect(airship.getPushManager(), airship.getChannel(), followedTopic, isSelected,
                            isSystemAlertEnabled || isTopicAlertEnabled);
                }
            });
        }
    }

    /**
     * Logs a launch event with the alert's title only when the key maps to a configured tag that
     * has local behavior.
     */
    public static void logLocalNotificationLaunch(Context context, String prefKey) {
        if (prefKey != null) {
            Map<String, ? extends AlertTag> alertTags = ApplicationConfiguration.getAppConfig().getAlertTags();
            AlertTag alertTag = alertTags.get(prefKey);
            if (alertTag != null && alertTag.getLocalBehavior() != null) {
                AnalyticsUtility.uaCustomEvent(context, null, null, "notifications_push_launch",
                        alertTag.getLocalBehavior().getTitle(), null);
            }
        }
    }

    public static void toggleFollowedTopicDirect(PushManager pushManager, AirshipChannel channel,  FollowedTopic followedTopic, boolean isSelected, boolean alertsEnabled) {
        if (isSelected) {
            channel.editTags().addTag(followedTopic.getPushAlertTag()).apply();
        } else {
            channel.editTags().removeTag(followedTopic.getPushAlertTag()).apply();
        }

        pushManager.setPushEnabled(alertsEnabled);
    }

    /**
     * True when any configured alert preference is on or any followed topic has status 2.
     */
    public static boolean determineAlertsEnabled(Context context) {
       return  isAtLeastOneSystemAlertEnabled(context) || isAtLeastOneTopicAlertEnabled(context);
    }

    private static boolean isAtLeastOneSystemAlertEnabled(Context context) {
        Map<String, ? extends AlertTag> alertTags = AlertTagsManager.getAllAlertTags(context);
        for(AlertTag alertTag : alertTags.values()) {
            if(PreferencesSynchKeeper.getBooleanPreference(context, alertTag.getPrefKey(), false)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAtLeastOneTopicAlertEnabled(Context context) {
        for (FollowedTopic topic : PreferencesManager.getFollowedTopicsList(context)) {
            // Only status 2 counts as an enabled topic alert; every other status is ignored.
            if (topic.getFollowedStatus() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds local preferences from the channel tags. Subscriber-only tags are synced only when
     * the user has access. The statuses of topics with an alert tag flip between 2 and 0 to match the tags.
     */
    public static void synchronizeAlertPrefs(AirshipChannel channel, Context context) {
        Set<String> tags = channel.getTags();
        Map<String, ? extends AlertTag> alertTags = AlertTagsManager.getAllAlertTags(context);
        for(AlertTag alertTag : alertTags.values()) {
            // Subscriber-only tags are written only when SubscriptionManager grants access.
            // Otherwise their stored preference keeps its previous value instead of being cleared.
            if(!alertTag.requiresSubscription() || (alertTag.requiresSubscription() && SubscriptionManager.hasAccess(context))) {
                PreferencesSynchKeeper.setBooleanPreference(context, alertTag.getPrefKey(), tags.contains(alertTag.getInternalName()));
            }
        }
        // Topics with any status other than 2 or 0 are never changed here.
        for (FollowedTopic topic : PreferencesManager.getFollowedTopicsList(context)) {
            if (topic.getPushAlertTag() == null) {
                continue;
            }
            if (topic.getFollowedStatus() == 2 && !tags.contains(topic.getPushAlertTag())) {
                PreferencesManager.editFollowedTopicStatus(context, topic.getId(), 0);
            }
            if (topic.getFollowedStatus() == 0 && tags.contains(topic.getPushAlertTag())) {
                PreferencesManager.editFollowedTopicStatus(context, topic.getId(), 2);
            }
        }
    }

    /**
     * Adds the tag "segmentable" and the device model to the channel's current tags, then writes
     * the whole set back.
     */
    public static void setSystemTags(UAirship airship) {
        Set<String> tags = airship.getChannel().getTags();
        tags.add(SEGMENTABLE_TAG);
        tags.add(android.os.Build.MODEL);
        airship.getChannel().setTags(tags);
    }

    /**
     * Joins one entry per configured tag, in map order, with "|" between entries: the analytics
     * name when the preference is on, else "null". Example: breaking news on and a second tag off
     * gives "bknews|null". The counter only makes the first entry skip the separator.
     */
    public static String getAlertsString(Context context) {
        StringBuilder alerts = new StringBuilder();
        int i = 1;
        Map<String, ? extends AlertTag> tags = AlertTagsManager.getAllAlertTags(context);
        for (AlertTag alertTag : tags.values()) {
            alerts.append(i > 0 ? "" : "|");
            i--;
            alerts.append(PreferencesSynchKeeper.getBooleanPreference(context, alertTag.getPrefKey(), false) ?
                    alertTag.getAnalyticsName() :
                    "null");
        }
        return alerts.toString();
    }

    /**
     * Replaces any earlier observable, and its observers, with a new one. The new observer is
     * notified straight away with the current state.
     */
    public static void addAlertsEnabledObserver(Context context, Observer observer, String groupMask) {
        pushEnabledObserable = new AlertsEnabledObservable(context, observer, groupMask);
    }

    /**
     * Clears the observable even when a different observer is passed in.
     */
    public static void removeAlertsEnabledObserver(Observer observer) {
        if (pushEnabledObserable != null) {
            pushEnabledObserable.deleteObserver(observer);
        }
        pushEnabledObserable = null;
    }

    /**
     * Masks the combined state with the group: a mask containing "system" ignores topic alerts,
     * and one containing "followTopics" ignores system alerts. Example: mask "system", with a
     * topic alert on and no system alert, gives false.
     */
    static class AlertsEnabledObservable extends Observable {
        boolean systemOnly;
        boolean topicOnly;
        boolean currentState;

        AlertsEnabledObservable(Context context, Observer observer, String groupMask) {
            // A null mask leaves both flags false, so both kinds of alert count. When both flags
            // are set, the state is always false.
            if (groupMask != null) {
                systemOnly = groupMask.contains("system");
                topicOnly = groupMask.contains("followTopics");
            }
            this.addObserver(observer);
            currentState = false;
            if (!systemOnly) {
                currentState = isAtLeastOneTopicAlertEnabled(context);
            }
            if (!topicOnly) {
                currentState |= isAtLeastOneSystemAlertEnabled(context);
            }
            setChanged();
            notifyObservers(currentState);
        }

        /**
         * Notifies observers only when the masked state differs from the last one reported.
         */
        void setCurrentState(boolean isSystemAlertEnabled, boolean isTopicAlertEnabled){
            boolean newState = ((systemOnly)?false:isTopicAlertEnabled) | ((topicOnly)?false:isSystemAlertEnabled);
            if (newState != currentState) {
                currentState = newState;
                setChanged();
                notifyObservers(currentState);
            }
        }
    }
}
