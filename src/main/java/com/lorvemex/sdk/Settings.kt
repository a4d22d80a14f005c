/*
 * Holds per-property SDK settings, built through one of two public constructors.
 */
package com.lorvemex.sdk

class Settings private constructor (
    internal val settings_propertyId: PropertyId,
    internal val settings_inWebView_adReporter_enabled: Boolean? = null,
    internal val settings_inWebView_debug_enabled: Boolean? = null,
    internal val settings_inWebView_debug_forceBlock_onLoad: Boolean?  = null,
    internal val settings_inApp_enable_rate: Float? = null
) {
    constructor(propertyId: PropertyId): this(propertyId, null, null,  null,  null)
    /**
     * forceBlockOnLoad fills two slots: forceBlock gets it as given, and debug_enabled gets it or
     * false, so passing null leaves debug_enabled false and forceBlock null.
     */
    constructor(enableRate: Float? = null, propertyId: PropertyId, adReporterEnabled: Boolean? = null, forceBlockOnLoad: Boolean? = null)
            : this(propertyId, adReporterEnabled, forceBlockOnLoad ?: false, forceBlockOnLoad, enableRate)
}
