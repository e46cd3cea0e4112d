/*
 * Polls shared Compose state every 1.5 seconds and bumps retryCounter while the connection state
 * is 3 and the view is visible. The session status and id are captured once, and the loop ends
 * only when isActiveFor rejects them.
 */
package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ConnectionPollLoop(
    private val session: PlaybackSession,
    private val connectionState: MutableState<Int>,
    private val isVisible: MutableState<Boolean>,
    private val lastCheckTime: MutableLongState,
    private val lastRefreshTime: MutableLongState,
    private val retryCounter: MutableLongState
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val id = session.id
        val status = session.status
        if (!isActiveFor(status, id)) return
        if (!isActiveFor(status, id)) return
        delay(1500L)
        while (true) {
            val connectionState = connectionState
            if (connectionState.value == 3) {
                val isVisible = isVisible
                if (isVisible.value) {
                    val jCurrentTimeMillis = System.currentTimeMillis()
                    val lastCheckTime = lastCheckTime
                    if (jCurrentTimeMillis - lastCheckTime.longValue >= 5000L) {
                        val lastRefreshTime = lastRefreshTime
                        // Both gaps must reach 5000 ms, and lastCheckTime is never written here.
                        // With lastRefreshTime at 10000, a tick at 14000 does nothing, while a
                        // tick at 15500 stamps 15500 and adds 1.
                        if (jCurrentTimeMillis - lastRefreshTime.longValue >= 5000L) {
                            // Stamping the time here holds the next bump off for at least another
                            // 5 seconds.
                            lastRefreshTime.longValue = jCurrentTimeMillis
                            connectionState.value
                            retryCounter.longValue += 1L
                        }
                    }
                }
            }
            if (!isActiveFor(status, id)) return
            delay(1500L)
        }
    }
}
