package com.alravik.android.news.features.e_edition

import testing.AppProcessRunner
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.google.firebase.FirebaseApp
import org.junit.After
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.awaitMain
import testing.launch

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class EEditionTutorialTest {
    private companion object {
        const val CONFIG_HOST = "config.news-site.example"
        const val CONFIG_PATH = "/dynamic_config.json"
    }

    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    /** The composed node that shows [text], once it is shown. */
    private fun node(view: ComposeView, text: String): SemanticsNode {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        return awaitMain { (view.getChildAt(0) as? RootForTest)?.semanticsOwner?.rootSemanticsNode?.let { find(it) } }
    }

    /**
     * This is read when the test instance is built, before launch edits the served config, so that
     * processEnds can put it back.
     */
    private val bundled = StubServer.dataFile(CONFIG_HOST, CONFIG_PATH).readText()

    /** The served config stays changed for the whole test (a refresh reads it too); the next test's app is a new process's. */
    @After
    fun processEnds() {
        StubServer.replace(CONFIG_HOST, CONFIG_PATH, bundled)
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun theTutorialPagesFromTheConfigTakeOverTheBottomBarUntilTheENewspaper() {
        // The search text must match the served file exactly, newline and six spaces included;
        // otherwise nothing is replaced and the tutorial stays off.
        val activity = launch({ it.replace("\"tutorial\": {\n      \"enabled\": false", "\"tutorial\": {\"enabled\": true") }) {
            // an updated app's first start, with the config's tutorial on
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply { lastUpdateTime = firstInstallTime + 1 }
        }
        val bar = activity.findViewById<BottomNavigationView>(R.id.navigation_bar)
        val tutorial = awaitMain {
            activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as? EEditionTutorialFragment
        }
        // The flag is already set while the tutorial shows, not only at its end.
        assertTrue(PreferencesManager.getEEditionTutorialShown(app))
        val view = tutorial.requireView() as ComposeView

        // the config's first page; no tab is checked while it shows
        node(view, "Find every section faster with the new navigation bar.")
        // While the tutorial shows, the tab is not checkable, so the bar highlights none.
        awaitMain { bar.menu.findItem(R.id.e_edition_tab).takeIf { !it.isCheckable } }

        // on a phone without the For You front its page is left out: next is the e-newspaper's, on its tab
        node(view, "Next").config[SemanticsActions.OnClick].action!!()
        node(view, "Read today's eNewspaper, every page of the print edition.")
        node(view, "Go to eNewspaper")
        // The e-newspaper page checks its tab before the reader has left the tutorial.
        awaitMain { bar.menu.findItem(R.id.e_edition_tab).takeIf { it.isChecked } }
        assertEquals(R.id.e_edition_tab, bar.selectedItemId)
        // the tutorial's end hands the bar back to the shell, which shows the e-newspaper
        node(view, "Go to eNewspaper").config[SemanticsActions.OnClick].action!!()
        awaitMain { activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as? EEditionFragment }
    }
}
