/*
 * Tests, under Robolectric, how the SDK parses a CDN config into overrides and builds a ScanConfig
 * from user settings merged with them. They also cover how values resolve under each merge policy,
 * where a script goes in HTML, and how URLs match regex lists. Each parsing case starts from the
 * stub server's config text and changes one field with JSONObject. It then runs the bytes through
 * the overrides helper.
 */
package com.lorvemex.sdk

import app.config.ConfigOverrides
import app.config.ScanConfig
import app.config.ScriptInjector
import app.config.UrlPatterns
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ScanRulesTest {
    /**
     * The same unmodified text is the base for every parsing case, so each test edits a fresh
     * JSONObject copy.
     */
    private val config = StubServer.dataFile("cdn.example", "/stubPropertyId0000000000001/sdk/4.0.2/config.js").readText()
    /**
     * The cast throws if the stub id is rejected, failing every test in the class.
     */
    private val propertyId = (PropertyId.from("stubPropertyId0000000000001") as Result.Success).value

    private fun overrides(json: String): Result<ConfigOverrides, LorvemexError> {
        var result: Result<ConfigOverrides, LorvemexError>? = null
        // This works only if done calls the callback before returning; otherwise result stays null
        // and the non-null assertion below throws.
        ConfigFetchCompletion { result = it }.done(Result.Success(json.toByteArray()))
        return result!!
    }

    /**
     * The cast makes a case fail when the edited JSON still parses.
     */
    private fun error(json: String) = (overrides(json) as Result.Failure).error

    @Test
    fun configParsingStopsAtTheFirstBadField() {
        // Each case breaks one field and expects the error to name that field, with an error type
        // that depends on the kind of fault.
        val missing = error(JSONObject(config).apply { remove("adServer") }.toString())
        assertEquals("adServer", (missing as LorvemexError.ParserRequiredFieldMissing).missingFieldName)
        val wrongType = error(JSONObject(config).put("adServer", 3).toString())
        assertEquals("adServer", (wrongType as LorvemexError.ParserWrongDataType).fieldName)
        val badVersion = error(JSONObject(config).put("inApp.scanning.version", "2024").toString())
        assertEquals("inApp.scanning.version", (badVersion as LorvemexError.ParserConstructorFailed).fieldName)
        val badPolicy = error(JSONObject(config).put("inApp.config.mergePolicy", "cdn<+InApp").toString())
        assertEquals("inApp.config.mergePolicy", (badPolicy as LorvemexError.ParserConstructorFailed).fieldName)
        // The input is not valid JSON, so it fails before any field is read.
        assertTrue(error("{adServer") is LorvemexError.ParserToJSONError)
    }

    @Test
    fun scanConfigMergesUserSettingsAndResolvesLists() {
        // Without CDN overrides, an enable rate of 0.5 against 0.7 is expected to leave in-app
        // scanning unsampled.
        val userOnly = ScanConfig.create(Settings(enableRate = 0.5f, propertyId = propertyId, forceBlockOnLoad = true), null, 0.7f)
        assertEquals(URL("https://ads.example/werror"), userOnly.resultUrl)
        assertEquals(true, userOnly.debugEnabled)
        assertFalse(userOnly.inAppSampled)
        assertEquals(URL("https://cdn.example/sdk/4.0.2/000000000000/wrap.js"), userOnly.scanningScriptUrl(app.config.Caption("4.0.2")))

        // The CDN raises the rate to 0.9, and the merged config below is expected to count as
        // sampled against the same 0.7.
        val cdn = (overrides(JSONObject(config).put("inWebView.debug.enabled", true).put("inApp.enable.rate", 0.9).toString()) as Result.Success).value
        val merged = ScanConfig.create(Settings(enableRate = 0.5f, propertyId = propertyId, forceBlockOnLoad = false), cdn, 0.7f)
        assertEquals(true, merged.debugEnabled)
        assertTrue(merged.inAppSampled)
        // The 3600-second interval comes from the stub config, since the user settings give none.
        assertEquals(3600.0, merged.updateInterval.value, 0.0)
        assertTrue(merged.whitelistResolved.matches(URL("https://news.example/ok/a")))
        assertFalse(merged.whitelistResolved.matches(URL("https://news.example/b")))
        assertTrue(merged.blacklistResolved.matches(URL("https://news.example/b")))
    }

    @Test
    fun mergePoliciesPickBetweenInAppAndCdnValues() {
        // Each list holds the results for the pairs (app, cdn), (app, null), (null, cdn) and
        // (null, null). For example, CDNModifiedByInApp gives null when only the app value exists.
        val expected = mapOf(
            MergePolicy.InApp to listOf("app", "app", null, null),
            MergePolicy.InAppAppendedByCDN to listOf("app", "app", "cdn", null),
            MergePolicy.CDNAppendedByInApp to listOf("cdn", "app", "cdn", null),
            MergePolicy.InAppModifiedByCDN to listOf("cdn", "app", null, null),
            MergePolicy.CDNModifiedByInApp to listOf("app", null, "cdn", null),
            MergePolicy.InAppAppendedAndModifiedByCDN to listOf("cdn", "app", "cdn", null),
            MergePolicy.CDNAppendedAndModifiedByInApp to listOf("app", "app", "cdn", null))
        for ((policy, results) in expected) {
            val r = MergePolicy.resolver
            // The policy name is the assertion message, so a failure shows which policy broke.
            assertEquals(policy.name, results, listOf(r.resolve(policy, "app", "cdn"), r.resolve(policy, "app", null),
                r.resolve(policy, null, "cdn"), r.resolve<String>(policy, null, null)))
        }
    }

    @Test
    fun scriptGoesAfterHeadOrHtmlElseBeforeTheFirstScript() {
        // The expected placement is after head, else after html, else before the first script tag,
        // else at the start. An empty script leaves the HTML as it is.
        val injector = ScriptInjector("x()")
        assertEquals("<html><head>\n<script>\nx()\n</script>\n</head>", injector.inject("<html><head></head>"))
        assertEquals("<html>\n<script>\nx()\n</script>\n<body/>", injector.inject("<html><body/>"))
        assertEquals("a\n<script>\nx()\n</script>\n<script>y()</script>", injector.inject("a<script>y()</script>"))
        assertEquals("\n<script>\nx()\n</script>\nplain", injector.inject("plain"))
        assertEquals("plain", ScriptInjector("").inject("plain"))
    }

    @Test
    fun urlPatternsMatchWholeUrlsAndSkipBadRegexes() {
        // The malformed pattern is skipped rather than thrown. Patterns must match the whole URL,
        // so a URL that only contains a match is rejected, and null never matches.
        val patterns = UrlPatterns(arrayOf("[bad", "https://a\\.example/.*"))
        assertTrue(patterns.matches(URL("https://a.example/x")))
        assertFalse(patterns.matches(URL("https://b.example/https://a.example/x")))
        assertFalse(patterns.matches(null))
    }
}
