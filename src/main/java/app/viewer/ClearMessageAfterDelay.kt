/*
 * Clears a non-null message after 1600 ms; a null message returns immediately.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ClearMessageAfterDelay(messageState: MutableState<String?>) {
    if (messageState.value != null) {
        delay(1600)
        messageState.value = null
    }
}
