/*
 * Wraps a Runtime.HookOutcome value so it can be passed around as one object.
 */
package app.config

import com.lorvemex.sdk.Runtime

class SwizzleInfo(
    val hook: Runtime.HookOutcome
)
