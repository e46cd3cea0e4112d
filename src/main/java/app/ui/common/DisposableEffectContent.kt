/*
 * Builds the body of a DisposableEffect. It creates one DisposableCallback over six mutable
 * states, registers it with the host during invoke, and returns a DisposeHandle that carries the
 * same host and callback.
 */
package app.ui.common

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class DisposableEffectContent(
    val host: EffectHost,
    val sessionState: MutableState<Any?>,
    val connectionState: MutableState<Any?>,
    val deviceNameState: MutableState<Any?>,
    val playbackState: MutableState<Any?>,
    val positionState: MutableState<Any?>,
    val durationState: MutableState<Any?>,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Registers the listener now; the returned handle removes it on dispose
        return DisposeHandle(
            4,
            this.host,
            DisposableCallback(
                this.sessionState, this.connectionState,
                this.deviceNameState, this.playbackState,
                this.positionState, this.durationState,
            ).also {
                // A new callback is built on each invoke, so a re-run effect registers a fresh
                // instance instead of reusing the old one.
                host.addListener(it)
            }
        )
    }
}
