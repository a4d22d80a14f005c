// Stand-in for Flutter's PlatformPlugin (io.flutter), which no registry here serves: it would apply
// Dart's system-UI requests to the activity; with no Dart running there are none to apply.
package io.flutter.plugin.platform

import android.app.Activity
import io.flutter.embedding.engine.systemchannels.PlatformChannel

class PlatformPlugin(private var activity: Activity?, private val platformChannel: PlatformChannel) {
    fun updateSystemUiOverlays() {}

    fun destroy() {
        activity = null
    }
}
