package com.alravik.android.news.features.base.news

import com.alravik.android.news.features.local_storage.PreferencesManager

/**
 * Counts the closing of a newsletter item and removes it from the list.
 */
class NewsLetterCloseAction(
    private val adapter: PhoneSectionNewsListAdapter,
    private val holder: PhoneSectionNewsListAdapter.NewsLetterViewHolder,
): () -> Unit {
    /**
     * The closed-newsletter counter is bumped before the row is removed.
     */
    override fun invoke() {
        PreferencesManager.incrementUserClosedNewsletterModuleCounter(adapter.context)
        // The model row is removed before notifying, so the adapter already sees the shorter list.
        adapter.model.newsListItems.removeAt(holder.listItemPosition)
        adapter.notifyItemRemoved(holder.bindingAdapterPosition)
    }
}
