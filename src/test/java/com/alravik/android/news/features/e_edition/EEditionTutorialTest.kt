package com.alravik.android.news.features.e_edition

import android.view.Menu
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.awaitMain
import testing.freshStart

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class EEditionTutorialTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    /** The composed node that shows [text], once it is shown. */
    private fun node(view: ComposeView, text: String): SemanticsNode {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        return awaitMain { (view.getChildAt(0) as? RootForTest)?.semanticsOwner?.rootSemanticsNode?.let { find(it) } }
    }

    @Test
    fun theTutorialPagesFromTheConfigTakeOverTheBottomBarUntilTheENewspaper() {
        freshStart(app)
        ApplicationConfiguration.getAppConfig(app)
        // a bottom bar as the navigation shell holds it, the tutorial above it
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(R.style.Theme_Navigation) }.setup().get()
        val bar = BottomNavigationView(activity).apply {
            id = R.id.navigation_bar
            menu.add(Menu.NONE, R.id.top_stories_tab, 0, "Top Stories")
            menu.add(Menu.NONE, R.id.e_edition_tab, 1, "eNewspaper")
        }
        val container = FrameLayout(activity).apply { id = R.id.my_nav_host_fragment }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(container, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(bar)
        })
        val tutorial = EEditionTutorialFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.my_nav_host_fragment, tutorial).commitNow()
        assertTrue(PreferencesManager.getEEditionTutorialShown(app))
        val view = tutorial.requireView() as ComposeView

        // the config's first page; no tab is checked while it shows
        node(view, "Find every section faster with the new navigation bar.")
        awaitMain { bar.menu.findItem(R.id.e_edition_tab).takeIf { !it.isCheckable } }

        // on a phone without the For You front its page is left out: next is the e-newspaper's, on its tab
        node(view, "Next").config[SemanticsActions.OnClick].action!!()
        node(view, "Read today's eNewspaper, every page of the print edition.")
        node(view, "Go to eNewspaper")
        awaitMain { bar.menu.findItem(R.id.e_edition_tab).takeIf { it.isChecked } }
        assertEquals(R.id.e_edition_tab, bar.selectedItemId)
    }
}
