/*
 * Decides which configured channel, if any, to suggest to the reader. createRequest gathers the
 * suggestion config, the stored reader profile and the last section read into a ShowPromptRequest.
 * showPrompt turns the per-section read counts into whole percentages and returns the first
 * channel whose section is the last one read, meets its percent threshold and was not suggested
 * before.
 */
package com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain

import android.content.Context
import com.alravik.android.configuration.entities.SingleChannelConfig
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.impl.ShowPromptRequest
import kotlin.jvm.JvmStatic

/*
   Deals with only the business logic around when to show pop-up.
 */
object ChannelSuggestUtil {
    @JvmStatic
    fun showPrompt(request: ShowPromptRequest): SingleChannelConfig? {
        if (!request.config.isEnabled) {
            return null
        }

        // The sum of the stored read counts across all sections is the denominator for the
        // percentages below.
        val totalReadRecencyCount = request.readerProfile.sectionConsumeCount.values.sum()

        // If stored sections reads is not enough, we return null
        if (totalReadRecencyCount < request.config.consumptionTrigger) {
            return null
        }

        // toInt truncates, so counts 3 and 4 (total 7) give 42 and 57 percent, not 43 and 57.
        val percentConsumeCount = request.readerProfile.sectionConsumeCount
            .map { (k, v) ->
                // Convert recency count to percent
                k to (v / totalReadRecencyCount.toDouble() * 100).toInt()
            }
            .toMap()

        return request.config.channels
            // Prompt to suggest no more than one channel now
            .filter { (key, value) ->
                val lastRead = request.lastReadSection
                // A section with no recorded reads has no percentage and never meets its
                // threshold.
                val meetThreshold = percentConsumeCount[key]?.let { it >= value.percentThreshold } == true
                val alreadySuggested = request.readerProfile.suggested.contains(key)
                // Map keys are unique, so at most one channel can equal lastRead, and firstOrNull
                // returns that channel or null.
                meetThreshold && (key == lastRead) && !alreadySuggested
            }
            .values
            .firstOrNull()
    }

    @JvmStatic
    fun createRequest(context: Context): ShowPromptRequest {
        // Each call reads the config and profile afresh, so the request reflects the state at call
        // time.
        return ShowPromptRequest(
            config = ApplicationConfiguration.getAppConfig(context).channelSuggestConfig,
            readerProfile = ReaderProfileRepositoryOld.getReaderProfile(context),
            lastReadSection = ReaderProfileRepositoryOld.getLastSectionRead()
        )
    }
}
