/*
 * Checks that site-code lookups read the configuration bundled with the app until a fetched one is
 * loaded, and that clearing the held configuration brings the bundled set back. The steps run in a
 * fixed order: clear the held config, read the bundled one, start the stub server and the Retrofit
 * client, load the fetched config through a listener, then clear again.
 */
package com.alravik.android.news.features.configuration

import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import java.util.concurrent.atomic.AtomicReference
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class LocalPropertiesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun localPropertiesBySiteCodeFromTheBundledThenTheFetchedConfig() {
        // Clearing first makes getLocalPropsConfig fall back to the bundled file, whatever an
        // earlier test left set.
        LocalPropertiesConfiguration.setLocalPropsConfig(null)
        val bundled = LocalPropertiesConfiguration.getLocalPropsConfig(app)
        assertEquals("Courier-Post", bundled.getLocalPropertyBySiteCode("cherryhillnj").publicationName)
        // A site code missing from the bundled set gives null, not an exception; the fetched
        // config below is what has it.
        assertEquals(null, bundled.getLocalPropertyBySiteCode("asburyparknj"))

        StubServer.start()
        ContentRetriever.initRetrofit(app)
        // Typed Any so one reference can hold either the parsed config or the exception; an error
        // then fails at the cast below.
        val loaded = AtomicReference<Any>()
        LocalPropertiesConfiguration.loadLocalPropsConfig(app, "https://config.news-site.example/local_properties_config.json",
            object : ContentRetrievalListener<LocalPropertiesConfiguration> {
                override fun onResponse(data: LocalPropertiesConfiguration) = loaded.set(data)
                override fun onError(e: Exception) = loaded.set(e)
            })
        assertEquals("Asbury Park Press", (awaitMain { loaded.get() } as LocalPropertiesConfiguration).getLocalPropertyBySiteCode("asburyparknj").publicationName)
        assertTrue(LocalPropertiesConfiguration.isRemoteConfigLoaded())

        LocalPropertiesConfiguration.setLocalPropsConfig(null)
        // With the holder cleared again, the lookup reads the bundled set, which the test expects
        // to hold three entries.
        assertEquals(3, LocalPropertiesConfiguration.getLocalPropsConfig(app).localProperties.size)
    }
}
