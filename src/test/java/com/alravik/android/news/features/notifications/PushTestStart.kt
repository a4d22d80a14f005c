package com.alravik.android.news.features.notifications

import android.os.Bundle
import android.os.Looper
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import testing.PushTestApp
import testing.awaitMain
import testing.freshStart

/**
 * The app's start as far as push goes: the app config saved by an earlier start (topics followable,
 * and a morning briefing alert with a local behavior at 7), the atoms config, the subscriptions,
 * then (after the reader's [settings]) Airship's automatic takeoff with the app's Autopilot (the manifest names it).
 */
fun startPush(app: PushTestApp, settings: () -> Unit = {}): UAirship {
    freshStart(app)
    settings()
    // a returning reader: the user platform's answers keep the anonymous id the app sends
    app.getSharedPreferences("gup", android.content.Context.MODE_PRIVATE).edit().putString("anonymousId", "00000000-0000-4000-8000-000000000042").commit()
    val config = JSONObject(app.resources.openRawResource(R.raw.dynamic_config).bufferedReader().readText())
    config.getJSONObject("generalConfig").put("followTopicsEnabled", true)
    config.put("suggestedTopicsConfig", JSONObject("""{"title": "Suggested topics", "topics": []}"""))
    config.getJSONArray("alertTags").put(JSONObject("""{"prefKey": "Preferences.MORNING_BRIEFING_PREF", "name": "MORNING BRIEFING",
        "summary": "Morning briefing", "description": "The day's first stories", "internalName": "morning_briefing",
        "omnitureName": "mb", "analyticsName": "briefing", "onByDefault": true,
        "localBehavior": {"hour": 7, "title": "Your morning briefing", "body": "Start the day with the news",
        "url": "https://www.news-site.example/briefing/", "weekdays": []}}"""))
    File(app.filesDir, ApplicationConfiguration.getFileName(app)).writeText(config.toString())
    val atoms = AtomicBoolean()
    AtomsConfiguration.loadAtomsConfig(app, object : ContentRetrievalListener<Map<String, AtomsModule>> {
        override fun onResponse(data: Map<String, AtomsModule>) = atoms.set(true)
        override fun onError(e: Exception) = throw e
    })
    awaitMain { atoms.get().takeIf { it } }
    ApplicationConfiguration.getAppConfig(app)
    awaitMain { SubscriptionManager.isInitialized().takeIf { it } }
    // the user platform's answer gives the reader's anonymous id, which the contact takes at takeoff
    awaitMain { SubscriptionManager.getAnonymousId(app) }
    Autopilot.automaticTakeOff(app)
    shadowOf(Looper.getMainLooper()).idle()
    return UAirship.shared()
}

/** A push as Airship's push service would bring it: its alert and the sender's extras. */
fun push(alert: String, vararg extras: Pair<String, String>) = PushMessage(Bundle().apply {
    putString(PushMessage.EXTRA_ALERT, alert)
    extras.forEach { (key, value) -> putString(key, value) }
})
