package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.news.R

object OpinionLabeling {

    /**
     * Whether the top info ("hat") gets the opinion look: labeling is on in the config and the
     * top info starts with the opinion label, in any case.
     */
    @JvmStatic
    fun show(context: Context, topInfo: String?, isOpinionLabelingEnabled: Boolean): Boolean {
        // Top info that is null never gets the opinion look.
        if (!isOpinionLabelingEnabled || topInfo == null) return false
        // Spaces around the top info are trimmed before the label test.
        return topInfo.trim().startsWith(context.getString(R.string.opinion_label), ignoreCase = true)
    }
}
