/*
 * Records whether a view is bridged to a native ViewType interface or not.
 */
package app.config

import com.lorvemex.sdk.ViewType

sealed class NativeBridgeState {
    class Bridged(val nativeInterface: ViewType): NativeBridgeState()

    class Unbridged : NativeBridgeState()
}
