// Stand-in for the Flutter embedding's DartExecutor (io.flutter), which no registry here serves:
// it records the entry point it was asked to run but runs no Dart, so a message sent to Dart gets
// the empty reply that an engine with no handler for the channel gives.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer

class DartExecutor {
    var entrypoint: DartEntrypoint? = null
        private set

    val binaryMessenger: BinaryMessenger = object : BinaryMessenger {
        override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
            callback?.reply(null)
        }

        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
    }

    /** The route the Dart app was started at ("/" unless given). */
    var initialRoute: String? = null
        private set

    /**
     * A later call overwrites the entry point; Flutter's ignores calls once Dart runs.
     */
    fun executeDartEntrypoint(dartEntrypoint: DartEntrypoint, initialRoute: String? = null) {
        entrypoint = dartEntrypoint
        this.initialRoute = initialRoute ?: "/"
    }

    class DartEntrypoint(val pathToBundle: String, val dartEntrypointFunctionName: String)
}
