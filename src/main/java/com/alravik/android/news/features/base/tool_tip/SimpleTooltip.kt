/*
 * Builds the whole popup once, in init, from the Builder's settings: a TextView bubble and an
 * ArrowView inside a LinearLayout, held by a PopupWindow. The arrow's side decides the layout's
 * orientation and whether the arrow comes before or after the bubble. show reads the anchor and
 * gravity from the builder when it runs, measures the content and places the window against the
 * anchor. A click on the content runs the builder's action and then closes the window.
 */
package com.alravik.android.news.features.base.tool_tip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alravik.android.news.R

/**
 * A tooltip: a text bubble above ([Gravity.TOP]) or below (any other gravity) its anchor view, with
 * an arrow on one side. A tap on the bubble runs its click action and closes it; a tap outside
 * closes it.
 */
class SimpleTooltip private constructor(private val builder: Builder) {

    private val popupWindow: PopupWindow

    init {
        val context = builder.context
        val bubble = TextView(context).apply {
            text = builder.text
            setTextColor(ContextCompat.getColor(context, R.color.tooltip_text))
            setBackgroundColor(ContextCompat.getColor(context, R.color.tooltip_background))
            val padding = context.resources.getDimensionPixelSize(R.dimen.tooltip_padding)
            setPadding(padding, padding, padding, padding)
        }
        // With ARROW_AUTO, a tooltip above its anchor gets its arrow at the bottom and any other
        // gravity gets it at the top, so the arrow faces the anchor.
        val arrowSide = if (builder.arrowDirection == ARROW_AUTO) {
            if (builder.gravity == Gravity.TOP) ARROW_BOTTOM else ARROW_TOP
        } else {
            builder.arrowDirection
        }
        val arrowSize = context.resources.getDimensionPixelSize(R.dimen.tooltip_arrow_size)
        val arrow = ArrowView(context, arrowSide, ContextCompat.getColor(context, R.color.tooltip_background))
        val content = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            // Any side value other than left or right, including unknown numbers, gives a vertical
            // layout with the arrow after the bubble, which ArrowView then draws pointing down.
            orientation = if (arrowSide == ARROW_LEFT || arrowSide == ARROW_RIGHT) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            val arrowFirst = arrowSide == ARROW_LEFT || arrowSide == ARROW_TOP
            if (arrowFirst) addView(arrow, arrowSize, arrowSize)
            addView(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (!arrowFirst) addView(arrow, arrowSize, arrowSize)
        }
        // The last argument makes the window focusable; with outside touches enabled as well, a
        // touch outside closes it.
        popupWindow = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
        }
        content.setOnClickListener {
            builder.onClick?.invoke()
            dismiss()
        }
    }

    fun show() {
        // Without an anchor, show returns and nothing appears.
        val anchor = builder.anchorView ?: return
        val content = popupWindow.contentView
        // The content is measured unconstrained because the window wraps its content and its size
        // is needed before it is shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // This centres the bubble on the anchor: an anchor 200 px wide and content 120 px wide
        // give 40; wider content gives a negative offset.
        val xOffset = (anchor.width - content.measuredWidth) / 2
        if (builder.gravity == Gravity.TOP) {
            // showAsDropDown places the window below the anchor, so moving it up by the anchor's
            // height plus its own puts it just above: 48 and 80 give -128.
            popupWindow.showAsDropDown(anchor, xOffset, -(anchor.height + content.measuredHeight))
        } else {
            popupWindow.showAsDropDown(anchor, xOffset, 0)
        }
    }

    private fun dismiss() {
        popupWindow.dismiss()
    }

    class Builder(internal val context: Context) {
        internal var anchorView: View? = null
        internal var text: CharSequence? = null
        internal var gravity: Int = Gravity.BOTTOM
        internal var arrowDirection: Int = ARROW_AUTO
        internal var onClick: (() -> Unit)? = null

        fun anchorView(anchorView: View) = apply { this.anchorView = anchorView }

        fun text(text: CharSequence?) = apply { this.text = text }

        /** [Gravity.TOP] puts the tooltip above its anchor, anything else below it. */
        fun gravity(gravity: Int) = apply { this.gravity = gravity }

        /** One of the ARROW_ sides; [ARROW_AUTO] points the arrow at the anchor. */
        fun arrowDirection(arrowDirection: Int) = apply { this.arrowDirection = arrowDirection }

        fun onClick(onClick: () -> Unit) = apply { this.onClick = onClick }

        fun build() = SimpleTooltip(this)
    }

    /** A triangle on the [side] of the bubble, pointing away from it. */
    private class ArrowView(context: Context, private val side: Int, color: Int) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            // The path is reset on each draw so the triangles don't pile up. Each triangle's tip
            // is at the middle of the side named by side; the base spans the opposite edge.
            path.reset()
            when (side) {
                ARROW_LEFT -> { path.moveTo(w, 0f); path.lineTo(0f, h / 2); path.lineTo(w, h) }
                ARROW_RIGHT -> { path.moveTo(0f, 0f); path.lineTo(w, h / 2); path.lineTo(0f, h) }
                ARROW_TOP -> { path.moveTo(0f, h); path.lineTo(w / 2, 0f); path.lineTo(w, h) }
                else -> { path.moveTo(0f, 0f); path.lineTo(w / 2, h); path.lineTo(w, 0f) }
            }
            path.close()
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Only ARROW_AUTO is resolved in init; ARROW_BOTTOM and any unknown number are drawn by the
     * same else branch.
     */
    companion object {
        const val ARROW_LEFT = 0
        const val ARROW_TOP = 1
        const val ARROW_RIGHT = 2
        const val ARROW_BOTTOM = 3
        const val ARROW_AUTO = 4
    }
}
