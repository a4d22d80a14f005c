package com.alravik.android.news.settings

import android.app.Activity
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import com.alravik.android.ads.ConsentService
import com.alravik.android.ads.ui.ConsentActivity
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.euclid_repository.impl.PreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection_MembersInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class SettingsScreensTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp
    private val tracked = mutableListOf<String>()
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAnalyticsService::class.java)) { _, method, args ->
        tracked += method.name + args.orEmpty().filterIsInstance<String>()
        null
    } as IAnalyticsService

    @Before
    fun setUp() {
        freshStart(app)
        // the app's start loads the atoms config with the app config (its SKUs are read once)
        AtomsConfiguration.getAtomsConfig(app)
    }

    @Test
    fun homeScreenAndConsentScreensStoreTheReadersChoice() {
        // home screen: the config's options, its default checked; a pick is stored and tracked
        val preferences = PreferencesRepository(PreferencesSynchKeeper(app.getSharedPreferences("StringTags.PREFERENCES", 0), app.getSharedPreferences("FlutterSharedPreferences", 0)))
        val controller = Robolectric.buildActivity(ActivityHomeScreenSelection::class.java)
        ActivityHomeScreenSelection_MembersInjector(
            { preferences }, { ApplicationConfiguration.getAppConfig(app) }, { analytics }).injectMembers(controller.get())
        val group = controller.setup().get().findViewById<android.view.View>(android.R.id.content).let {
            (it as android.view.ViewGroup).getChildAt(0) as RadioGroup
        }
        assertEquals(listOf("Home", "Local"), (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() })
        assertTrue((group.getChildAt(0) as RadioButton).isChecked)
        (group.getChildAt(1) as RadioButton).performClick()
        assertEquals("local", preferences.defaultHomeScreen)
        assertTrue("gaDefaultHomeFront[Local]" in tracked)

        // privacy consent: the reader turns targeting off and saves
        ConsentService.isOneTrustEnabled = true
        try {
            val consent = Robolectric.buildActivity(ConsentActivity::class.java).setup().get()
            val boxes = (consent.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup)
            (boxes.getChildAt(1) as CheckBox).isChecked = false
            consent.findViewById<android.view.View>(R.id.consent_save).performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(consent).resultCode)
            assertEquals(ConsentService.DENIED, ConsentService.authorizationStatus(app, ConsentService.KRUX_ID))
            assertTrue(ConsentService.authorizationStatusForGroupId(app, ConsentService.ADJUST_ID))
        } finally {
            ConsentService.isOneTrustEnabled = false
        }
    }
}
