package com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.impl

import com.alravik.android.configuration.entities.ChannelSuggestConfig
import com.alravik.android.configuration.impl.ChannelSuggestConfigImpl
import com.alravik.android.euclid_repository.ReaderProfile

/**
 * What the channel-suggest prompt decides from: the config's channels (off when the app config
 * has none), the reader's reads per section and the sections already suggested, and the section
 * read last.
 */
class ShowPromptRequest(
    config: ChannelSuggestConfig?,
    val readerProfile: ReaderProfile,
    val lastReadSection: String?
) {
    /**
     * A null config falls back to the default implementation, so config is never null.
     */
    val config: ChannelSuggestConfig = config ?: ChannelSuggestConfigImpl()
}
