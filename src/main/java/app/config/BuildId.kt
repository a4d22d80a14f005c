/*
 * Wraps a build identifier string, which becomes one path segment of the scanning script URL.
 */
package app.config

class BuildId(val value: String) {
    companion object {}
}
