// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves:
// only the members the app calls. Holds the XML defaults and the values fetched from the Remote Config service
// (the project's firebase:fetch, which the stand-in server serves), or those a test sets.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.net.URL
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp, private val context: Context) {
    private var defaults: Map<String, String> = emptyMap()
    private var active: Map<String, String> = emptyMap()
    @Volatile
    private var fetched: Map<String, String>? = null
    private var lastFetchStatus = 0 // Firebase's LAST_FETCH_STATUS_NO_FETCH_YET

    val info: FirebaseRemoteConfigInfo get() = FirebaseRemoteConfigInfo(lastFetchStatus)

    /** The stand-in's own: the values that the next fetchAndActivate activates (they replace the active ones). */
    fun setFetchedValues(map: Map<String, String>) {
        fetched = map.toMap()
    }

    /**
     * The settings are ignored: no fetch timeout or minimum fetch interval applies, unlike
     * Firebase.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /** Reads the defaults from a res/xml file: <defaultsMap><entry><key>..</key><value>..</value></entry>... */
    fun setDefaultsAsync(xmlResId: Int): Task<Void> {
        val map = HashMap<String, String>()
        val xml = context.resources.getXml(xmlResId)
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            when (xml.eventType) {
                XmlPullParser.START_TAG -> tag = xml.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = xml.text
                    "value" -> value = xml.text
                }
                XmlPullParser.END_TAG -> {
                    if (xml.name == "entry") {
                        if (key != null && value != null) map[key] = value
                        key = null
                        value = null
                    }
                    tag = null
                }
            }
        }
        xml.close()
        defaults = map
        return Tasks.forResult(null)
    }

    /**
     * Fetches the project's values (the service's entries; those of setFetchedValues instead, if a test set
     * them) on a background thread and activates them: they replace the active ones. Fails as Firebase does
     * when the service can't be reached.
     */
    fun fetchAndActivate(): Task<Boolean> = Tasks.call(FETCH) {
        // Fetches on every call; Firebase serves a fetch within the minimum fetch interval (12
        // hours by default) from its cache.
        val values = fetched ?: fetch()
        fetched = null
        active = values
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS
        // Always true here; Firebase gives false when the fetched values were already activated.
        true
    }.addOnFailureListener { lastFetchStatus = LAST_FETCH_STATUS_FAILURE }

    /** The service's answer to this app's fetch: POST .../projects/<sender id>/namespaces/firebase:fetch. */
    private fun fetch(): Map<String, String> {
        val options = app.options
        val url = URL("https://firebaseremoteconfig.googleapis.com/v1/projects/${options.gcmSenderId}/namespaces/firebase:fetch")
        val connection = url.openConnection() as HttpsURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("X-Goog-Api-Key", options.apiKey)
            connection.outputStream.use {
                it.write(JSONObject().put("appId", options.applicationId).put("packageName", context.packageName).toString().toByteArray())
            }
            val entries = JSONObject(connection.inputStream.bufferedReader().use { it.readText() }).optJSONObject("entries") ?: JSONObject()
            return entries.keys().asSequence().associateWith { entries.getString(it) }
        } finally {
            connection.disconnect()
        }
    }

    fun getKeysByPrefix(prefix: String): Set<String> =
        (active.keys + defaults.keys).filterTo(sortedSetOf()) { it.startsWith(prefix) }

    fun getValue(key: String): FirebaseRemoteConfigValue = FirebaseRemoteConfigValue(active[key] ?: defaults[key] ?: "")

    fun getString(key: String): String = getValue(key).asString()

    /** As Firebase: an active value that is no boolean falls back to the default's; else false. */
    fun getBoolean(key: String): Boolean {
        for (v in listOfNotNull(active[key], defaults[key])) {
            if (TRUE.matches(v)) return true
            if (FALSE.matches(v)) return false
        }
        return false
    }

    companion object {
        const val LAST_FETCH_STATUS_SUCCESS = -1
        const val LAST_FETCH_STATUS_FAILURE = 1
        private val FETCH = Executors.newSingleThreadExecutor()
        private val TRUE = Regex("1|true|t|yes|y|on", RegexOption.IGNORE_CASE)
        private val FALSE = Regex("0|false|f|no|n|off|", RegexOption.IGNORE_CASE)
        private var instance: FirebaseRemoteConfig? = null

        /** One per default FirebaseApp, as Firebase's. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val app = FirebaseApp.getInstance()
            return instance?.takeIf { it.app === app }
                ?: FirebaseRemoteConfig(app, app.applicationContext).also { instance = it }
        }
    }
}
