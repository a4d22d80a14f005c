package com.alravik.android.news.features.front.feature_promotion

import com.alravik.android.configuration.impl.ChannelSuggestConfigImpl
import com.alravik.android.euclid_repository.ReaderProfile
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.ChannelSuggestUtil
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.impl.ShowPromptRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ChannelSuggestTest {
    private val config = ChannelSuggestConfigImpl.transform(mapOf("enabled" to true, "consumptionTrigger" to 4,
        "channels" to mapOf("sports" to mapOf("percentThreshold" to 50, "title" to "Sports alerts"),
            "news" to mapOf("percentThreshold" to 50, "title" to "News alerts"))))

    private fun prompt(reads: Map<String, Int>, last: String?, suggested: Set<String> = emptySet()) =
        ChannelSuggestUtil.showPrompt(ShowPromptRequest(config, ReaderProfile(reads, suggested), last))?.title

    @Test
    fun theChannelOfTheSectionJustReadWhenItHasItsShareOfReads() {
        assertEquals("Sports alerts", prompt(mapOf("sports" to 3, "news" to 1), "sports"))
        // not the section just read, too small a share, too few reads, or suggested before
        assertNull(prompt(mapOf("sports" to 3, "news" to 1), "news"))
        assertNull(prompt(mapOf("sports" to 1, "news" to 3), "sports"))
        assertNull(prompt(mapOf("sports" to 2), "sports"))
        assertNull(prompt(mapOf("sports" to 3, "news" to 1), "sports", setOf("sports")))
        // no channel-suggest config in the app config: no prompt
        assertNull(ChannelSuggestUtil.showPrompt(ShowPromptRequest(null, ReaderProfile(mapOf("sports" to 9), emptySet()), "sports")))
    }
}
