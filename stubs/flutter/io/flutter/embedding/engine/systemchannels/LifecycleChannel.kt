// Stand-in for the Flutter embedding's LifecycleChannel (io.flutter), which no registry here serves:
// it keeps the app state last sent to Dart ("AppLifecycleState.resumed", ...).
package io.flutter.embedding.engine.systemchannels

class LifecycleChannel {
    var lastState: String? = null
        private set

    fun appIsResumed() { lastState = "AppLifecycleState.resumed" }
    fun appIsInactive() { lastState = "AppLifecycleState.inactive" }
    fun appIsPaused() { lastState = "AppLifecycleState.paused" }
    fun appIsDetached() { lastState = "AppLifecycleState.detached" }
}
