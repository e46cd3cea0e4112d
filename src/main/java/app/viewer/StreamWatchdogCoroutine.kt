/*
 * Polls the player once a second during live playback and reloads a stream that has been stuck
 * buffering too long. playbackState and bufferingSince are only read here, and lastRecoveryAt and
 * statusMessage are written here.
 */
package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.viewer.PlaybackUtils.isLivePlayback
import app.viewer.PlaybackUtils.playStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class StreamWatchdogCoroutine(
    private val state: PlayerState,
    private val player: ExoPlayer,
    private val playbackState: MutableState<Int>,
    private val bufferingSince: MutableLongState,
    private val lastRecoveryAt: MutableLongState,
    private val statusMessage: MutableState<String>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val mode = state.mode
        val url = state.url

        // mode and url are read once, so the loop keeps testing the starting values.
        if (!isLivePlayback(mode, url)) return

        // Checks once a second; reloads a stream buffering for 8.5 s, at most once every 18 s.
        while (isLivePlayback(mode, url)) {
            delay(1000L)
            if (playbackState.value == Player.STATE_BUFFERING) {
                if (bufferingSince.longValue > 0L) {
                    val now = System.currentTimeMillis()
                    // A bufferingSince of 0 counts as unset. Example: buffering since 10 000 and
                    // now 18 600 gives 8 600 ≥ 8 500, but a last recovery at 5 000 gives 13 600 <
                    // 18 000, so the reload is skipped.
                    if (now - bufferingSince.longValue >= 8500L) {
                        if (now - lastRecoveryAt.longValue >= 18_000L) {
                            lastRecoveryAt.longValue = now
                            statusMessage.value = "Recovering live stream"
                            playStream(player, state.source, url, true)
                        }
                    }
                }
            }
        }
    }
}
