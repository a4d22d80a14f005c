// Stand-in for the Flutter embedding's ExclusiveAppComponent (io.flutter), which no registry here
// serves: the one component (an activity) an engine is attached to at a time.
package io.flutter.embedding.android

interface ExclusiveAppComponent<T> {
    fun detachFromFlutterEngine()
    val appComponent: T
}
