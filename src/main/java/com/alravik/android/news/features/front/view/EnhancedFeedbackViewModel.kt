package com.alravik.android.news.features.front.view

import android.content.Context
import com.alravik.android.configuration.entities.EnhancedFeedbackConfig
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.features.front.modules.personalization.getCurrentSessionId
import io.realm.Realm

/** The feedback card of a front: its question and answers from the config, and when it shows. */
class EnhancedFeedbackViewModel {

    companion object {
        private const val LAST_FEEDBACK_SESSION = "enhancedFeedbackLastSession"

        /** Shown when the config turns it on, once every sessionInterval sessions. */
        @JvmStatic
        fun show(context: Context, config: EnhancedFeedbackConfig): Boolean {
            if (!config.enabled) return false
            val session = try {
                Realm.getDefaultInstance().use { getCurrentSessionId(it) }
            } catch (e: IllegalStateException) {
                // Without a session id the card is not shown.
                return false
            }
            val last = PreferencesSynchKeeper.getIntPreference(context, LAST_FEEDBACK_SESSION, 0)
            // 0 means no session is stored yet, so the card shows. Otherwise, with last 4 and an
            // interval of 3, it shows from session 7 on.
            return last == 0 || session - last >= config.sessionInterval
        }

    }
}
