/*
 * A bottom bar that shows one channel suggestion built from a SingleChannelConfig, with a
 * SuggestionSnackbarView as its content. make inflates the layout and constructs the bar, and init
 * fills the texts and color and wires the close button and the switch. Flipping the switch turns
 * the matching alert tag on or off, stores the pref, relabels the switch and logs an opt-in when
 * on. Both toggling and closing record the section as suggested, which showPrompt checks to skip
 * it later.
 */
package com.alravik.android.news.features.front.feature_promotion.channel_suggest.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alravik.android.configuration.entities.SingleChannelConfig
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld
import com.google.android.material.snackbar.BaseTransientBottomBar
import kotlin.jvm.JvmStatic

/**
 * The same content view is passed both as the bar's content and as its ContentViewCallback.
 */
class SuggestSnackbar(parent: ViewGroup, content: SuggestionSnackbarView, val config: SingleChannelConfig) :
    BaseTransientBottomBar<SuggestSnackbar>(
        parent,
        content,
        content
    ) {

    init {
        // parseColor throws IllegalArgumentException if backgroundColor is not a valid color
        // string.
        view.setBackgroundColor(Color.parseColor(config.backgroundColor))
        view.setPadding(0, 0, 0, 0)
        content.title.text = config.title
        content.body.text = config.body
        content.alertLabel.text = config.channelLabel

        content.close.setOnClickListener { close() }

        // If no alert tag matches prefKey, neither the tag nor the stored pref changes, but the
        // label, analytics and suggested record still update.
        content.toggle.setOnCheckedChangeListener { _, on ->
            AlertTagsManager.getAlertTagByPrefKey(config.prefKey, view.context)
                ?.let { alertTag ->
                    AlertsHelper.toggleTag(alertTag, on, view.context)
                    PreferencesSynchKeeper.setBooleanPreference(context, config.prefKey, on)
                }
            // The opt-in event is logged only when switching on, and switching off logs nothing.
            if (on) {
                content.toggle.text = view.context.getString(R.string.notifications_channel_on)
                AnalyticsUtility.gaNotificationRecomendationOptIn(applicationContext = view.context, alert_label = config.channelLabel, prompt_text = config.body)
            } else {
                content.toggle.text = view.context.getString(R.string.notifications_channel_off)
            }
            // Turning on or off the switch is equivalent to prompt header is checked
            ReaderProfileRepositoryOld.updateSuggestedSections(context, config.section)
        }
    }

    /**
     * Closing without toggling also counts as the suggestion having been handled.
     */
    fun close() {
        ReaderProfileRepositoryOld.updateSuggestedSections(context, config.section)
        dismiss()
    }

    companion object {
        @JvmStatic
        fun make(parent: ViewGroup, config: SingleChannelConfig): SuggestSnackbar {
            // The cast requires the root of snackbar_suggest to be a SuggestionSnackbarView, or a
            // ClassCastException is thrown.
            val content = LayoutInflater.from(parent.context)
                .inflate(R.layout.snackbar_suggest, parent, false) as SuggestionSnackbarView
            return SuggestSnackbar(parent, content, config)
        }
    }
}
