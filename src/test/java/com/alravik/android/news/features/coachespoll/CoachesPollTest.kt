package com.alravik.android.news.features.coachespoll

import testing.AppProcessRunner
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.utils.StringTags
import com.alravik.android.content.news.coachespoll.entities.CoachesPoll
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.FrontSwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.ReaderStart

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class CoachesPollTest {
    @get:Rule
    val reader = ReaderStart()

    @Test
    fun theSectionsListOpensTheChosenLeaguesPollALeagueSwitchReloadsItAndAFailedLoadShowsTheErrorDialog() {
        // the reader taps the sections tab, then the navigation's coaches poll
        val navigation = reader.start()
        val sections = reader.tapTab(navigation, R.id.sections_tab)
        val list = sections.requireView().findViewById<RecyclerView>(R.id.sections_rv)
        // The navigation's entry is matched by its whole upper-case text.
        reader.await { reader.viewWithText(list, "COACHES POLL") }.performClick()
        val poll = reader.await { reader.shownScreen(navigation) as? FragmentCoachesPoll }

        // the first league's poll from the sports feed
        val teams = poll.requireView().findViewById<MultiColumnListView>(R.id.gridViewScores)
        // The count tells the leagues apart, 3 teams for the first and 2 for the second. An
        // adapter alone may still hold the last league's data.
        reader.await { teams.adapter?.takeIf { it.count == 3 } }
        assertEquals("Georgia", (teams.adapter.getItem(0) as CoachesPoll.Team).name)
        val spinner = poll.requireView().findViewById<CustomSpinner>(R.id.spinner1)
        // The spinner lists every league's display name in the enum's order; its positions below
        // index that order.
        assertEquals(CoachesPoll.League.entries.map { it.displayName }, (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })

        // pull to refresh shows it again, then stops the refresh indicator
        val swipe = poll.requireView().findViewById<FrontSwipeRefreshLayout>(R.id.coaches_swipe_refresh)
        // Set by hand because onRefresh is called directly, with no swipe; the wait below shows
        // onRefresh clears it.
        swipe.isRefreshing = true
        poll.onRefresh()
        reader.await { (!swipe.isRefreshing).takeIf { it } }
        assertEquals(View.VISIBLE, poll.requireView().findViewById<View>(R.id.coachesPollDataContainer).visibility)

        // another league: its poll
        spinner.setSelection(1)
        reader.await { teams.adapter?.takeIf { it.count == 2 } }
        assertEquals("Kansas", (teams.adapter.getItem(0) as CoachesPoll.Team).name)

        // a league whose poll the sports feed can't give: the app's error dialog, and the app stays up
        spinner.setSelection(2)
        val dialog = reader.await { ShadowAlertDialog.getLatestDialog() as? AlertDialog }
        assertEquals(navigation.getString(R.string.error_message_generic), shadowOf(dialog).message)
        assertFalse(navigation.isFinishing)
        // the league stays chosen, and the loading view gives way to the no-poll text
        val noPoll = poll.requireView().findViewById<View>(R.id.textViewNoScoresData)
        // Unit.takeIf gives the wait a non-null value only once the condition holds.
        reader.await { Unit.takeIf { noPoll.visibility == View.VISIBLE } }
        assertEquals(2, spinner.selectedItemPosition)
        assertEquals(View.GONE, poll.requireView().findViewById<View>(R.id.progressBar).visibility)

        // its button closes it; a league with data then shows its poll
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog's fragment must be gone by its tag before the next league is picked.
        reader.await { Unit.takeIf { navigation.supportFragmentManager.findFragmentByTag(StringTags.DIALOG_FRAGMENT) == null } }
        // Position 0 was left earlier, so this is a change of selection and loads the poll again.
        spinner.setSelection(0)
        reader.await { teams.adapter?.takeIf { it.count == 3 } }
        assertEquals("Georgia", (teams.adapter.getItem(0) as CoachesPoll.Team).name)
    }
}
