/*
 * Shows an icon and a label side by side. Both setData forms fill the same two inflated child
 * views, and the resource form first resolves the drawable with the current theme.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.alravik.android.news.R

/** A small label with an icon before its text, such as "Play | 2:31" over a video thumbnail. */
class IconButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView
    private val text: TextView

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.icon_button, this)
        icon = findViewById(R.id.icon_button_icon)
        text = findViewById(R.id.icon_button_text)
    }

    /**
     * A null drawable or label clears that part instead of keeping the previous one.
     */
    fun setData(drawable: Drawable?, label: String?) {
        icon.setImageDrawable(drawable)
        text.text = label
    }

    /**
     * Resolves the resource with the context's theme, so themed attributes inside the drawable
     * follow the app's theme.
     */
    fun setData(@DrawableRes drawableRes: Int, label: String?) {
        setData(ResourcesCompat.getDrawable(resources, drawableRes, context.theme), label)
    }
}
