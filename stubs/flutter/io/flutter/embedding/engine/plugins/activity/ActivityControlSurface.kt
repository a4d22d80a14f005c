// Stand-in for the Flutter embedding's ActivityControlSurface (io.flutter), which no registry here
// serves: the activity an engine's plugins are attached to.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity
import androidx.lifecycle.Lifecycle
import io.flutter.embedding.android.ExclusiveAppComponent

interface ActivityControlSurface {
    fun attachToActivity(exclusiveActivity: ExclusiveAppComponent<Activity>, lifecycle: Lifecycle)
    fun detachFromActivity()
}
