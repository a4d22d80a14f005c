package app.config

import com.lorvemex.sdk.FilterMode
import com.lorvemex.sdk.MergePolicy
import java.net.URL

/**
 * Basically the same as ScanConfig, but instead of non-nullable fields ScanConfig has resolved values
 */
class ConfigOverrides(
    val settings_adServer: URL,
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
    val inAppRate: Float?,
    val maxRetries: DoubleHolder?,
    mergePolicyOverride: MergePolicy?,
    val scanRatio: Float?,
    val scanEnabled: Boolean?,
    val baseUrl: URL?,
    val buildId: BuildId?,
    val whitelistMode: FilterMode?,
    val emptyPatterns: UrlPatterns?,
    val blacklistPatterns: UrlPatterns?,
    val sampled: Boolean?
) {
    /**
     * When no merge policy is given, CDNAppendedByInApp is used. ScanConfig.create falls back to
     * InApp only when there are no overrides at all.
     */
    val mergePolicy = mergePolicyOverride ?: MergePolicy.CDNAppendedByInApp
}
