package com.alravik.android.news.features.saved

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.ErrorHandlingView
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.subscriptions.SubscriptionManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import testing.ConfigTestApp
import testing.awaitMain
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class SavedArticlesTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    /** The saved screen's host, as the navigation shell is one. */
    class Host : FragmentActivity(), SavedArticlesFragment.SavedArticlesFragmentInteractionListener {
        override fun onSettingsIconClicked() {}
    }

    /** A start whose config turns ad freedom off or on and the user platform's sync on (its sign-in tips). */
    private fun start(adFreedom: Boolean) = startWithConfig(app) {
        it.replace("\"enableAdFreedom\": true", "\"enableAdFreedom\": $adFreedom")
            .replace("\"atomsEnabled\": true,", "\"atomsEnabled\": true, \"gupSyncEnabled\": true,")
    }

    private fun openSaved(): Pair<Host, SavedArticlesFragment> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = SavedArticlesFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host to fragment
    }

    private fun rows(fragment: SavedArticlesFragment, count: Int): List<NewsListViewModel.NewsListItem> =
        awaitMain { fragment.frontAdapter?.model?.newsListItems?.takeIf { it.size == count } }

    private fun ids(rows: List<NewsListViewModel.NewsListItem>) =
        rows.map { (it as? NewsListViewModel.NewsListContentItem)?.content?.id ?: "ad" }

    @Test
    fun savedStoriesLatestFirstWithAnAdEveryFiveUnsavedAfterTheSignInTipThenAllCleared() {
        start(adFreedom = false)
        SavedContent.clear()
        SavedContent.putAll(listOf("1001", "1002", "1003", "1004", "1005", "4001"))
        val (host, fragment) = openSaved()

        // the last saved first, an ad after every five stories
        assertEquals(listOf("4001", "1005", "1004", "1003", "1002", "ad", "1001"), ids(rows(fragment, 7)))
        val list = fragment.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        val card = list.findViewHolderForAdapterPosition(1)!!.itemView as SavedArticleView
        assertEquals("Dec 8, 2026", card.findViewById<TextView>(R.id.time2).text.toString())

        // a reader who is not signed in is asked to create an account first; the story stays saved
        assertFalse(SubscriptionManager.isLoggedIn(app))
        card.findViewById<View>(R.id.front_article_save).performClick()
        val tip = shadowOf(app).latestPopupWindow
        assertTrue(tip.isShowing)
        assertTrue(SavedContent.containsKey("1005"))

        // the tip opens the login, and the story is unsaved; it is gone when the screen is back
        tip.contentView.performClick()
        val login = awaitMain { shadowOf(host).nextStartedActivity?.getStringExtra("gup_url") }
        assertFalse(SavedContent.containsKey("1005"))
        assertFalse(card.findViewById<View>(R.id.front_article_save).isSelected)
        fragment.onPause()
        fragment.onResume()
        assertEquals(listOf("4001", "1004", "1003", "1002", "1001", "ad"), ids(rows(fragment, 6)))

        // the reader signs in on the login page; clear all, confirmed: nothing saved, the empty state
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(login).build()).execute()
        assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
        awaitMain { SubscriptionManager.isLoggedIn(app).takeIf { it } }
        shadowOf(host).clickMenuItem(R.id.clear_all)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, SavedContent.size())
        assertEquals(View.VISIBLE, fragment.errorHandlingView.visibility)
        assertEquals("No saved articles", (fragment.errorHandlingView as ErrorHandlingView)
            .findViewById<TextView>(R.id.error_handling_title).text.toString())
        assertEquals(View.INVISIBLE, list.visibility)

        // an ad-free reader gets no ad rows
        start(adFreedom = true)
        SavedContent.putAll(listOf("1001", "1002", "1003", "1004", "1005", "1006"))
        assertEquals(listOf("1006", "1005", "1004", "1003", "1002", "1001"), ids(rows(openSaved().second, 6)))
    }
}
