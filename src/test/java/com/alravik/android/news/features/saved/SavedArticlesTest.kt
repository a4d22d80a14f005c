package com.alravik.android.news.features.saved

import testing.AppProcessRunner
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubs.StubServer
import testing.awaitMain
import testing.articleRow
import testing.launch
import testing.startOnTopStories
import testing.tapStory

/** The saved stories as the app shows them: its start, then the shell's saved tab. */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class SavedArticlesTest {
    private companion object {
        const val CONFIG_HOST = "config.news-site.example"
        const val CONFIG_PATH = "/dynamic_config.json"
    }

    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    /** The next test's app is a new process's: no Firebase apps, nothing saved. */
    @After
    fun processEnds() {
        FirebaseApp.clearInstancesForTest()
        SavedContent.clear()
    }

    /**
     * The reader's [saved] stories; the app started from its launcher with a config that has the
     * saved tab, the user platform's sync (its sign-in tips) and ad freedom off or on; the saved
     * tab tapped.
     */
    private fun openSavedTab(adFreedom: Boolean, saved: List<String>? = null): Pair<ActivityNavigation, SavedArticlesFragment> {
        // The served config is rewritten for this start only; finally puts the bundled text back,
        // even if the start fails, so later starts read it unchanged.
        val bundled = StubServer.dataFile(CONFIG_HOST, CONFIG_PATH).readText()
        try {
            // replaceFirst inserts the two flags at the start of generalConfig. The ad freedom
            // replace takes effect only while the bundled text has exactly that spelling.
            val navigation = launch({ it
                .replaceFirst("\"generalConfig\": {", "\"generalConfig\": {\"savedFrontEnabledOnPhone\": true, \"gupSyncEnabled\": true,")
                .replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": $adFreedom") }) {
                // kept where the app keeps them (its start's own load of them may still be under way)
                saved?.let { SavedContent.onAppStartUp(app); SavedContent.clear(); SavedContent.putAll(it) }
            }
            val bar = navigation.findViewById<BottomNavigationView>(R.id.navigation_bar)
            // The saved tab is in the menu only once the config enables it, so it is awaited
            // before it is selected.
            awaitMain { bar.menu.findItem(R.id.saved_articles_tab) }
            bar.selectedItemId = R.id.saved_articles_tab
            // The cast yields null until the nav host's primary fragment is the saved screen, so
            // awaitMain keeps polling.
            return navigation to awaitMain {
                val host = navigation.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
                host.childFragmentManager.primaryNavigationFragment as? SavedArticlesFragment
            }
        } finally {
            StubServer.replace(CONFIG_HOST, CONFIG_PATH, bundled)
        }
    }

    /**
     * Waits until the list has exactly count items; any item that is not a content item is named
     * "ad".
     */
    private fun rows(fragment: SavedArticlesFragment, count: Int): List<String> =
        awaitMain { fragment.frontAdapter?.model?.newsListItems?.takeIf { it.size == count } }
            .map { (it as? NewsListViewModel.NewsListContentItem)?.content?.id ?: "ad" }

    @Test
    fun savedStoriesLatestFirstWithAnAdEveryFiveUnsavedAfterTheSignInTipThenAllCleared() {
        // Six stories, saved in this order: 4001 is the latest and is shown first.
        val (navigation, fragment) = openSavedTab(adFreedom = false, saved = listOf("1001", "1002", "1003", "1004", "1005", "4001"))

        // the last saved first, an ad after every five stories
        assertEquals(listOf("4001", "1005", "1004", "1003", "1002", "ad", "1001"), rows(fragment, 7))
        val list = fragment.recyclerView
        // An exact 1080 by 8000 pixel layout binds every row, so a holder exists at position 1
        // (story 1005).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        val card = list.findViewHolderForAdapterPosition(1)!!.itemView as SavedArticleView
        assertEquals("Dec 8, 2026", card.findViewById<TextView>(R.id.time2).text.toString())

        // a reader who is not signed in is asked to create an account first; the story stays saved
        assertFalse(SubscriptionManager.isLoggedIn(app))
        // icon_1 is the card's save toggle; tapped by a signed-out reader it shows the tip.
        card.findViewById<View>(R.id.icon_1).performClick()
        val tip = shadowOf(app).latestPopupWindow
        assertTrue(tip.isShowing)
        // its text styled as the config's markup says
        val text = (tip.contentView as ViewGroup).children.filterIsInstance<TextView>().single().text as Spanned
        // single: the markup is expected to style exactly one run of the tip's text as bold.
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals("Create a free account", text.substring(text.getSpanStart(bold), text.getSpanEnd(bold)))
        assertTrue(SavedContent.containsKey("1005"))

        // the tip opens the login, and the story is unsaved; it is gone when the screen is back
        tip.contentView.performClick()
        val login = awaitMain { shadowOf(app).nextStartedActivity?.getStringExtra("gup_url") }
        // The story is unsaved at once, but its row stays until the screen pauses and resumes.
        assertFalse(SavedContent.containsKey("1005"))
        assertFalse(card.findViewById<View>(R.id.icon_1).isSelected)
        fragment.onPause()
        fragment.onResume()
        // Five stories remain, so the ad after every five now comes last.
        assertEquals(listOf("4001", "1004", "1003", "1002", "1001", "ad"), rows(fragment, 6))

        // the reader signs in on the login page; clear all, confirmed: nothing saved, the empty state
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(login).build()).execute()
        // The login URL is fetched without following redirects; its Location header is handed to
        // the app as the sign-in's answer.
        assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
        awaitMain { SubscriptionManager.isLoggedIn(app).takeIf { it } }
        shadowOf(navigation).clickMenuItem(R.id.clear_all)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the clear and the empty state's update before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, SavedContent.size())
        assertEquals(View.VISIBLE, fragment.errorHandlingView.visibility)
        assertEquals("No saved articles", fragment.errorHandlingView.findViewById<TextView>(R.id.error_handling_title).text.toString())
        assertEquals(View.INVISIBLE, list.visibility)
    }

    @Test
    fun anAdFreeReadersSavedStoriesHaveNoAds() {
        // Six stories with ad freedom on: no ad row, even after the fifth.
        val (_, fragment) = openSavedTab(adFreedom = true, saved = listOf("1001", "1002", "1003", "1004", "1005", "1006"))
        assertEquals(listOf("1006", "1005", "1004", "1003", "1002", "1001"), rows(fragment, 6))
    }

    /** The save button of the front's card of story [id], its rows laid out on a tall screen. */
    private fun saveButton(front: SectionNewsListFragment, id: String): SavedArticleIcon {
        // Depth-first through the view tree; the first save icon carrying this story's id wins.
        fun find(view: View): SavedArticleIcon? = (view as? SavedArticleIcon)?.takeIf { it.articleId == id }
            ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        val list = front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)
        return awaitMain {
            // Measured inside the wait so each retry lays out rows loaded since; 20,000 pixels
            // tall so every card of the front is laid out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            find(list)
        }
    }

    private fun articleSaveButton(front: SectionNewsListFragment) = articleRow(tapStory(front, "Snow expected this weekend")) { it.findViewById<View>(R.id.article_save) }

    @Test
    fun savesFromFrontCardsAndAnArticleAndAnUnsaveAreKeptForTheNextStart() {
        // a signed-out reader's save on a front card opens the login first, as the article's does: nothing saved
        val front = startOnTopStories()
        // The reader is not signed in yet, so this tap opens the login and saves nothing.
        saveButton(front, "1001").performClick()
        val login = awaitMain { shadowOf(app).nextStartedActivity?.getStringExtra("gup_url") }
        assertFalse(SavedContent.containsKey("1001"))

        // signed in there, the reader saves two stories from their cards and one from its article
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(login).build()).execute()
        assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
        awaitMain { SubscriptionManager.isLoggedIn(app).takeIf { it } }
        // Signed in now, the same taps save the stories.
        saveButton(front, "1001").performClick()
        saveButton(front, "1002").performClick()
        articleSaveButton(front).performClick()
        // the next start's saved tab has them, the latest first
        assertEquals(listOf("1003", "1002", "1001"), rows(openSavedTab(adFreedom = true).second, 3))

        // an unsave from the article is gone after the next start
        articleSaveButton(startOnTopStories()).performClick()
        assertEquals(listOf("1002", "1001"), rows(openSavedTab(adFreedom = true).second, 2))
    }
}
