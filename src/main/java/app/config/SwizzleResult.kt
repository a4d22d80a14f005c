/*
 * Pairs a success-or-error result with the hook information it concerns.
 */
package app.config

import com.lorvemex.sdk.LorvemexError
import com.lorvemex.sdk.Nothing
import com.lorvemex.sdk.Result

class SwizzleResult(
    val result: Result<Nothing, LorvemexError>,
    val swizzleInfo: SwizzleInfo
)
