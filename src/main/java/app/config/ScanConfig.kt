/*
 * Turns user Settings and optional developer overrides into one configuration, then fills every
 * remaining gap with a fixed default. ConfigFactory.create maps each override field onto a
 * constructor parameter and merges three settings through MergePolicy.resolver. At construction
 * the instance derives non-null values: ad server, base URL, build id, update interval, scan
 * ratio, filter mode and filter lists. It also derives an error-report URL. scanningScriptUrl
 * later combines the resolved base URL and build id into the script address.
 */
package app.config

import android.net.Uri
import com.lorvemex.sdk.FilterMode
import com.lorvemex.sdk.MergePolicy
import com.lorvemex.sdk.PropertyId
import com.lorvemex.sdk.Settings
import java.net.MalformedURLException
import java.net.URL

class ScanConfig(
    adServer: URL?,
    val propertyId: PropertyId,
    val enabled: Boolean?,
    val deactivationRules: ValueMap?,
    val providers: EntryList?,
    val creativeRate: Float?,
    val scanningEnabled: Boolean?,
    val scanningRules: ValueMap?,
    val autoCloseInterstitials: Float?,
    val errorsReportSpecific: Boolean?,
    val errorsReportGeneric: Boolean?,
    val adReporterEnabled: Boolean?,
    val passbackVariables: MapHolder?,
    val debugEnabled: Boolean?,
    supportsDisplacementMapping: Boolean?,
    val debugForceBlockOnLoad: Boolean?,
    val inAppRate: Float?,
    val maxRetries: DoubleHolder?,
    val scanRatio: Float?,
    val scanEnabled: Boolean?,
    val baseUrl: URL?,
    val buildId: BuildId?,
    val whitelistMode: FilterMode?,
    val whitelistPatterns: UrlPatterns?,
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
         * propertyId and debugForceBlockOnLoad always come from user. adReporterEnabled,
         * debugEnabled and inAppRate are merged from user and dev by the policy. Every other
         * setting except timeout is taken from dev alone and is null when dev is null.
         */
        fun create(user: Settings, dev: ConfigOverrides?, timeout: Float): ScanConfig {
            // When dev is null the policy is InApp; otherwise it is the override's own policy,
            // which itself defaults to CDNAppendedByInApp.
            val policy = dev?.mergePolicy ?: MergePolicy.InApp
            return ScanConfig(adServer = dev?.adServer, propertyId = user.settings_propertyId, enabled = dev?.inWebView_enabled, deactivationRules = dev?.inWebView_deactivation_rules, providers = dev?.inWebView_providers, creativeRate = dev?.inWebView_creative_rate, scanningEnabled = dev?.inWebView_scanning_enabled, scanningRules = dev?.inWebView_scanning_rules, autoCloseInterstitials = dev?.inWebView_autoCloseInterstitials, errorsReportSpecific = dev?.inWebView_errors_reportSpecific, errorsReportGeneric = dev?.inWebView_errors_reportGeneric, adReporterEnabled = MergePolicy.resolver.resolve(policy, user.settings_inWebView_adReporter_enabled, dev?.inWebView_adReporter_enabled), passbackVariables = dev?.inWebView_passback_variables, debugEnabled = MergePolicy.resolver.resolve(policy, user.settings_inWebView_debug_enabled, dev?.inWebView_debug_enabled), supportsDisplacementMapping = null, debugForceBlockOnLoad = user.settings_inWebView_debug_forceBlock_onLoad, inAppRate = MergePolicy.resolver.resolve(policy, user.settings_inApp_enable_rate, dev?.inApp_enable_rate), maxRetries = dev?.inApp_config_timeToLive, scanRatio = dev?.inApp_environment_rate, scanEnabled = dev?.inApp_scanning_enabled, baseUrl = dev?.inApp_scanning_cdn, buildId = dev?.inApp_scanning_version, whitelistMode = dev?.inApp_scanning_enablePolicy, whitelistPatterns = dev?.inApp_scanning_whitelist, blacklistPatterns = dev?.inApp_scanning_blacklist, sampled = dev?.inApp_debug_enabled, timeout = timeout)
        }

        /**
         * The comparison is strict: a rate of 0 never passes, and a decisionValue equal to rate
         * does not pass either.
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
     * The timeout argument is the value compared with the rate. With no inAppRate the rate is 1.0,
     * so a timeout of 0.3 gives true; with a rate of 0.2 the same timeout gives false.
     */
    val inAppSampled: Boolean = isRateBelow(rate = inAppRate ?: 1.0f, decisionValue = timeout)
    /**
     * Without an override, updateInterval falls back to the 3600.0 default, scanRatio to 0.0025
     * and scanEnabled to true.
     */
    val updateInterval: DoubleHolder = maxRetries ?: defaultUpdateInterval
    val scanRatioResolved: Float = scanRatio ?: 0.0025f
    val scanEnabledResolved: Boolean = scanEnabled ?: true
    val whitelistModeResolved: FilterMode = whitelistMode ?: defaultWhitelistMode
    /**
     * Without overrides both lists are empty, so UrlPatterns.matches returns false for any URL.
     */
    val blacklistResolved: UrlPatterns = blacklistPatterns ?: emptyUrlPatterns
    val whitelistResolved: UrlPatterns = whitelistPatterns ?: defaultUrlPatterns

    // <base>/sdk/<api version>/<build id>/wrap.js, or the base URL if that is not a valid URL
    fun scanningScriptUrl(versionScanningScriptAPI: Caption): URL {
        val baseURL = baseUrlResolved
        // Uri.Builder encodes each appended segment, so a slash inside the caption text or the
        // build id stays within one segment instead of adding a path level.
        val builder = Uri.parse(baseURL.toString()).buildUpon()
        builder.appendPath("sdk")
        builder.appendPath(versionScanningScriptAPI.text)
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
