/*
 * Turns a raw config download into ConfigOverrides and forwards the outcome to a downstream
 * completion. The bytes are decoded as UTF-8 text, parsed into a JSON object, then narrowed to the
 * scanning field set by ScanningConfigParser, and each stage returns a Result. The first failure
 * passes through unchanged, and on success the keyed field map is cast entry by entry into the
 * overrides. Each done call received leads to exactly one done call on the downstream.
 */
package com.lorvemex.sdk

import app.config.BuildId
import app.config.ConfigOverrides
import app.config.DoubleHolder
import app.config.EntryList
import app.config.MapHolder
import app.config.UrlPatterns
import app.config.ValueMap

import java.net.URL

/**
 * Adapter from a byte-level completion to one that expects parsed overrides; it keeps no state
 * beyond the downstream it wraps.
 */
internal class ConfigFetchCompletion(private val downstream: Completion<Result<ConfigOverrides, LorvemexError>>): Completion<Result<ByteArray, LorvemexError>> {
    override fun done(result: Result<ByteArray, LorvemexError>) {
        when (result) {
            is Result.Success -> {
                // Decoding always uses UTF-8, whatever charset the payload may actually be in.
                val jsonResult = ScanningConfigParser.parser.parseJsonObject(ScanningConfigParser.ConfigSource.ConfigCDN, String(result.value, Charsets.UTF_8))
                when(jsonResult) {
                    is Result.Success -> {
                        // Only the keys listed in scanningFields are extracted, and the casts
                        // below assume each value already has its final type.
                        val fieldsResult = ScanningConfigParser.parser.parseFields(ScanningConfigParser.ConfigSource.ConfigCDN, jsonResult.value, ScanningConfigParser.scanningFields)
                        when (fieldsResult) {
                            is Result.Success -> {
                                val parsedFields = fieldsResult.value
                                // Each entry is cast to the type the overrides expect, so a value
                                // of another type throws ClassCastException instead of producing a
                                // Failure. adServer uses a non-null cast, so a missing or null
                                // entry throws as well, while every other field may be absent and
                                // becomes null. Rates accept any Number, so a parsed 1 or 0.25
                                // becomes 1.0f or 0.25f.
                                val configOverrides = ConfigOverrides(
                                    adServer = parsedFields["adServer"] as URL,

                                    inWebView_enabled = parsedFields["inWebView.enabled"] as Boolean?,
                                    inWebView_deactivation_rules = parsedFields["inWebView.deactivation.rules"] as ValueMap?,
                                    inWebView_providers = parsedFields["inWebView.providers"] as EntryList?,
                                    inWebView_creative_rate = (parsedFields["inWebView.creative.rate"] as Number?)?.toFloat(),
                                    inWebView_scanning_enabled = parsedFields["inWebView.scanning.enabled"] as Boolean?,
                                    inWebView_scanning_rules = parsedFields["inWebView.scanning.rules"] as ValueMap?,
                                    inWebView_autoCloseInterstitials = (parsedFields["inWebView.autoCloseInterstitials"] as Number?)?.toFloat(),
                                    inWebView_errors_reportSpecific = parsedFields["inWebView.errors.reportSpecific"] as Boolean?,
                                    inWebView_errors_reportGeneric = parsedFields["inWebView.errors.reportGeneric"] as Boolean?,
                                    inWebView_adReporter_enabled = parsedFields["inWebView.adReporter.enabled"] as Boolean?,
                                    inWebView_passback_variables = parsedFields["inWebView.passback.variables"] as MapHolder?,
                                    inWebView_debug_enabled = parsedFields["inWebView.debug.enabled"] as Boolean?,

                                    inApp_enable_rate = (parsedFields["inApp.enable.rate"] as Number?)?.toFloat(),
                                    inApp_config_timeToLive = parsedFields["inApp.config.timeToLive"] as DoubleHolder?,
                                    inApp_config_mergePolicy = parsedFields["inApp.config.mergePolicy"] as MergePolicy?,
                                    inApp_environment_rate = (parsedFields["inApp.environment.rate"] as Number?)?.toFloat(),
                                    inApp_scanning_enabled = parsedFields["inApp.scanning.enabled"] as Boolean?,
                                    inApp_scanning_cdn = parsedFields["inApp.scanning.cdn"] as URL?,
                                    inApp_scanning_version = parsedFields["inApp.scanning.version"] as BuildId?,
                                    inApp_scanning_enablePolicy = parsedFields["inApp.scanning.enablePolicy"] as FilterMode?,
                                    inApp_scanning_whitelist = parsedFields["inApp.scanning.whitelist"] as UrlPatterns?,
                                    inApp_scanning_blacklist = parsedFields["inApp.scanning.blacklist"] as UrlPatterns?,
                                    inApp_debug_enabled = parsedFields["inApp.debug.enabled"] as Boolean?
                                    )
                                // The enclosing when is an expression, and each branch yields a
                                // Result that the let below consumes.
                                Result.Success(configOverrides)
                            }
                            is Result.Failure -> Result.Failure(fieldsResult.error)
                        }
                    }
                    is Result.Failure -> Result.Failure(jsonResult.error)
                }
            }
            is Result.Failure -> Result.Failure(result.error)
        }.let { configResult ->
            when (configResult) {
                is Result.Success -> {
                    downstream.done(Result.Success(configResult.value))
                }
                is Result.Failure -> {
                    // Errors from any stage, whether download, JSON or field parsing, arrive here
                    // unchanged.
                    downstream.done(Result.Failure(configResult.error))
                }
            }
        }
    }
}
