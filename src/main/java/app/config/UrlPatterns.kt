/*
 * Tests a URL against a list of regular expression strings and matches when any one of them
 * matches.
 */
package app.config

import java.net.URL
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class UrlPatterns(
    val urlRegexes: Array<String>
) {
    // invalid patterns are skipped
    fun matches(url: URL?): Boolean {
        // A null URL or an empty list gives false.
        url ?: return false
        val urlStr = url.toString()
        return urlRegexes.any { str ->
            val pattern = try {
                Pattern.compile(str)
            } catch (e: PatternSyntaxException) {
                null
            }
            // The pattern must match the whole URL string: the pattern ads fails for a URL merely
            // containing ads, while .*ads.* succeeds. Each pattern is compiled anew on every call.
            pattern != null && pattern.matcher(urlStr).matches()
        }
    }
    companion object {
        val empty = UrlPatterns(arrayOf())
    }
}
