// Stand-in for the Flutter embedding's FlutterInjector (io.flutter), which no registry here serves:
// it hands out the one loader, which knows where an app bundle's Dart code would be.
package io.flutter

import io.flutter.embedding.engine.loader.FlutterLoader

class FlutterInjector private constructor() {
    private val loader = FlutterLoader()

    fun flutterLoader(): FlutterLoader = loader

    companion object {
        private val instance = FlutterInjector()

        @JvmStatic
        fun instance(): FlutterInjector = instance
    }
}
