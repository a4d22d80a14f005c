/*
 * Runs one Flutter module inside a host activity. Construction starts an engine through the
 * application's engines, attaches it and a PlatformPlugin to the activity, observes the activity
 * lifecycle, attaches the module's FlutterView later and builds its MethodChannel. Lifecycle
 * callbacks forward resume, pause and stop to the engine's lifecycle channel. detach undoes these
 * steps, and the engine itself is not destroyed here.
 */
package com.alravik.android.news.features.front.flutter_modules

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alravik.android.news.EuclidApp
import io.flutter.FlutterInjector
import io.flutter.embedding.android.ExclusiveAppComponent
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformPlugin

/**
 * Just a simple way to get the Flutter-related engine operations that are needed for the Fragment
 * that holds the view for the module
 */
class EngineBindings(val component: ExclusiveAppComponent<Activity>, var module: FlutterModule) :
    LifecycleObserver {

    /**
     * Each instance creates and runs its own engine.
     */
    val engine: FlutterEngine

    private var platformPlugin: PlatformPlugin? = null

    val channel: MethodChannel?

    init {

        // Requires the application to be a EuclidApp and appComponent to be a ComponentActivity,
        // or a ClassCastException is thrown.
        val application = component.appComponent.applicationContext as EuclidApp
        // The Dart entrypoint combines the app bundle path with the module's dartEntryPoint.
        engine = application.engines.createAndRunEngine(
            component.appComponent,
            DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                module.dartEntryPoint
            )
        )

        platformPlugin = PlatformPlugin(component.appComponent, engine.platformChannel);
        engine.activityControlSurface.attachToActivity(
            component,
            (component.appComponent as ComponentActivity).lifecycle
        );

        (component.appComponent as ComponentActivity).lifecycle.addObserver(this)

        // Handler() uses the current thread's looper, so attaching waits for a later message and
        // picks up a view assigned after construction. If the view is still null then, nothing is
        // attached.
        Handler().post {
            module.view?.attachToFlutterEngine(engine)
        }

        channel = module.buildMethodChannel(engine, application)
    }

    /**
     * Clears the call handler first so no Dart calls arrive during teardown. Then it stops
     * observing, detaches from the activity, destroys the plugin, reports detached and releases
     * the view.
     */
    fun detach() {
        channel?.setMethodCallHandler(null)
        (component.appComponent as ComponentActivity).lifecycle.removeObserver(this)
        engine.activityControlSurface.detachFromActivity();
        platformPlugin?.destroy();
        platformPlugin = null;
        engine.lifecycleChannel.appIsDetached();
        module.view?.detachFromFlutterEngine()
        module.view = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun resumeActivity() {
        // Resuming also reapplies the plugin's system UI overlay settings.
        engine.lifecycleChannel.appIsResumed();
        platformPlugin?.updateSystemUiOverlays();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun pauseActivity() {
        // Pause maps to Flutter's inactive state, while stop below maps to its paused state.
        engine.lifecycleChannel.appIsInactive();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun stopActivity() {
        engine.lifecycleChannel.appIsPaused();
    }

    /**
     * buildMethodChannel runs once per binding after the engine starts. The owner sets view, and
     * detach clears it.
     */
    interface FlutterModule {
        val dartEntryPoint: String
        fun update(context: Context)
        fun buildMethodChannel(engine: FlutterEngine, context: Context): MethodChannel
        var view: FlutterView?
    }
}
