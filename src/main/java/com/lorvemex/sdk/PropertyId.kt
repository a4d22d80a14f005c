/*
 * Validates raw strings into property ids; the private constructor means instances come only from
 * from.
 */
package com.lorvemex.sdk

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class PropertyId private constructor(val value: String) {
    companion object {
        @JvmStatic
        fun from(string: String): Result<PropertyId, LorvemexError> =
            when (val result: Result<Pattern, LorvemexError> = try { Result.Success(Pattern.compile("^[0-9a-zA-Z-_]{27}$")) } catch (exception: PatternSyntaxException) { Result.Failure(LorvemexError.PropertyIDRegexFailed(exception)) }) {
                is Result.Success -> {
                    // matches requires the whole string to fit exactly 27 allowed characters, so
                    // 26 or 28 are rejected as PropertyIDInvalidFormat.
                    val stringIsValid = result.value.matcher(string).matches()
                    if (stringIsValid)
                        Result.Success(PropertyId(string))
                    else Result.Failure(LorvemexError.PropertyIDInvalidFormat(string))
                }
                is Result.Failure -> Result.Failure(result.error)
            }
    }
}
