/*
 * When invoked, tells the holder's adapter that the holder's current row changed, so that row is
 * rebound.
 */
package com.alravik.android.news.features.base.news

/**
 * Refreshes a PremiumContentViewHolder
 */
class PremiumContentRefreshAction(
    private val holder: PhoneSectionNewsListAdapter.PremiumContentViewHolder
) : () -> Unit {
    override fun invoke() {
        holder.adapter.notifyItemChanged(holder.adapterPosition)
    }
}
