package com.alravik.android.news.features.front.feature_promotion

import android.app.Activity
import android.widget.FrameLayout
import com.alravik.android.configuration.impl.ChannelSuggestConfigImpl
import com.alravik.android.euclid_repository.ReaderProfile
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.ChannelSuggestUtil
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.impl.ShowPromptRequest
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.ui.SuggestSnackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelSuggestTest {
    private val config = ChannelSuggestConfigImpl.transform(mapOf("enabled" to true, "consumptionTrigger" to 4,
        "channels" to mapOf("sports" to mapOf("percentThreshold" to 50, "title" to "Sports alerts"),
            "news" to mapOf("percentThreshold" to 50, "title" to "News alerts"))))

    private fun prompt(reads: Map<String, Int>, last: String?, suggested: Set<String> = emptySet()) =
        ChannelSuggestUtil.showPrompt(ShowPromptRequest(config, ReaderProfile(reads, suggested), last))

    @Test
    fun theChannelOfTheSectionJustReadWhenItHasItsShareOfReadsOnce() {
        val sports = prompt(mapOf("sports" to 3, "news" to 1), "sports")!!
        assertEquals("Sports alerts", sports.title)
        // not the section just read, too small a share, too few reads
        assertNull(prompt(mapOf("sports" to 3, "news" to 1), "news"))
        assertNull(prompt(mapOf("sports" to 1, "news" to 3), "sports"))
        assertNull(prompt(mapOf("sports" to 2), "sports"))

        // the prompt shows it; closed, the section counts as suggested and is not offered again
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val snackbar = SuggestSnackbar.make(container, sports)
        assertEquals("Sports alerts", snackbar.view.findViewById<android.widget.TextView>(com.alravik.android.news.R.id.channel_suggestions_title).text)
        snackbar.close()
        val profile = ReaderProfileRepositoryOld.getReaderProfile(activity)
        assertTrue("sports" in profile.suggested)
        assertNull(prompt(mapOf("sports" to 3, "news" to 1), "sports", profile.suggested))
    }
}
