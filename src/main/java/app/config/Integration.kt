package app.config

/**
 * Says whether a page gets the integration script.
 */
sealed class Integration {
    /**
     * DON'T INJECT SCRIPT
     */
    object NoOp : Integration()

    /**
     * @property[htmlInjection] - OK TO INJECT SCRIPT
     */
    class HtmlInjection(
        val htmlInjection: ScriptInjector
    ): Integration()
}
