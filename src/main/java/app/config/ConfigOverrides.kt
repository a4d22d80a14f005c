/*
 * Carries an optional override for each scan setting, where null means the setting was not
 * supplied; only the ad server is required. ScanConfig.create copies most of these values straight
 * into a ScanConfig. A few of them are first combined with the user Settings through
 * MergePolicy.resolver, using mergePolicy.
 */
package app.config

import com.lorvemex.sdk.FilterMode
import com.lorvemex.sdk.MergePolicy
import java.net.URL

/**
 * Basically the same as ScanConfig, but instead of non-nullable fields ScanConfig has resolved values
 */
class ConfigOverrides(
    val adServer: URL,
    val inWebView_enabled: Boolean?,
    val inWebView_deactivation_rules: ValueMap?,
    val inWebView_providers: EntryList?,
    val inWebView_creative_rate: Float?,
    val inWebView_scanning_enabled: Boolean?,
    val inWebView_scanning_rules: ValueMap?,
    val inWebView_autoCloseInterstitials: Float?,
    val inWebView_errors_reportSpecific: Boolean?,
    val inWebView_errors_reportGeneric: Boolean?,
    val inWebView_adReporter_enabled: Boolean?,
    val inWebView_passback_variables: MapHolder?,
    val inWebView_debug_enabled: Boolean?,
    val inApp_enable_rate: Float?,
    val inApp_config_timeToLive: DoubleHolder?,
    inApp_config_mergePolicy: MergePolicy?,
    val inApp_environment_rate: Float?,
    val inApp_scanning_enabled: Boolean?,
    val inApp_scanning_cdn: URL?,
    val inApp_scanning_version: BuildId?,
    val inApp_scanning_enablePolicy: FilterMode?,
    val inApp_scanning_whitelist: UrlPatterns?,
    val inApp_scanning_blacklist: UrlPatterns?,
    val inApp_debug_enabled: Boolean?
) {
    /**
     * A null policy argument becomes CDNAppendedByInApp. ScanConfig.create falls back to
     * MergePolicy.InApp only when no overrides object is passed at all.
     */
    val mergePolicy = inApp_config_mergePolicy ?: MergePolicy.CDNAppendedByInApp
}
