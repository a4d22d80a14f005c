// Stand-in for Flutter's MethodChannel and MethodCall (io.flutter), which no registry here serves.
// No Dart runs, so no call comes from Dart, and a call to Dart gets the answer of an engine with
// no handler for the channel: the empty reply, which a caller's result reads as not implemented.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, val name: String) {

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        // Calls from Dart would reach the handler; no Dart runs to make them.
        messenger.setMessageHandler(name, handler?.let { BinaryMessenger.BinaryMessageHandler { _, reply -> reply.reply(null) } })
    }

    @JvmOverloads
    fun invokeMethod(method: String, arguments: Any?, callback: Result? = null) {
        // Sends null, not the method and arguments that Flutter encodes with its codec.
        messenger.send(name, null) { reply ->
            if (reply == null) callback?.notImplemented()
        }
    }
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {

    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}
