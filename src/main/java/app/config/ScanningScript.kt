/*
 * Holds downloaded scanning script source as a single text string.
 */
package app.config

class ScanningScript(
    val text: String
)
