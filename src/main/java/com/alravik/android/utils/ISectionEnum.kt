package com.alravik.android.utils

import android.content.Context

/**
 * The section colors as the libraries see them; both answers are color resource ids. The app
 * provides it (ActivityScopedModule), backed by its SectionEnum.
 */
interface ISectionEnum {
    /**
     * Callers pass the result to ContextCompat.getColor to get the actual color.
     */
    fun getStatusBarColorForSection(context: Context, section: String): Int

    fun getNavHighlightColor(context: Context, section: String): Int
}
