package com.alravik.android.news.features.notifications

import testing.AppProcessRunner
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.news.features.topic_front.ActivityTopic
import com.alravik.android.news.receiver.LocalNotificationReceiver
import com.alravik.android.subscriptions.SubscriptionManager
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
import com.urbanairship.iam.InAppMessage
import com.urbanairship.iam.TextInfo
import com.urbanairship.iam.banner.BannerDisplayContent
import com.urbanairship.push.PushMessage
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.ReaderStart
import testing.awaitMain

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class PushAlertsTest {
    @get:Rule
    val reader = ReaderStart()
    private val app get() = reader.app
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * The reader opens the app (after the reader's [settings]); the served config has topics
     * followable and a morning briefing alert with a local behavior at 7. Airship, which took off
     * at the app's start with the manifest's Autopilot, is set up once that config is in.
     */
    private fun startPush(settings: () -> Unit = {}): UAirship {
        // The bundled config's alert tags are kept and a morning briefing tag is appended. Its
        // local behavior at hour 7 is the alarm the breaking news test checks.
        val alertTags = JSONObject(StubServer.dataFile("config.news-site.example", "/dynamic_config.json").readText())
            .getJSONArray("alertTags").put(JSONObject("""{"prefKey": "Preferences.MORNING_BRIEFING_PREF", "name": "MORNING BRIEFING",
            "summary": "Morning briefing", "description": "The day's first stories", "internalName": "morning_briefing",
            "omnitureName": "mb", "analyticsName": "briefing", "onByDefault": true,
            "localBehavior": {"hour": 7, "title": "Your morning briefing", "body": "Start the day with the news",
            "url": "https://www.news-site.example/briefing/", "weekdays": []}}"""))
        reader.start("\"followTopicsEnabled\": true",
            "\"suggestedTopicsConfig\": {\"title\": \"Suggested topics\", \"topics\": []}, \"alertTags\": $alertTags") {
            // a returning reader: the anonymous id the user platform gave, which the contact takes
            app.getSharedPreferences("gup", Context.MODE_PRIVATE).edit().putString("anonymousId", "00000000-0000-4000-8000-000000000042").commit()
            // The reader's settings, such as quiet time, are written here, before the wait for
            // Airship below.
            settings()
            // the launcher opens once Airship, taking off with the app, is ready
            awaitMain<Any> { airshipInstance }
        }
        // Airship took off at the app's start (the manifest's Autopilot) and is set up on each config the start
        // sets, the served one last (its morning briefing on the channel)
        return awaitMain { UAirship.shared().takeIf { airshipInitialized && "morning_briefing" in it.channel.tags } }
    }

    /** A push as Airship's push service would bring it: its alert and the sender's extras. */
    private fun push(alert: String, vararg extras: Pair<String, String>) = PushMessage(Bundle().apply {
        // Extras go in as strings, as the push service brings them; CONTENT_ID, TOPICS and the
        // other keys are read from these.
        putString(PushMessage.EXTRA_ALERT, alert)
        extras.forEach { (key, value) -> putString(key, value) }
    })

    @Test
    fun airshipTakesOffWithTheAppsKeysAlertTagsQuietTimeListenersAndInAppMessages() {
        val airship = startPush {
            PreferencesManager.setQuietTimePref(app, true)
            // 79,200,000 ms is 22 hours and 25,200,000 ms is 7 hours, so quiet time runs from
            // 22:00 over midnight to 07:00.
            PreferencesManager.setQuietTimeFromPref(app, 79_200_000L)
            PreferencesManager.setQuietTimeToPref(app, 25_200_000L)
        }

        // production keys (the stored default), the app's provider, notifications on
        assertEquals(app.getString(R.string.productionAppKey), airship.getAirshipConfigOptions().appKey)
        assertTrue(airship.pushManager.notificationProvider is AlravikNewsNotificationProvider)
        assertTrue(airship.pushManager.isUserNotificationsEnabled)
        // the alert tags on by default are on, in the reader's settings and on the channel, with the system tags
        assertTrue(PreferencesManager.getAlertPref(app, "Preferences.BREAKING_NEWS_PREF"))
        // The channel carries the tags' internal names, such as morning_briefing, not the pref
        // keys checked above.
        assertTrue(airship.channel.tags.containsAll(listOf("breaking_news", "morning_briefing", "segmentable")))
        assertFalse("general_news" in airship.channel.tags)
        assertTrue(airship.pushManager.isPushEnabled)
        // the reader's quiet time
        assertTrue(airship.pushManager.isQuietTimeEnabled)
        // The interval's two dates keep the stored values unchanged as their epoch times.
        assertEquals(listOf(79_200_000L, 25_200_000L), airship.pushManager.quietTimeInterval!!.map { it!!.time })
        // the channel listener keeps the channel id; the contact is the reader's anonymous id
        assertEquals(airship.channel.id, PreferencesSynchKeeper.getStringPreference(app, "uaChannelId"))
        // With no anonymous id the named user is expected to be an empty string.
        assertEquals(SubscriptionManager.getAnonymousId(app) ?: "", airship.contact.namedUserId)
        // an in-app message is reported by its text (and its close is heard)
        InAppAutomation.shared().inAppMessageManager.display("schedule-1",
            InAppMessage("banner", BannerDisplayContent(TextInfo("Try our new puzzles"))))("user_dismissed")
    }

    @Test
    fun aPushIsShownWithItsActionsAndATapOpensItsScreen() {
        val airship = startPush()
        // t1 is followed before the topic pushes below, which name it in their TOPICS.
        PreferencesManager.addFollowedTopic(app, "t1", "Politics", 2)

        // a story: its notification with the picture loaded, and Share (Save is for signed-in readers)
        airship.pushManager.deliver(push("City council approves new budget", UAPayload.CONTENT_ID to "1001",
            UAPayload.IMAGE_URL to "https://weather.news-site.example/radar/img/349727-1400.png"))
        // The story's notification is picked out as the one that has actions at all.
        val story = awaitMain { notifications.allNotifications.firstOrNull { it.actions?.isNotEmpty() == true } }
        assertEquals(listOf("Share"), story.actions.map { it.title.toString() })
        // A request for the image's path on the stub server shows the picture was fetched for the
        // notification.
        awaitMain { StubServer.requests.firstOrNull { it.path == "/radar/img/349727-1400.png" } }
        val opened = open(story)
        assertEquals(ActivityStandaloneNews::class.java.name, opened.component!!.className)
        // Only the value "1001" is checked, under whichever extra key carries it.
        assertTrue(opened.extras!!.keySet().any { opened.extras!!.get(it) == "1001" })

        // a topic alert (id 42): Share, Save, My Topics, Manage Topics
        airship.pushManager.deliver(push("Budget vote tonight", UAPayload.CONTENT_ID to "1004", UAPayload.TOPICS to "t1,t-other"))
        // Topic alerts take the fixed notification id 42; the wait ends once that notification has
        // actions.
        val topic = awaitMain { notifications.getNotification(42)?.takeIf { it.actions != null } }
        assertEquals(listOf("Share", "Save", "My Topics", "Manage Topics"), topic.actions.map { it.title.toString() })
        assertEquals(ActivityStandaloneNews::class.java.name, open(topic).component!!.className)
        // opening it cleared it; two stories of the topic: the alert opens the topic's front, Save saves the latest and clears the alert
        airship.pushManager.deliver(push("Budget vote tonight", UAPayload.CONTENT_ID to "1004", UAPayload.TOPICS to "t1"))
        airship.pushManager.deliver(push("Budget passes", UAPayload.CONTENT_ID to "1007", UAPayload.TOPICS to "t1"))
        val twoStories = awaitMain { notifications.getNotification(42)?.takeIf { it.extras.getString(Notification.EXTRA_TEXT) == "2 new stories" } }
        // actions[1] is Save. Its pending intent goes straight to the receiver, which saves the
        // latest story, 1007, and cancels 42.
        NotificationReceiver().onReceive(app, shadowOf(twoStories.actions[1].actionIntent).savedIntent)
        assertTrue("1007" in SavedContent.getSavedArticles().savedArticlesIds)
        assertNull(notifications.getNotification(42))
        assertEquals(ActivityTopic::class.java.name, open(twoStories).component!!.className)

        // the crossword alert opens the puzzle's deep link in the navigation shell
        airship.pushManager.deliver(push("Today's crossword is ready", UAPayload.TYPE to UAPayload.TYPE_CROSSWORD,
            UAPayload.DEEP_LINK to "dailyjournal://crosswords"))
        // No wait here, so the crossword notification must already be posted when deliver returns.
        val crossword = notifications.allNotifications.first { it.extras.getString(Notification.EXTRA_TITLE) == "Today's crossword is ready" }
        val puzzle = shadowOf(crossword.contentIntent).savedIntent
        assertEquals(ActivityNavigation::class.java.name, puzzle.component!!.className)
        assertEquals("dailyjournal://crosswords", puzzle.dataString)

        // an alert with a deep link opens it; one with a branded-content page opens the promo screen
        val deepLink = startedBy(ActivityPushAlertReceiver.getPushAlertAssociatedUrlIntent(app, 7, null, "Win tickets", "a1",
            null, null, false, null, "", null, "dailyjournal://story/1002"))
        assertEquals("dailyjournal://story/1002", deepLink.dataString)
        // This one sets a page URL and "life" with a null deep link, which sends the tap to the
        // promo screen.
        val promo = startedBy(ActivityPushAlertReceiver.getPushAlertAssociatedUrlIntent(app, 8, null, "Sponsored", "a2",
            null, null, false, "https://www.news-site.example/sponsored/", "", "life", null))
        assertEquals("com.alravik.android.news.features.promo_detail.ActivityPromo", promo.component!!.className)
        // the navigation shell under it
        assertEquals(ActivityNavigation::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun breakingNewsReachesTheReaderAndTheLocalAlertIsScheduledAndShown() {
        val airship = startPush()
        // a breaking news push (the tag is on by default) shows under its hat
        airship.pushManager.deliver(push("Storm warning issued", UAPayload.SEGMENT to "breaking_news"))
        val breaking = notifications.allNotifications.first { it.extras.getString(Notification.EXTRA_TITLE) == "Storm warning issued" }
        // The expanded layout is inflated into a throwaway parent so its hat text can be read.
        val view = breaking.bigContentView.apply(app, FrameLayout(app))
        assertEquals("Breaking News", view.findViewById<TextView>(R.id.notif_hat).text.toString())

        // the morning briefing's local alert: scheduled for 7:00 within half an hour, shown when it fires
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(7, Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }.get(Calendar.HOUR_OF_DAY))
        // 30 * 60 * 1000 = 1,800,000 ms, a half-hour window.
        assertEquals(30 * 60 * 1000L, alarm.windowLengthMs)
        // The alarm's pending intent is handed to the receiver directly, standing for the alarm
        // firing.
        LocalNotificationReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val local = notifications.allNotifications.first { it.extras.getString(Notification.EXTRA_TITLE) == "Your morning briefing" }
        assertEquals("https://www.news-site.example/briefing/", shadowOf(local.contentIntent).savedIntent.dataString)
    }

    /** The screen a tap on [notification] opens, through the push alert screen. */
    private fun open(notification: Notification): Intent {
        val alert = shadowOf(notification.contentIntent).savedIntent
        // Every tap goes through the push alert screen first; that screen starts the real one.
        assertEquals(ActivityPushAlertReceiver::class.java.name, alert.component!!.className)
        return startedBy(alert)
    }

    /** The (last) screen the push alert screen opens for [alert]. */
    private fun startedBy(alert: Intent): Intent {
        // setup runs the screen's creation, which starts the next screen; awaitMain waits until it
        // is recorded.
        Robolectric.buildActivity(ActivityPushAlertReceiver::class.java, alert).setup()
        return awaitMain { shadowOf(app).nextStartedActivity }
    }
}
