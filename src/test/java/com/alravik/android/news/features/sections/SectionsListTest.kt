package com.alravik.android.news.features.sections

import testing.AppProcessRunner
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.LocalSectionPagerFragment
import com.alravik.android.news.features.base.SectionPagerFragmentArgs
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import testing.ReaderStart

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class SectionsListTest {
    @get:Rule
    val reader = ReaderStart()

    @Test
    fun theNavigationsSectionsAreListedAndATapOpensThatSectionsFrontWithAllItsStoriesAsThePopularTabListsThePopularOnes() {
        val navigation = reader.start()
        // the reader taps the bar's sections tab
        val fragment = reader.tapTab(navigation, R.id.sections_tab) as SectionsFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.sections_rv)
        // Waiting for position 3 makes sure the first four rows are bound before they are read.
        reader.await { list.findViewHolderForAdapterPosition(3) }

        // a phone: one column; the news folder (local, weather) is a section with subsections
        assertEquals(1, SectionsPresenter.getNumColumns())
        val adapter = list.adapter as SectionsAdapter
        // the navigation fetched at the start (the stand-in's, with obituaries)
        assertEquals(listOf("home", "obituaries", "news", "sports"), adapter.modules.take(4).map { it.name })
        // News is a compound section (it has subsections); the other three are simple ones.
        assertEquals(listOf(SectionsPresenter.SIMPLE_SECTION, SectionsPresenter.SIMPLE_SECTION, SectionsPresenter.COMPOUND_SECTION, SectionsPresenter.SIMPLE_SECTION),
            (0..3).map { adapter.getItemViewType(it) })

        // Row 3 is sports, a simple section shown as a bare text view, its name upper-cased.
        val sports = list.findViewHolderForAdapterPosition(3)!!.itemView as TextView
        assertEquals("SPORTS", sports.text.toString())
        sports.performClick()
        // the shell shows the sports front in place of the list
        val front = reader.await { reader.shownScreen(navigation) as? LocalSectionPagerFragment }
        assertEquals(R.id.section_front, NavHostFragment.findNavController(front).currentDestination!!.id)
        assertEquals("sports", SectionPagerFragmentArgs.fromBundle(front.requireArguments()).tag)
        // every story of the sports front (the configs give each front its modules), as the Popular tab lists the most-popular ones
        assertEquals(listOf("1002", "1006"), stories(front))
        // The Popular tab orders by popularity and includes 1005, which the sports front does not
        // list.
        assertEquals(listOf("1006", "1002", "1005"), stories(reader.tapTab(navigation, R.id.most_popular_tab)))
    }

    /** The stories of the screen's front (the screen itself, or the front in its pager). */
    private fun stories(screen: androidx.fragment.app.Fragment) = reader.await {
        ((screen as? SectionNewsListFragment) ?: screen.childFragmentManager.fragments.filterIsInstance<SectionNewsListFragment>().firstOrNull())
            ?.adapter?.model?.newsListItems
    }.filterIsInstance<NewsListViewModel.NewsListContentItem>().map { it.content.id }
}
