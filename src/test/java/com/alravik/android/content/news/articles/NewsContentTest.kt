/*
 * Checks how the navigation config is read and narrowed. getNavigation builds a Navigation from
 * the bundled raw nav_config until loadNav has fetched one from the stub server, and after that it
 * returns the fetched one. The static switches on Navigation for AR support and module URL checks
 * decide which modules are listed. The @After puts both switches back, because they are static and
 * would otherwise carry into the next test.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.Parser
import com.alravik.android.content.Transformer
import com.alravik.android.content.nav.entities.Navigation
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import java.util.concurrent.atomic.AtomicReference
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class NewsContentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Turns a parsed JSON map into a Navigation through Parser's shared ObjectMapper;
     * getNavigation uses it to build its result.
     */
    private val savedOrBundled = Transformer<Map<String, Any>, Navigation> { Parser.objectMapper.convertValue(it, Navigation::class.java) }

    @After
    fun showEverything() {
        // Every module URL passes and AR is off, so one test's switch settings never reach the
        // next test.
        Navigation.setNavModuleUrlChecker { true }
        Navigation.setARSupported(false)
    }

    @Test
    fun navigationIsFetchedSavedForTheNextStartAndElseBundled() {
        StubServer.start()
        ContentRetriever.initRetrofit(app)
        // The bundled nav_config has no obituaries module, so a later hit on it can only come from
        // the fetched config.
        assertFalse("obituaries" in NewsContent.getNavigation(app, R.raw.nav_config, savedOrBundled).allModulesNames)

        NewsContent.setNavConfigUrl("https://config.news-site.example/nav_config.json")
        // Holds either the Navigation or the Exception from whichever callback fires. If an
        // exception is stored, the cast below throws and the test fails.
        val loaded = AtomicReference<Any>()
        NewsContent.loadNav(app, object : ContentRetrievalListener<Navigation> {
            override fun onResponse(data: Navigation) = loaded.set(data)
            override fun onError(e: Exception) = loaded.set(e)
        }, R.raw.nav_config)
        assertEquals("Obituaries", (awaitMain { loaded.get() } as Navigation).getModuleByName("obituaries").displayName)
        // The fetched config now wins over the bundled one: local is its fourth module, at index
        // 3.
        assertEquals("local", NewsContent.getNavigation(app, R.raw.nav_config, savedOrBundled).allModulesNames[3])
    }

    @Test
    fun modulesTheAppCannotShowAreLeftOut() {
        val navigation = NewsContent.getNavigation(app, R.raw.nav_config, savedOrBundled)
        assertFalse("ar" in navigation.allModulesNames)
        Navigation.setARSupported(true)
        // Rejects any module whose URL contains "/photos/", so getModuleByName("photos") returns
        // null.
        Navigation.setNavModuleUrlChecker { !it.contains("/photos/") }
        // The same navigation object answers differently after the switches change, so the module
        // list is worked out on each call.
        assertTrue("ar" in navigation.allModulesNames)
        assertEquals(null, navigation.getModuleByName("photos"))
        assertEquals("popular", navigation.getFirstModuleOfType(com.alravik.android.content.nav.entities.NavModule.NavType.POPULAR).name)
    }
}
