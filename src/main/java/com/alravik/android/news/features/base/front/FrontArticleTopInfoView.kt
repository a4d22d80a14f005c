/*
 * Shows one line above a front-page article that combines an optional topic hat, the top info
 * label and an appended label, styled with colors, an opinion background and bold. setData decides
 * visibility and assigns plain text built by getTopInfo, and that assignment marks the view stale
 * through onTextChanged. On the next draw, resetText measures the text with a StaticLayout at the
 * view's content width, shortens the topic until the line fits one row, then swaps in a spannable.
 * The programmaticChange flag keeps that second assignment from marking the view stale again.
 */
package com.alravik.android.news.features.base.front

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.OpinionLabeling
import com.alravik.android.news.features.configuration.ApplicationConfiguration

import java.util.Locale

class FrontArticleTopInfoView : AppCompatTextView {

    /**
     * Assigned in setData; resetText and getTopInfo read it, so setData must run before a text
     * change reaches onDraw.
     */
    private lateinit var model: FrontContentViewModel
    /**
     * Set when the text changes from outside resetText; onDraw restyles once and resetText clears
     * it.
     */
    private var isStale = false
    /**
     * True only while resetText assigns its spannable, so that assignment does not set isStale
     * again.
     */
    private var programmaticChange = false
    /**
     * True when the topic hat would repeat the top info; getTopInfo then drops the top info and
     * separator, and resetText adds no spans.
     */
    private var deduplicateHat = false
    private var useTopicHat = false
    private var useColor = true

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle) {
        init()
    }

    private fun init() {}

    fun setData(
        model: FrontContentViewModel,
        useTopicHat: Boolean = false,
        useColor: Boolean = true
    ) {
        this.model = model
        this.useColor = useColor
        this.useTopicHat = useTopicHat
        deduplicateHat = false
        if (useTopicHat) {
            // The topic is uppercased before comparing, so topic "Opinion" matches top info
            // "OPINION " after trimming; when both are null they also count as equal.
            val normalizedTopic: String? = model.topic?.uppercase(Locale.ROOT)
                ?.trim()
            val normalizedTopInfo: CharSequence? = model.topInfo?.trim()
            if (normalizedTopic == normalizedTopInfo) {
                deduplicateHat = true
            }
        }
        val t = if (model.topic == null && model.topInfo == null) {
            ""
        } else {
            // Built with the full topic; shortening waits for onDraw, when the view's width is
            // known.
            getTopInfo(getTopicLength())
        }
        if (t.isEmpty()) {
            visibility = View.GONE
        } else if (t.isNotEmpty()) {
            // This assignment passes through onTextChanged with programmaticChange false, so the
            // view is marked stale and restyled on its next draw.
            text = t
            visibility = View.VISIBLE
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (!programmaticChange) {
            isStale = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Restyling before super.onDraw means this frame draws the shortened, spanned text.
        if (isStale) {
            resetText()
        }
        super.onDraw(canvas)
    }

    private fun resetText() {
        var workingText = text.toString()

        if ("" == workingText)
            return


        var workingLayout = createWorkingLayout(workingText)

        if (useTopicHat) {
            // Shorten the topic until the whole line fits on a single row
            var topicLength = getTopicLength()
            // With topic "POLITICS", the first pass rebuilds the full text, then lengths 7, 6 and
            // so on down to 1 are tried, giving "POLITIC…  |  …" first; the shortest topic kept is
            // one letter plus the ellipsis.
            while (workingLayout.lineCount > 1 && topicLength > 0) {
                workingText = getTopInfo(topicLength)
                workingLayout = createWorkingLayout(workingText)
                topicLength--
            }
        }

        programmaticChange = true
        try {
            val spannable = SpannableStringBuilder(workingText)
            if (useColor && !deduplicateHat) {
                if (model.topInfo != null) {
                    val config = ApplicationConfiguration.getAppConfig(context)
                    val isOpinionLabelingEnabled = config.isOpinionLabelingEnabled
                    // Without the topic hat, the text starts with the top info, so its span can
                    // start at index 0, and the appended label forms the tail of the text.
                    if (!model.appendedTopInfo.isNullOrBlank() && !useTopicHat) {
                        var foregroundColorSpan = ForegroundColorSpan(model.accentColor)
                        spannable.setSpan(
                            foregroundColorSpan,
                            0,
                            model.topInfo!!.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        val backgroundColorSpan = BackgroundColorSpan(ContextCompat.getColor(context, R.color.opinion_background))
                        spannable.setSpan(
                            backgroundColorSpan,
                            spannable.length - model.appendedTopInfo!!.length,
                            spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        // The inclusive start means text inserted at the span's start also turns
                        // bold.
                        spannable.setSpan(
                            boldSpan,
                            spannable.length - model.appendedTopInfo!!.length,
                            spannable.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        foregroundColorSpan = ForegroundColorSpan(model.appendedAccentColor)
                        spannable.setSpan(
                            foregroundColorSpan,
                            spannable.length - model.appendedTopInfo!!.length,
                            spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        // The opinion background and bold cover the last topInfo.length
                        // characters, which hold the top info whenever nothing is appended after
                        // it.
                        if (OpinionLabeling.show(
                                context,
                                model.topInfo.toString(),
                                isOpinionLabelingEnabled
                            )
                        ) {
                            val backgroundColorSpan = BackgroundColorSpan(ContextCompat.getColor(context, R.color.opinion_background))
                            spannable.setSpan(
                                backgroundColorSpan,
                                spannable.length - model.topInfo!!.length,
                                spannable.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            val boldSpan = StyleSpan(Typeface.BOLD)
                            spannable.setSpan(
                                boldSpan,
                                spannable.length - model.topInfo!!.length,
                                spannable.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                        // Inverted themes use a fixed contrast color instead of the article's
                        // accent.
                        val topInfoColor = if (model.invertTheme)
                            ContextCompat.getColor(context, R.color.inverted_prominent_text_color_agnostic)
                        else
                            model.accentColor
                        val foregroundColorSpan = ForegroundColorSpan(topInfoColor)
                        spannable.setSpan(
                            foregroundColorSpan,
                            spannable.length - model.topInfo!!.length,
                            spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            text = spannable
        } finally {
            // Cleared in finally so that a failure while building spans does not leave later
            // outside text changes ignored.
            programmaticChange = false
        }

        isStale = false
    }

    /**
     * Builds "TOPIC…  |  top info  appended" from the parts in use; topic "Politics" with
     * topicLength 4 and top info "Analysis" gives "Poli…  |  Analysis". topicLength must not
     * exceed the topic's length, since it goes to substring.
     */
    private fun getTopInfo(topicLength: Int): String {
        var result = ""

        if (model.topic != null && useTopicHat) {
            val topic: String = model.topic as String
            result += topic.substring(0, topicLength)

            if (topicLength < topic.length) {
                result += "…"
            }

            if (!deduplicateHat && model.topInfo != null) {
                result += "  |  "
            }
        }

        if (!deduplicateHat && model.topInfo != null) {
            result += model.topInfo
        }

        // The appended top info is added when no topic is shown, separated by two spaces.
        if ((model.topic == null || !useTopicHat) && model.appendedTopInfo != null) {
            result += "  ${model.appendedTopInfo}"
        }

        return result
    }

    /**
     * Uses the view's own paint, content width and line spacing, with includepad off, so lineCount
     * matches how the text wraps on screen.
     */
    private fun createWorkingLayout(workingText: String): Layout =
            StaticLayout(workingText, paint, width - paddingLeft - paddingRight,
                    Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false
            )

    /**
     * Zero when there is no topic, which skips the shortening loop in resetText.
     */
    private fun getTopicLength(): Int =
            model.topic?.length ?: 0
}
