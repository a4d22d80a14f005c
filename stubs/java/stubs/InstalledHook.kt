/*
 * Stand-in side of libnhook (stubs/nhook/nhook.c): the real library redirects a hooked method to its
 * replacement; the stand-in does not, so a run calls the replacement through here, as the hook would.
 */
package stubs

object InstalledHook {
    /** Runs the replacement method of hook [hookId] on [receiver] with [args]. */
    external fun call(hookId: Long, receiver: Any, args: Array<Any?>)
}
