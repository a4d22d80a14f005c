package com.alravik.android.news.features.manage_publications

import testing.AppProcessRunner
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.LocalFrontRibbon
import com.alravik.android.news.features.base.view.LocalPromoView
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.GupStub
import stubs.StubServer
import testing.ReaderStart

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class LocalPublicationsTest {
    @get:Rule
    val reader = ReaderStart()

    @Test
    fun thePromoCardOpensThePublicationListAndTheLocalFrontShowsTheChoice() {
        // LOCAL_BLOCK puts a local block at position 1 of the home front.
        val navigation = reader.start(config = LOCAL_BLOCK)
        // the top stories front's local block asks a reader with no publications to choose; closed, it leaves the front
        reader.await { row(navigation) { it as? LocalPromoView } }.findViewById<View>(R.id.close_button).performClick()
        assertNull(row(navigation) { it as? LocalPromoView })
        // Closing the card is stored as a preference.
        assertTrue(PreferencesSynchKeeper.getBooleanPreference(reader.app, "localPromoModuleClosed"))

        // back on the tab, the card is there again; the reader chooses a publication from the list
        reader.tapTab(navigation, R.id.sections_tab)
        reader.tapTab(navigation, R.id.top_stories_tab)
        reader.await { row(navigation) { it as? LocalPromoView } }.findViewById<View>(R.id.choose_publication).performClick()
        val list = publicationList()
        // "five" is the limit without expanded access.
        assertEquals("Choose up to five local publications to follow their news here.", (list.getChildAt(0) as TextView).text.toString())
        reader.viewWithText(list, "Courier-Post")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // the front's local block now links to the local front, whose ribbon shows the chosen publication
        reader.await { row(navigation) { it.findViewById<View>(R.id.manage_btn) } }.performClick()
        val tabs = reader.await { first<LocalFrontRibbon>(reader.shownScreen(navigation)?.view) }.findViewById<TabLayout>(R.id.sticky_header_tab_layout)
        assertEquals(listOf("Courier-Post"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
    }

    @Test
    fun withExpandedAccessTenPublicationsAndTheReaderChangesThem() {
        val served = StubServer.dataFile(CONFIG, PROPERTIES).readText()
        // Twelve sites, all at the same coordinates, so that there are more than the ten-site
        // limit.
        StubServer.replace(CONFIG, PROPERTIES, "{\"localProperties\": [" + (1..12).joinToString { "{\"siteCode\": \"site$it\", \"publicationName\": \"Paper $it\", \"latitude\": 39.5, \"longitude\": -75.0}" } + "]}")
        // the user platform gives the reader the expanded-access product that the config names
        GupStub.marketAccess += "VINELANDNJ-EXPANDED"
        try {
            // featureUAID maps the product code to the feature "expanded" checked below.
            val firefly = JSONObject(StubServer.dataFile(CONFIG, "/dynamic_config.json").readText()).getJSONObject("firefly")
                .apply { getJSONObject("featureUAID").put("VINELANDNJ-EXPANDED", "expanded") }
            // The lambda stores ten chosen sites and site9 as selected before the start.
            val navigation = reader.start(config = "$LOCAL_BLOCK, \"firefly\": $firefly") {
                PreferencesManager.setSelectedPublicationsList(reader.app, (1..10).map { "site$it" })
                PreferencesManager.setPublicationsSelectedSiteCode(reader.app, "site9")
            }
            // this start's own subscription manager (not one an earlier test's config load left) has the access
            reader.await { SubscriptionManager.getInstance()?.takeIf { it.applicationContext === reader.app && SubscriptionManager.hasFeatureAccess(reader.app, "expanded") } }

            // the local front's ribbon: ten publications (five without expanded access), the reader's chosen one selected
            reader.await { row(navigation) { it.findViewById<View>(R.id.manage_btn) } }.performClick()
            val ribbon = reader.await { first<LocalFrontRibbon>(reader.shownScreen(navigation)?.view) }
            val tabs = ribbon.findViewById<TabLayout>(R.id.sticky_header_tab_layout)
            // One tab for each chosen site, site1 to site10.
            assertEquals(10, tabs.tabCount)
            // site9 is the ninth site, so its tab index is 8.
            assertEquals(8, tabs.selectedTabPosition)
            // Tab index 3 is site4.
            tabs.getTabAt(3)!!.view.performClick()
            assertEquals("site4", PreferencesManager.getPublicationSelectedSiteCode(reader.app))

            // the list from the ribbon: one more past the limit is refused, one less is taken
            ribbon.findViewById<View>(R.id.manage_btn).performClick()
            val list = publicationList()
            assertEquals("Choose up to ten local publications to follow their news here.", (list.getChildAt(0) as TextView).text.toString())
            // "Paper 11" would make eleven, over the limit of ten, so it is refused.
            reader.viewWithText(list, "Paper 11")!!.performClick()
            // Tapping a chosen publication removes it.
            reader.viewWithText(list, "Paper 2")!!.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The kept sites stay in their order.
            assertEquals((1..10).map { "site$it" } - "site2", PreferencesManager.getSelectedPublicationsList(reader.app))
            // done, the ribbon shows the changed choice
            reader.await { tabs.takeIf { it.tabCount == 9 } }
        } finally {
            GupStub.marketAccess.clear()
            StubServer.replace(CONFIG, PROPERTIES, served)
            // The cached local properties are dropped so later tests load the restored file.
            LocalPropertiesConfiguration.setLocalPropsConfig(null)
        }
    }

    /** The publication list's dialog, once shown. */
    private fun publicationList(): PublicationsView = reader.await { first<PublicationsView>(ShadowDialog.getLatestDialog()?.window?.decorView) }

    /** The row of the shown front's list that [find] finds, its rows laid out on a tall screen. */
    private fun <T : Any> row(navigation: ActivityNavigation, find: (View) -> T?): T? {
        // Null until a front with a list is shown, so the await tries again.
        val list = first<RecyclerView>(reader.shownScreen(navigation)?.view) ?: return null
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Only laid-out children are searched, so a row past 20000 px is not found.
        return (0 until list.childCount).firstNotNullOfOrNull { find(list.getChildAt(it)) }
    }

    private inline fun <reified T : View> first(view: View?): T? = first(view, T::class.java)

    /**
     * Depth-first: the view itself first, then its children in order; the first match wins.
     */
    private fun <T : View> first(view: View?, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type) }
        else -> null
    }

    private companion object {
        const val CONFIG = "config.news-site.example"
        const val PROPERTIES = "/local_properties_config.json"
        // the top stories front with a local block
        const val LOCAL_BLOCK = "\"frontModulesConfigurations\": {\"phone\": {\"home\": {\"contentLength\": 23, \"modules\": [{\"type\": \"sectionLocal\", \"position\": 1, \"displayName\": \"Local\", \"itemCount\": 3}]}}}"
    }
}
