package app.config

import android.net.Uri
import com.lorvemex.sdk.FilterMode
import com.lorvemex.sdk.MergePolicy
import com.lorvemex.sdk.PropertyId
import com.lorvemex.sdk.Settings
import java.net.MalformedURLException
import java.net.URL

/**
 * Holds the effective scan settings; nullable inputs are resolved to defaults in the properties
 * below.
 */
class ScanConfig(
    adServer: URL?,
    val propertyId: PropertyId,
    val enabled: Boolean?,
    val scanPolicy: ValueMap?,
    val scanMode: EntryList?,
    val scanRate: Float?,
    val debugEnabled: Boolean?,
    val reporter: ValueMap?,
    val sampleRate: Float?,
    val forceBlockOnLoad: Boolean?,
    val adReporterEnabled: Boolean?,
    val adReporterFlag: Boolean?,
    val inWebViewConfig: MapHolder?,
    val inAppDebug: Boolean?,
    supportsDisplacementMapping: Boolean?,
    val forceBlock: Boolean?,
    val inAppRate: Float?,
    val maxRetries: DoubleHolder?,
    val scanRatio: Float?,
    val scanEnabled: Boolean?,
    val baseUrl: URL?,
    val buildId: BuildId?,
    val whitelistMode: FilterMode?,
    val emptyPatterns: UrlPatterns?,
    val blacklistPatterns: UrlPatterns?,
    val sampled: Boolean?,
    val timeout: Float,
) {
    companion object ConfigFactory {
        val defaultAdServer = URL("https://ads.example/")
        val defaultScriptUrl = URL("https://cdn.example/")
        val defaultUpdateInterval = DoubleHolder(3600.0)
        val defaultBaseUrl = URL("https://cdn.example/")
        val defaultBuildId = BuildId("000000000000")
        val defaultWhitelistMode = FilterMode.DisallowUnlessInWhitelistUnlessInBlacklist
        val emptyUrlPatterns = UrlPatterns.empty
        val defaultUrlPatterns = emptyUrlPatterns

        /**
         * Most fields come only from the overrides and stay null when dev is null. The ad-reporter
         * flag, in-app debug and in-app rate are merged from user settings and overrides under the
         * merge policy.
         */
        fun create(user: Settings, dev: ConfigOverrides?, timeout: Float): ScanConfig {
            // With no overrides, the InApp merge policy is used.
            val policy = dev?.mergePolicy ?: MergePolicy.InApp
            return ScanConfig(adServer = dev?.settings_adServer, propertyId = user.settings_propertyId, enabled = dev?.enabled, scanPolicy = dev?.scanPolicy, scanMode = dev?.scanMode, scanRate = dev?.scanRate, debugEnabled = dev?.debugEnabled, reporter = dev?.reporter, sampleRate = dev?.sampleRate, forceBlockOnLoad = dev?.forceBlockOnLoad, adReporterEnabled = dev?.adReporterEnabled, adReporterFlag = MergePolicy.resolve(policy, user.settings_inWebView_adReporter_enabled, dev?.adReporterFlag), inWebViewConfig = dev?.inWebViewConfig, inAppDebug = MergePolicy.resolve(policy, user.settings_inWebView_debug_enabled, dev?.inAppDebug), supportsDisplacementMapping = null, forceBlock = user.settings_inWebView_debug_forceBlock_onLoad, inAppRate = MergePolicy.resolve(policy, user.settings_inApp_enable_rate, dev?.inAppRate), maxRetries = dev?.maxRetries, scanRatio = dev?.scanRatio, scanEnabled = dev?.scanEnabled, baseUrl = dev?.baseUrl, buildId = dev?.buildId, whitelistMode = dev?.whitelistMode, emptyPatterns = dev?.emptyPatterns, blacklistPatterns = dev?.blacklistPatterns, sampled = dev?.sampled, timeout = timeout)
        }

        /**
         * Strict comparison: a decision value equal to the rate gives false, so a rate of 0 never
         * passes.
         */
        fun isRateBelow(rate: Float, decisionValue: Float): Boolean =
            decisionValue < rate
    }

    val adServerUrl: URL = adServer ?: defaultAdServer
    val scriptUrl: URL = defaultScriptUrl
    val baseUrlResolved: URL = baseUrl ?: defaultBaseUrl
    val buildIdResolved: BuildId = buildId ?: defaultBuildId
    val resultUrl: URL = try {
        URL(Uri.parse(adServerUrl.toString()).buildUpon().appendPath("werror").build().toString())
    } catch (e: MalformedURLException) {
        adServerUrl
    }

    /**
     * A missing in-app rate counts as 1.0.
     */
    val inAppSampled: Boolean = isRateBelow(rate = inAppRate ?: 1.0f, decisionValue = timeout)
    val updateInterval: DoubleHolder = maxRetries ?: defaultUpdateInterval
    /**
     * A missing scan ratio defaults to 0.0025, which is 0.25%.
     */
    val scanRatioResolved: Float = scanRatio ?: 0.0025f
    val scanEnabledResolved: Boolean = scanEnabled ?: true
    val whitelistModeResolved: FilterMode = whitelistMode ?: defaultWhitelistMode
    val blacklistResolved: UrlPatterns = emptyPatterns ?: emptyUrlPatterns
    val whitelistResolved: UrlPatterns = blacklistPatterns ?: defaultUrlPatterns

    // <base>/sdk/<api version>/<build id>/wrap.js, or the base URL if that is not a valid URL
    fun scanningScriptUrl(versionScanningScriptAPI: ScriptApiVersion): URL {
        val baseURL = baseUrlResolved
        val builder = Uri.parse(baseURL.toString()).buildUpon()
        builder.appendPath("sdk")
        builder.appendPath(versionScanningScriptAPI.value)
        builder.appendPath(buildIdResolved.value)
        builder.appendPath("wrap.js")
        val resultURI = builder.build().toString()
        return try {
            URL(resultURI)
        } catch (e: MalformedURLException) {
            baseURL
        }
    }
}
