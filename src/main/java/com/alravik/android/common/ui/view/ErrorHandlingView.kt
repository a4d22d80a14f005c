package com.alravik.android.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.common.R

/**
 * The message shown in place of a list that failed to load or has nothing to show: a title, a
 * message and, when asked for, a retry button.
 */
class ErrorHandlingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val title: TextView
    private val message: TextView
    private val retry: Button

    init {
        // Vertical, so the title, message and retry button stack.
        orientation = VERTICAL
        // Inflated into this view, so the ids below can be found only after this call.
        inflate(context, R.layout.error_handling_view, this)
        title = findViewById(R.id.error_handling_title)
        message = findViewById(R.id.error_handling_message)
        retry = findViewById(R.id.error_handling_retry)
    }

    /** Shows the texts; the retry button shows only when [showRetry], and calls [retryListener]. */
    fun setData(title: String?, message: String?, showRetry: Boolean, retryListener: View.OnClickListener?) {
        this.title.text = title
        this.message.text = message
        retry.visibility = if (showRetry) View.VISIBLE else View.GONE
        // Set even when the button is hidden; a null listener clears the one set before.
        retry.setOnClickListener(retryListener)
    }
}
