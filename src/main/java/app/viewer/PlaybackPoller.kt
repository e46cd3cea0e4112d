package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/**
 * Samples the player every 400 ms until the calling coroutine is cancelled at the delay. Each pass
 * stores the current time in positionMs when playback has moved forward, and the clamped playback
 * position in durationMs.
 */
private suspend fun PlaybackPoller(
    player: ExoPlayer,
    positionMs: MutableLongState,
    durationMs: MutableLongState,
    bufferMs: MutableLongState,
    isPlaying: MutableState<Boolean>
) {
    var lastPosition = 0L
    while (true) {
        val pos = player.currentPosition.coerceAtLeast(0L)
        if (pos > lastPosition) {
            positionMs.longValue = System.currentTimeMillis()
        }
        durationMs.longValue = pos
        val buf = player.bufferedPosition
        // Any buffered position at or below zero is stored as 0.
        bufferMs.longValue = if (buf > 0) buf else 0L
        isPlaying.value = player.isPlaying
        lastPosition = pos
        delay(400)
    }
}
