// Stand-in for the Flutter embedding's FlutterEngine (io.flutter), which no registry here serves:
// its Dart executor (messages to Dart get no handler's answer), the lifecycle channel (the state
// last sent), the platform channel and the activity it is attached to;
// destroy() detaches it.
package io.flutter.embedding.engine

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import io.flutter.embedding.android.ExclusiveAppComponent
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface
import io.flutter.embedding.engine.systemchannels.LifecycleChannel
import io.flutter.embedding.engine.systemchannels.PlatformChannel

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val lifecycleChannel = LifecycleChannel()
    val platformChannel = PlatformChannel()

    val activityControlSurface = object : ActivityControlSurface {
        private var attached: ExclusiveAppComponent<Activity>? = null

        override fun attachToActivity(exclusiveActivity: ExclusiveAppComponent<Activity>, lifecycle: Lifecycle) {
            attached?.takeIf { it !== exclusiveActivity }?.detachFromFlutterEngine()
            attached = exclusiveActivity
        }

        override fun detachFromActivity() {
            attached = null
        }
    }

    /**
     * Only detaches the activity; Flutter's destroy also tears down the engine, which can't be
     * used afterwards.
     */
    fun destroy() {
        activityControlSurface.detachFromActivity()
    }
}
