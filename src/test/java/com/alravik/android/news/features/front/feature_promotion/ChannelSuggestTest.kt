/*
 * Checks when the channel-suggest prompt appears, once end to end from the app's launch and case
 * by case against ChannelSuggestUtil.showPrompt. The end-to-end test starts with a config whose
 * trigger is two sports reads, then opens the sports front. Stories are read through read, which
 * drags each story once and then pauses and resumes the shell as a return to it would. The prompt
 * is found by its title text. Its switch has to add the sports tag to the push channel, and after
 * its close button it must not show again.
 */
package com.alravik.android.news.features.front.feature_promotion

import testing.AppProcessRunner
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.configuration.impl.ChannelSuggestConfigImpl
import com.alravik.android.euclid_repository.ReaderProfile
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.ChannelSuggestUtil
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.impl.ShowPromptRequest
import com.alravik.android.news.features.sections.SectionsFragment
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.annotation.Config
import testing.ReaderStart
import testing.tapStory

/** The channel-suggest prompt on the front the reader comes back to after reading, from the app's start. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class ChannelSuggestTest {
    @get:Rule
    val reader = ReaderStart()

    /** The reader opens the story, drags it up once, and comes back to the front. */
    private fun read(navigation: ActivityNavigation, front: SectionNewsListFragment, headline: String) {
        // Laid out at 1080 by 20000 so the front's rows exist as views and a headline can be
        // tapped.
        front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 20000)
        }
        val story = tapStory(front, headline)
        val list = story.findViewById<RecyclerView>(R.id.recycler_article)
        val t = SystemClock.uptimeMillis()
        // One upward drag of 500 pixels at x 500: down at y 1500, move to 1000, up at 1000, all
        // stamped with the same time t.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 1000f, MotionEvent.ACTION_UP to 1000f)) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500f, y, 0))
        }
        // the shell paused while the story shows, resumed when the reader comes back to it
        story.finish()
        // Activity's own performPause and performResume are called through reflection so the
        // shell's pause and resume hooks run; the resume passes false and the reason "back".
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, navigation, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, navigation, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "back"))
    }

    /**
     * Null while no view in the shell shows the prompt's title.
     */
    private fun prompt(navigation: ActivityNavigation): View? = reader.viewWithText(navigation.window.decorView, "Sports alerts")

    @Test
    fun twoSportsStoriesReadBringTheSportsAlertsPromptOnce() {
        // The general config sets a trigger of two reads and a 50 percent share for sports; the
        // config adds the sports alert tag, off by default, and an ad module at position 3 of the
        // sports front.
        val navigation = reader.start(
            generalConfig = """"notificationChannelSuggestions": {"enabled": true, "consumptionTrigger": 2, "channels": {"sports": {"percentThreshold": 50,
                "prefKey": "Preferences.SPORTS_PREF", "title": "Sports alerts", "channelLabel": "Sports", "backgroundColor": "#FFFFFF"}}}""",
            config = """"alertTags": [{"prefKey": "Preferences.SPORTS_PREF", "name": "SPORTS", "internalName": "sports", "omnitureName": "sp", "onByDefault": false}],
                "frontModulesConfigurations": {"phone": {"sports": {"modules": [{"type": "ad", "position": 3}]}}}""")
        // the sections list's sports front
        val sections = reader.tapTab(navigation, R.id.sections_tab) as SectionsFragment
        val list = sections.requireView().findViewById<RecyclerView>(R.id.sections_rv)
        // Adapter position 3 is the sports section; the wait lasts until that row is bound.
        reader.await { list.findViewHolderForAdapterPosition(3) }.itemView.performClick()
        val front = reader.await {
            reader.shownScreen(navigation)?.childFragmentManager?.fragments?.filterIsInstance<SectionNewsListFragment>()?.firstOrNull()?.takeIf { it.adapter != null }
        }

        read(navigation, front, "High school team wins state title")
        // One sports read is under the trigger of two.
        assertNull(prompt(navigation))
        read(navigation, front, "Eagles sign new kicker")
        // The second read meets the trigger, with sports at 100 percent of reads, above its 50
        // percent threshold.
        reader.await { prompt(navigation) }
        // its switch turns the sports alerts on
        navigation.findViewById<Switch>(R.id.channel_suggestions_toggle).isChecked = true
        UAirship.shared { assertTrue("sports" in it.channel.tags) }
        // closed, it is not shown again
        navigation.findViewById<View>(R.id.channel_suggestions_close).performClick()
        reader.await { (prompt(navigation) == null).takeIf { it } }
        // A third sports read would qualify by count and share, so null here shows the close is
        // remembered.
        read(navigation, front, "Eagles sign new kicker")
        assertNull(prompt(navigation))
    }

    @Test
    fun theChannelOfTheSectionJustReadWhenItHasItsShareOfReads() {
        // A trigger of four reads, with both channels at a 50 percent threshold.
        val config = ChannelSuggestConfigImpl.transform(mapOf("enabled" to true, "consumptionTrigger" to 4,
            "channels" to mapOf("sports" to mapOf("percentThreshold" to 50, "title" to "Sports alerts"),
                "news" to mapOf("percentThreshold" to 50, "title" to "News alerts"))))
        fun prompt(reads: Map<String, Int>, last: String) = ChannelSuggestUtil.showPrompt(ShowPromptRequest(config, ReaderProfile(reads, emptySet()), last))
        // Sports, just read, has 3 of 4 reads: the count meets 4 and its 75 percent share passes
        // 50.
        assertEquals("Sports alerts", prompt(mapOf("sports" to 3, "news" to 1), "sports")!!.title)
        // not the section just read, too small a share, too few reads
        assertNull(prompt(mapOf("sports" to 3, "news" to 1), "news"))
        // Sports, just read, has 1 of 4, a 25 percent share.
        assertNull(prompt(mapOf("sports" to 1, "news" to 3), "sports"))
        // Sports holds 100 percent but has only 2 reads, under the trigger of 4.
        assertNull(prompt(mapOf("sports" to 2), "sports"))
    }
}
