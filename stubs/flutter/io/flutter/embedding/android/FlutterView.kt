// Stand-in for the Flutter embedding's FlutterView (io.flutter), which no registry here serves: a
// plain view that knows the engine it is attached to; with no Dart running it draws nothing.
package io.flutter.embedding.android

import android.content.Context
import android.widget.FrameLayout
import io.flutter.embedding.engine.FlutterEngine

class FlutterView(context: Context) : FrameLayout(context) {
    var attachedFlutterEngine: FlutterEngine? = null
        private set

    fun attachToFlutterEngine(flutterEngine: FlutterEngine) {
        attachedFlutterEngine = flutterEngine
    }

    fun detachFromFlutterEngine() {
        attachedFlutterEngine = null
    }
}
