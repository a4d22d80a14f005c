// Stand-in for the Flutter embedding's FlutterLoader (io.flutter), which no registry here serves:
// the app bundle's path in the APK's assets, where a Flutter build puts it; no bundle is loaded.
package io.flutter.embedding.engine.loader

class FlutterLoader {
    fun findAppBundlePath(): String = "flutter_assets"
}
