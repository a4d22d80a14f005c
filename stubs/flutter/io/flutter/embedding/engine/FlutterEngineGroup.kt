// Stand-in for the Flutter embedding's FlutterEngineGroup (io.flutter), which no registry here
// serves: each engine it creates records its Dart entry point and initial route but runs no Dart.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngineGroup(context: Context) {
    private val activeEngines = mutableListOf<FlutterEngine>()

    @JvmOverloads
    fun createAndRunEngine(context: Context, dartEntrypoint: DartExecutor.DartEntrypoint, initialRoute: String? = null): FlutterEngine {
        val engine = FlutterEngine(context)
        engine.dartExecutor.executeDartEntrypoint(dartEntrypoint, initialRoute)
        activeEngines.add(engine)
        return engine
    }
}
