package com.alravik.android.news.features.configuration.entities.atoms

import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import testing.awaitMain
import java.io.File
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class AtomsConfigurationTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        StubServer.down = false
        FirebaseApp.clearInstancesForTest()
    }

    private fun load(): Map<String, AtomsModule> {
        AtomsConfiguration.configLoaded = false
        val modules = AtomicReference<Map<String, AtomsModule>>()
        AtomsConfiguration.loadAtomsConfig(app, object : ContentRetrievalListener<Map<String, AtomsModule>> {
            override fun onResponse(data: Map<String, AtomsModule>) = modules.set(data)
            override fun onError(e: Exception) = throw e
        })
        return awaitMain { modules.get() }
    }

    @Test
    fun skusFromTheFetchedConfigThenTheSavedOneThenTheBundledOne() {
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("AIza" + "0".repeat(35)).setProjectId("dev").build())
        StubServer.start()
        ContentRetriever.initRetrofit(app)

        assertTrue(load().containsKey("premium-1-month-multi"))
        assertEquals(listOf("premium_monthly", "premium_annual", "premium_plus_monthly", "premium_plus_annual", "premium_monthly_multi", "premium_annual_multi"),
            AtomsConfiguration.accessSkus.map { it.sku })
        assertEquals(listOf("premium_plus_monthly", "premium_plus_annual"), AtomsConfiguration.featureSkus["ad_free"]!!.map { it.sku })
        assertEquals(emptyList<Any>(), AtomsConfiguration.featureSkus["puzzle"])
        assertTrue(AtomsConfiguration.isFeaturePurchasable("ad_free"))
        assertFalse(AtomsConfiguration.isFeaturePurchasable("puzzle"))

        StubServer.down = true
        assertTrue(load().containsKey("premium-1-month-multi"))

        File(app.filesDir, AtomsConfiguration.fileName).delete()
        AtomsConfiguration.configLoaded = false
        val bundled = AtomsConfiguration.getAtomsConfig(app)
        assertFalse(bundled.containsKey("premium-1-month-multi"))
        assertEquals("premium_monthly", bundled["premium-1-month"]!!.expressions["default"]!!.sku)
        assertEquals(4, AtomsConfiguration.accessSkus.size)
    }
}
