package com.alravik.android.news.features.sections

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.freshStart

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class SectionsListTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Before
    fun setUp() {
        freshStart(app)
        // the app's start loads the atoms config with the app config (its SKUs are read once)
        AtomsConfiguration.getAtomsConfig(app)
        ApplicationConfiguration.getAppConfig(app)
    }

    @Test
    fun theNavigationsSectionsAreListedAndATapOpensThatSectionsFront() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SectionsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val opened = mutableListOf<NavDirections>()
        Navigation.setViewNavController(fragment.requireView(), object : NavController(activity) {
            override fun navigate(directions: NavDirections) {
                opened += directions
            }
        })
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.sections_rv)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()

        // a phone: one column; the news folder (local, weather) is a section with subsections
        assertEquals(1, SectionsPresenter.getNumColumns())
        val adapter = list.adapter as SectionsAdapter
        assertEquals(listOf("home", "news", "sports"), adapter.modules.take(3).map { it.name })
        assertEquals(listOf(SectionsPresenter.SIMPLE_SECTION, SectionsPresenter.COMPOUND_SECTION, SectionsPresenter.SIMPLE_SECTION),
            (0..2).map { adapter.getItemViewType(it) })

        val sports = list.findViewHolderForAdapterPosition(2)!!.itemView as TextView
        assertEquals("SPORTS", sports.text.toString())
        sports.performClick()
        assertEquals(R.id.action_sectionsFragment_to_section_front, opened.single().actionId)
        assertEquals("sports", opened.single().arguments.getString("tag"))
    }
}
