package com.alravik.android.news.features.base.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alravik.android.news.R

/**
 * A byline and its timestamp on one line: the first part in bold, then the second part, with a
 * separator only when both are there.
 */
class BylineTimestampTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setStrings(firstPart: String?, secondPart: String?) {
        val text = SpannableStringBuilder()
        if (!firstPart.isNullOrEmpty()) {
            text.append(firstPart)
            // Set before anything else is appended, so the bold span covers only the first part;
            // exclusive bounds keep later text out of it.
            text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!secondPart.isNullOrEmpty()) {
            // The separator goes in only when a first part precedes it: ("A", "2h") gives "A",
            // separator, "2h"; (null, "2h") gives "2h".
            if (text.isNotEmpty()) text.append(context.getString(R.string.byline_timestamp_separator))
            text.append(secondPart)
        }
        setText(text)
    }
}
