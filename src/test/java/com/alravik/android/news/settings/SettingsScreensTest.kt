package com.alravik.android.news.settings

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import com.alravik.android.ads.ConsentService
import com.alravik.android.ads.ui.ConsentActivity
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.settings.SettingsView
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ReaderStart
import java.lang.reflect.Proxy

/** Settings as a reader reaches them: the app's start, the saved tab, its settings icon. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EuclidApp::class)
class SettingsScreensTest {
    @get:Rule
    val start = ReaderStart()

    /** The reader taps the row that shows [text] (the row's own click, not its label's). */
    private fun tap(root: View, text: String) {
        var v: View? = start.await { start.viewWithText(root, text) }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    @Test
    fun homeScreenAndConsentScreensStoreTheReadersChoice() {
        val navigation = start.start(generalConfig = "\"savedFrontEnabledOnPhone\": true")
        val app = start.app
        start.tapTab(navigation, R.id.saved_articles_tab)

        // the saved screen's settings icon opens the settings screen; General, then Home screen
        shadowOf(navigation).clickMenuItem(R.id.settings_icon)
        val settingsIntent = start.await { shadowOf(app).nextStartedActivity }
        assertEquals(SettingsActivity::class.java.name, settingsIntent.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, settingsIntent).setup().get()
        assertTrue(settings.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) } is SettingsView)
        tap(settings.window.decorView, "General")
        tap(settings.window.decorView, "Home screen")
        val homeIntent = start.await { shadowOf(app).nextStartedActivity }

        // home screen: the config's options, its default checked; a pick is stored and tracked
        val home = Robolectric.buildActivity(ActivityHomeScreenSelection::class.java, homeIntent).setup().get()
        val tracked = mutableListOf<String>()
        val analytics = ActivityHomeScreenSelection::class.java.getDeclaredField("analytics").apply { isAccessible = true }
        val appAnalytics = analytics.get(home) as IAnalyticsService
        analytics.set(home, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAnalyticsService::class.java)) { _, method, args ->
            tracked += method.name + args.orEmpty().filterIsInstance<String>()
            method.invoke(appAnalytics, *args.orEmpty())
        })
        val group = (home.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as RadioGroup
        assertEquals(listOf("Home", "Local"), (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() })
        assertTrue((group.getChildAt(0) as RadioButton).isChecked)
        (group.getChildAt(1) as RadioButton).performClick()
        assertEquals("local", home.preferences.defaultHomeScreen)
        assertTrue("gaDefaultHomeFront[Local]" in tracked)

        // privacy consent: the reader turns targeting off and saves
        ConsentService.isOneTrustEnabled = true
        try {
            val consent = Robolectric.buildActivity(ConsentActivity::class.java).setup().get()
            val boxes = (consent.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup)
            (boxes.getChildAt(1) as CheckBox).isChecked = false
            consent.findViewById<View>(R.id.consent_save).performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(consent).resultCode)
            assertEquals(ConsentService.DENIED, ConsentService.authorizationStatus(app, ConsentService.KRUX_ID))
            assertTrue(ConsentService.authorizationStatusForGroupId(app, ConsentService.ADJUST_ID))
        } finally {
            ConsentService.isOneTrustEnabled = false
        }
    }
}
