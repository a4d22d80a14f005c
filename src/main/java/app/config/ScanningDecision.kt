/*
 * Outcome of scanning: either scan a possibly null URL, or skip scanning.
 */
package app.config

import java.net.URL

sealed class ScanningDecision {
    /**
     * WILL SCAN
     */
    class ScanUrl(
        val url: URL?
    ): ScanningDecision()

    /**
     * WON'T SCAN
     */
    class NoScan : ScanningDecision()
}
