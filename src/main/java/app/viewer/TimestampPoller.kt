/*
 * On the Live screen only, writes the current time into timeSink every 30 seconds, the first time
 * after a full wait, until cancelled.
 */
package app.viewer

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

class TimestampPoller(
    val screen: ViewerPlayUiState,
    val timeSink: MutableLongState
) {
    suspend fun run() {
        if (screen.screen != ContentType.Live) return

        while (true) {
            delay(30_000L)
            timeSink.longValue = System.currentTimeMillis()
        }
    }
}
