package app.config

/**
 * Wraps a script body that is inserted into HTML pages.
 */
class ScriptInjector(
    val jsString: String
) {
    fun inject(htmlString: String): String {
        // An empty script leaves the HTML unchanged, so no empty script tag is added.
        if (jsString.isEmpty()) return htmlString
        // right after an opening <head> or <html> tag, else before the first <script>, else at the start
        val offset = htmlString.indexOf("<head>").takeIf { it != -1 }?.plus(6) ?:
                     htmlString.indexOf("<html>").takeIf { it != -1 }?.plus(6) ?:
                     htmlString.indexOf("<script>").takeIf { it != -1 } ?: 0
        // Splits the HTML at the offset into a head and a tail. For example, "<head>x" splits at 6
        // into "<head>" and "x".
        val parts = htmlString.run {
            substring(startIndex = offset, length) to
            substring(startIndex = 0, endIndex = offset)
        }
        // The script tag sits between the two halves, each on its own line.
        return "${parts.second}\n<script>\n${jsString}\n</script>\n${parts.first}"
    }
}
