package com.lorvemex.sdk

import android.os.Looper
import android.webkit.WebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.InstalledHook
import stubs.StubServer
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class LorvemexTest {
    private val pid = "stubPropertyId0000000000001"
    private val html = "<html><head><title>t</title></head><body>story</body></html>"

    @Before
    fun freshProcess() {
        StubServer.start()
        StubServer.requests.clear()
        // The singletons and the runtime flag are cleared so that each test can initialize again;
        // if they were left set, initialize would fail with LorvemexAlreadyInitialized, as the
        // first test shows.
        Lorvemex.singletons = null
        Lorvemex.incompleteSingletons = null
        Runtime.installed = false
    }

    /**
     * awaitMain returns only on a non-null value, so takeIf turns false into null and the loop
     * keeps idling the main looper until the condition holds, for 30 s at most.
     */
    private fun await(condition: () -> Boolean) = awaitMain { condition().takeIf { it } }

    private fun initialize(propertyId: String): Result<Lorvemex, LorvemexError> {
        var result: Result<Lorvemex, LorvemexError>? = null
        // The cast throws if the id fails format checking, so callers pass only ids that are valid
        // in form.
        val id = (PropertyId.from(propertyId) as Result.Success).value
        Lorvemex.initialize(Settings(id)) {
            // The callback has to be delivered on the main thread; await idles that looper until
            // the callback sets result.
            assertEquals(Looper.getMainLooper(), Looper.myLooper())
            result = it
        }
        await { result != null }
        return result!!
    }

    private fun werrors(): List<JSONObject> = StubServer.requests.filter { it.path == "/werror" }.map {
        // The body is cloned before it is read, because readUtf8 consumes the buffer and werrors
        // is called more than once on the same recorded requests.
        JSONObject(String(java.util.Base64.getDecoder().decode(it.body.clone().readUtf8())))
    }

    @Test
    fun initializeFetchesConfigAndScriptOnceAndRefusesBadIds() {
        assertTrue((PropertyId.from("too-short") as Result.Failure).error is LorvemexError.PropertyIDInvalidFormat)

        val lorvemex = (initialize(pid) as Result.Success).value
        // Only cdn.example requests are kept, in arrival order, so the expected list proves
        // exactly one config fetch followed by one script fetch.
        val paths = StubServer.requests.filter { it.getHeader("Host") == "cdn.example" }.map { it.getHeader("Host") + it.requestUrl!!.encodedPath() }
        assertEquals(listOf("cdn.example/$pid/sdk/4.0.2/config.js", "cdn.example/sdk/4.0.2/202401011200/wrap.js"), paths)
        assertTrue(lorvemex.stashID_WebView_loadDataWithBaseURL != null)
        assertEquals(lorvemex, Lorvemex.singletons!!.instance)

        assertTrue((initialize(pid) as Result.Failure).error is LorvemexError.LorvemexAlreadyInitialized)
    }

    @Test
    fun initializeFailsWhenTheConfigIsMissing() {
        val error = (initialize("stubPropertyId0000000000404") as Result.Failure).error
        assertEquals(404, (error as LorvemexError.DownloadHTTPResponseNotOK).responseCode)
        // A failed initialize leaves no singletons behind.
        assertEquals(null, Lorvemex.singletons)
    }

    @Test
    fun refreshUninstallsTheHookWhenTheConfigTurnsInAppOff() {
        // A separate property id gets its own config path, so editing that copy of pid's config
        // leaves the other tests' config untouched.
        val refreshing = "stubPropertyId0000000000002"
        val path = "/$refreshing/sdk/4.0.2/config.js"
        val config = StubServer.dataFile("cdn.example", "/$pid/sdk/4.0.2/config.js").readText()
            .replace("\"inApp.config.timeToLive\": 3600", "\"inApp.config.timeToLive\": 1")
        StubServer.replace("cdn.example", path, config)
        val lorvemex = (initialize(refreshing) as Result.Success).value
        val stashId = lorvemex.stashID_WebView_loadDataWithBaseURL!!
        StubServer.replace("cdn.example", path, config.replace("\"inApp.enable.rate\": 1", "\"inApp.enable.rate\": 0"))

        await { lorvemex.stashID_WebView_loadDataWithBaseURL == null }
        // Two fetches of the path are expected: the first at initialize and the refresh that
        // turned the in-app rate to 0.
        assertEquals(2, StubServer.requests.count { it.requestUrl!!.encodedPath() == path })
        // Uninstalling the same stash id a second time is expected to return false, because the
        // refresh already removed it.
        assertFalse(Runtime.nativeUninstallHook(stashId))
    }

    @Test
    fun scanInjectsTheScriptIntoPagesItMayScanAndSamplesEachPage() {
        val hook = (initialize(pid) as Result.Success).value.stashID_WebView_loadDataWithBaseURL!!
        val webView = WebView(RuntimeEnvironment.getApplication())

        // The array holds the arguments of loadDataWithBaseURL in order: base URL, data, MIME
        // type, encoding and history URL.
        InstalledHook.call(hook, webView, arrayOf("https://news.example/ok/story", html, "text/html", "utf-8", null))
        val injected = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("https://news.example/ok/story", injected.baseUrl)
        // The script is inserted right after <head>, ahead of the page's own head content, as the
        // endsWith check below confirms.
        assertTrue(injected.data, injected.data.startsWith("<html><head>\n<script>\n(function (settings)"))
        assertTrue(injected.data.contains("{\"adServer\":\"https://ads.example/\",\"debug_enabled\":false,\"propertyId\":\"$pid\""))
        assertTrue(injected.data.contains("\"providers\":[{\"n\":\"display\",\"r\":\"0.5\"}],\"creative_rate\":0.5000"))
        assertTrue(injected.data.endsWith("</script>\n<title>t</title></head><body>story</body></html>"))
        assertTrue(webView.settings.javaScriptEnabled)

        InstalledHook.call(hook, webView, arrayOf("https://news.example/blocked", html, "text/html", "utf-8", null))
        // For a URL it may not scan, the hook passes the HTML through unchanged.
        assertEquals(html, shadowOf(webView).lastLoadDataWithBaseURL.data)

        // Two samples are expected, one for each of the two calls, the unchanged page included.
        await { werrors().size == 2 }
        val sample = werrors().first()
        assertEquals("InAppSample", sample.getString("label"))
        assertEquals("4.0.2", sample.getJSONObject("message").getString("versionScanningScriptAPI"))
    }

    @Test
    fun werrorMessagesFromThePageArePostedToTheAdServer() {
        initialize(pid)
        val bridge = WebView_Interface(WebView(RuntimeEnvironment.getApplication()))
        val werror = JSONObject(mapOf("label" to "AdRemoved", "src" to "wrap.js", "message" to mapOf("slot" to "top"),
            "property_id" to pid, "uh" to "wt_page"))
        bridge.postWerrorMessage(java.util.Base64.getEncoder().encodeToString(werror.toString().toByteArray()))
        // A payload that is not Base64 is still reported, wrapped under the ForwardWebPayload
        // label with the raw text and errorCode 11.
        bridge.postWerrorMessage("not base64 !")

        await { werrors().size == 2 }
        // The two reports have different labels, so keying them by label loses neither one.
        val byLabel = werrors().associateBy { it.getString("label") }
        assertEquals("top", byLabel.getValue("AdRemoved").getJSONObject("message").getString("slot"))
        assertEquals("wt_page", byLabel.getValue("AdRemoved").getString("uh"))
        val forwarded = byLabel.getValue("ForwardWebPayload")
        assertEquals("not base64 !", forwarded.getJSONObject("message").getString("payload"))
        assertEquals(11, forwarded.getJSONObject("message").getInt("errorCode"))
        assertEquals(pid, forwarded.getString("property_id"))
    }
}
