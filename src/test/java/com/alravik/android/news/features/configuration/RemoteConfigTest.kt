/*
 * Checks how RemoteConfig turns fetched Remote Config values into its A/B flags. First a fetch
 * with no values leaves every flag at its default. Then a fetch with values flips the flags and
 * sends the variants to the push channel as tags. In each case FirebaseRemoteConfig is primed with
 * setFetchedValues before init, and the flags are read only after RemoteConfig's completion
 * callback has fired. tearDown clears the Firebase instances so the next test can initialize
 * FirebaseApp again.
 */
package com.alravik.android.news.features.configuration

import android.app.Activity
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.urbanairship.UAirship
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.awaitMain
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @After
    fun tearDown() {
        FirebaseApp.clearInstancesForTest()
    }

    private fun init(activity: Activity) {
        val done = AtomicBoolean()
        RemoteConfig.init(activity, object : RemoteConfig.CompleteCallback {
            override fun onComplete() = done.set(true)
        })
        // takeIf turns false into null, so awaitMain has no value until the callback has set the
        // flag.
        awaitMain { done.get().takeIf { it } }
    }

    @Test
    fun abFlagsFromTheDefaultsThenFromTheFetchedValues() {
        // The default FirebaseApp has to exist before FirebaseRemoteConfig.getInstance is called
        // below.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(),
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("AIza" + "0".repeat(35)).setProjectId("dev").build())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // a fetch that hands no values (no stand-in server here)
        FirebaseRemoteConfig.getInstance().setFetchedValues(emptyMap())
        init(activity)
        assertTrue(RemoteConfig.remoteConfigLoaded)
        assertFalse(RemoteConfig.showMultiPrepurchaseScreen)
        assertFalse(RemoteConfig.usePrepurchaseScreenAsBlocker)
        assertEquals("a", RemoteConfig.frontToastVariant)
        // Each test key is listed as key|value and the pairs are joined by commas, so the defaults
        // read false, false, false and a.
        assertEquals("abtest_MP2610|false,abtest_MP2656|false,abtest_MP2720|false,abtest_MP2727|a",
            RemoteConfig.variantsAssigned())

        // abtest_MP2610 is given as "1", not "true", yet showRecommendedForYouModule is asserted
        // true below.
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("abtest_MP2610" to "1", "abtest_MP2686" to "MULTI",
            "abtest_MP2720" to "true", "abtest_MP2727" to "b"))
        init(activity)
        assertTrue(RemoteConfig.showRecommendedForYouModule)
        assertTrue(RemoteConfig.showMultiPrepurchaseScreen)
        assertFalse(RemoteConfig.hidePrepurchaseScreenAnnualBullets)
        assertTrue(RemoteConfig.usePrepurchaseScreenAsBlocker)
        assertEquals("b", RemoteConfig.frontToastVariant)
        // the variants go to the push channel as segments
        UAirship.shared { assertTrue(it.channel.tags.containsAll(listOf("abtest_MP2727_b", "abtest_MP2686_MULTI"))) }
    }
}
