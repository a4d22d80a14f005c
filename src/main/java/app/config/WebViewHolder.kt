/*
 * Carries a SwizzleInfo as the success value of an install-hooks result.
 */
package app.config

class WebViewHolder(
    val webView: SwizzleInfo
)
