// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves:
// only the members the app calls. Holds the XML defaults and the values a run or a test sets.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp, private val context: Context) {
    private var defaults: Map<String, String> = emptyMap()
    private var active: Map<String, String> = emptyMap()
    private var fetched: Map<String, String>? = null
    private var lastFetchStatus = 0 // Firebase's LAST_FETCH_STATUS_NO_FETCH_YET

    val info: FirebaseRemoteConfigInfo get() = FirebaseRemoteConfigInfo(lastFetchStatus)

    /** The stand-in's own: the values that the next fetchAndActivate activates (they replace the active ones). */
    fun setFetchedValues(map: Map<String, String>) {
        fetched = map.toMap()
    }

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

    /** Succeeds; true when values set with setFetchedValues were activated. */
    fun fetchAndActivate(): Task<Boolean> {
        val values = fetched
        fetched = null
        if (values != null) active = values
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS
        return Tasks.forResult(values != null)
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
