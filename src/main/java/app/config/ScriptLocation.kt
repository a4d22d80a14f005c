/*
 * Holds a possibly null script URL and two version strings used to locate it.
 */
package app.config

import java.net.URL

class ScriptLocation(
    val url: URL?,
    val versionConfigCDNFormat: String,
    val versionScanningScriptAPI: String
)
