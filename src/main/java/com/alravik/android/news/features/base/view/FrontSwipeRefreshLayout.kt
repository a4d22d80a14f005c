package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alravik.android.news.R

/**
 * The pull-to-refresh of fronts. Its host says whether the content can still scroll up (the
 * refresh gesture starts only when it can't), for content that SwipeRefreshLayout can't judge by
 * itself.
 */
class FrontSwipeRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    interface OnChildScrollUpListener {
        /**
         * True while the content can still scroll up; the refresh gesture starts only on false.
         */
        fun canChildScrollUp(): Boolean
    }

    private var onChildScrollUpListener: OnChildScrollUpListener? = null

    init {
        setColorSchemeColors(ContextCompat.getColor(context, R.color.shared_views_refresh))
    }

    /**
     * Null goes back to SwipeRefreshLayout's own check.
     */
    fun setOnChildScrollUpListener(listener: OnChildScrollUpListener?) {
        onChildScrollUpListener = listener
    }

    /**
     * With no listener set, this falls back to SwipeRefreshLayout's own judgement of its child.
     */
    override fun canChildScrollUp(): Boolean =
        onChildScrollUpListener?.canChildScrollUp() ?: super.canChildScrollUp()
}
