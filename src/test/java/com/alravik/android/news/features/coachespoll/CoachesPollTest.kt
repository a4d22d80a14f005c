package com.alravik.android.news.features.coachespoll

import testing.AppProcessRunner
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.coachespoll.entities.CoachesPoll
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.FrontSwipeRefreshLayout
import com.alravik.android.utils.ErrorDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import retrofit2.HttpException
import stubs.StubServer
import com.alravik.android.news.EuclidApp
import org.junit.Rule
import testing.ReaderStart
import testing.awaitMain

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class CoachesPollTest {
    @get:Rule
    val reader = ReaderStart()

    /** A screen hosting the poll, with the error dialog's listener it expects. */
    class PollActivity : FragmentActivity(), ErrorDialogFragment.ErrorDialogFragmentListener {
        val errors = mutableListOf<Exception>()
        override fun showErrorDialogWithException(error: Exception) { errors += error }
        override fun showErrorDialogWithMessage(stringId: Int) = Unit
        override fun errorDialogFragmentButtonClicked() = Unit
        override fun dismissErrorDialog() = Unit
    }

    private fun pollRequests(league: String) = StubServer.requests.count { it.requestUrl!!.encodedPath() == "/coachespoll/$league.json" }

    @Test
    fun theChosenLeaguesPollIsShownAndRefreshedAndAFailedLoadGoesToTheErrorDialog() {
        // no screen of the app opens the poll (the first commit has no caller of it): a screen of the test hosts it in the started app
        reader.start()
        val activity = Robolectric.buildActivity(PollActivity::class.java).setup().get()
        val fragment = FragmentCoachesPoll.newInstance(NavModule())
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // the first league's poll from the sports feed
        val list = activity.findViewById<MultiColumnListView>(R.id.gridViewScores)
        awaitMain { list.adapter?.takeIf { it.count == 3 } }
        assertEquals("Georgia", (list.adapter.getItem(0) as CoachesPoll.Team).name)
        val spinner = activity.findViewById<CustomSpinner>(R.id.spinner1)
        assertEquals(CoachesPoll.League.entries.map { it.displayName }, (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })

        // pull to refresh shows it again, then stops the refresh indicator
        val swipe = activity.findViewById<FrontSwipeRefreshLayout>(R.id.coaches_swipe_refresh)
        swipe.isRefreshing = true
        fragment.onRefresh()
        awaitMain { (!swipe.isRefreshing).takeIf { it } }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.coachesPollDataContainer).visibility)

        // a league the feed has no poll for: the screen's error dialog, and the spinner steps back
        spinner.setSelection(1)
        val error = awaitMain { activity.errors.firstOrNull() }
        assertTrue(error is HttpException && error.code() == 404)
        assertEquals(1, pollRequests("ncaab"))
        awaitMain { spinner.selectedItemPosition.takeIf { it == 0 } }
        awaitMain { list.adapter?.takeIf { it.count == 3 } }
    }
}
