package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/** Every 15s reports the ExoPlayer position, unless the session is live or a replay. */
internal suspend fun pollPlaybackProgress(
  session: PlayerState,
  player: ExoPlayer,
  seekTarget: ContentViewerPlayableSelection,
  progressState: MutableLongState,
) {
  // Live and replay sessions exit at once and never report progress.
  val viewerGate = session.mode
  if (viewerGate == PlaybackMode.Live || viewerGate == PlaybackMode.Replay) return
  while (true) {
    delay(15_000)
        // An unknown or negative duration becomes 0, which skips reporting until a real length is
        // known.
        val durationMs = (player.duration).let { if (it > 0) it else 0L }
        val posMs = player.currentPosition.coerceAtLeast(0L)
        if (durationMs > 0 && posMs > 0) {
          // Update if progress advanced by 10+ seconds since last sync, or reached the end
          val lastSent = progressState.longValue
          // Sends only after 10s or more of new progress, or at the end; e.g. last 40000ms, now
          // 52000ms sends.
          if (posMs - lastSent >= 10_000 || posMs >= durationMs) {
            progressState.longValue = posMs
            ViewerPlayHelpers.updateWatchProgress(
              seekTarget,
              progressSec = (posMs / 1000).toInt(),
              durationSec = (durationMs / 1000).toInt(),
              false,
            )
          }
        }
  }
}
