package com.alravik.android.news.features.base.view

import android.widget.TextView
import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.ReaderStart

@RunWith(RobolectricTestRunner::class)
@Config(application = EuclidApp::class)
class LocalFrontRibbonTest {
    @get:Rule
    val reader = ReaderStart()

    @Test
    fun theRibbonShowsTheChosenPublicationsAndChangesTheSelection() {
        // a reader who chose two publications, the second for the local front
        val navigation = reader.start {
            PreferencesManager.setSelectedPublicationsList(reader.app, listOf("vinelandnj", "cherryhillnj"))
            PreferencesManager.setPublicationsSelectedSiteCode(reader.app, "cherryhillnj")
        }

        // the ribbon in the started shell, injected by the app's component
        val ribbon = LocalFrontRibbon(navigation)
        ribbon.updateTabs()
        val tabs = ribbon.findViewById<TabLayout>(R.id.sticky_header_tab_layout)
        assertEquals(listOf("The Daily Journal", "Courier-Post"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        assertEquals(1, tabs.selectedTabPosition)

        val selected = mutableListOf<String>()
        ribbon.setClickListener(object : LocalFrontRibbon.ClickListener {
            override fun onLocationSelected(site: LocalProperty) { selected += site.siteCode }
            override fun onChangePublicationClicked() {}
        })
        tabs.getTabAt(0)!!.select()
        assertEquals(listOf("vinelandnj"), selected)
        assertEquals("vinelandnj", PreferencesManager.getPublicationSelectedSiteCode(reader.app))
    }
}
