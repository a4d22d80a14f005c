package com.alravik.android.news.features.sections

import testing.AppProcessRunner
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.LocalSectionPagerFragment
import com.alravik.android.news.features.base.SectionPagerFragmentArgs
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
    fun theNavigationsSectionsAreListedAndATapOpensThatSectionsFront() {
        val navigation = reader.start()
        // the reader taps the bar's sections tab
        val fragment = reader.tapTab(navigation, R.id.sections_tab) as SectionsFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.sections_rv)
        reader.await { list.findViewHolderForAdapterPosition(3) }

        // a phone: one column; the news folder (local, weather) is a section with subsections
        assertEquals(1, SectionsPresenter.getNumColumns())
        val adapter = list.adapter as SectionsAdapter
        // the navigation fetched at the start (the stand-in's, with obituaries)
        assertEquals(listOf("home", "obituaries", "news", "sports"), adapter.modules.take(4).map { it.name })
        assertEquals(listOf(SectionsPresenter.SIMPLE_SECTION, SectionsPresenter.SIMPLE_SECTION, SectionsPresenter.COMPOUND_SECTION, SectionsPresenter.SIMPLE_SECTION),
            (0..3).map { adapter.getItemViewType(it) })

        val sports = list.findViewHolderForAdapterPosition(3)!!.itemView as TextView
        assertEquals("SPORTS", sports.text.toString())
        sports.performClick()
        // the shell shows the sports front in place of the list
        val front = reader.await { reader.shownScreen(navigation) as? LocalSectionPagerFragment }
        assertEquals(R.id.section_front, NavHostFragment.findNavController(front).currentDestination!!.id)
        assertEquals("sports", SectionPagerFragmentArgs.fromBundle(front.requireArguments()).tag)
    }
}
