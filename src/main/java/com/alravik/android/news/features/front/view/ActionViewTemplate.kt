package com.alravik.android.news.features.front.view

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import kotlin.reflect.KClass

/**
 * A front card that asks the reader to act, drawn from its view model: for the feedback card,
 * the config's question and one button per answer; an answer is reported and thanked for.
 */
class ActionViewTemplate<T : Any>(context: Context) : LinearLayout(context) {
    private var model: T? = null

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = resources.getDimensionPixelSize(R.dimen.front_card_padding)
        setPadding(padding, padding, padding, padding)
    }

    fun setViewModel(viewModel: T) {
        model = viewModel
        // Cleared first so setting a model again redraws the card rather than stacking a second
        // question under the first.
        removeAllViews()
        if (viewModel is EnhancedFeedbackViewModel) {
            val config = ApplicationConfiguration.getAppConfig(context).enhancedFeedbackConfig
            val question = TextView(context).apply { text = config.title }
            addView(question)
            for (option in config.options) {
                addView(Button(context).apply {
                    text = option
                    setOnClickListener {
                        // The answer text goes into the event name: an answer "Yes" is reported as
                        // module|enhancedfeedback|Yes.
                        AnalyticsUtility.trackGenericEvent("module|enhancedfeedback|$option", it.context)
                        // After one answer the question and every button give way to the thanks
                        // line, so a card takes a single answer until its model is set again.
                        this@ActionViewTemplate.removeAllViews()
                        this@ActionViewTemplate.addView(TextView(context).apply { setText(R.string.front_feedback_thanks) })
                    }
                })
            }
        }
    }

    companion object {
        @JvmStatic
        fun getEnhancedViewModel(): EnhancedFeedbackViewModel = EnhancedFeedbackViewModel()

        /** A card for [parent]'s list drawn from a new view model of the [type] given. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> from(parent: ViewGroup, type: KClass<T>): ActionViewTemplate<T> {
            val view = ActionViewTemplate<T>(parent.context)
            // Only the feedback type gets a model; for any other type the card comes back with no
            // views at all.
            if (type == EnhancedFeedbackViewModel::class) view.setViewModel(getEnhancedViewModel() as T)
            return view
        }
    }
}
