/*
 * Disposal callback for an effect that owns an ExoPlayer. On dispose it saves watch progress for
 * content that is neither live nor replay. It then detaches the listener and releases the player.
 */
package app.viewer;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlaybackProgressReporter implements DisposableEffectResult {
    public final ExoPlayer player;
    public final PlayerState playerState;
    public final MainViewModel viewModel;
    public final PlayerListener listener;

    public PlaybackProgressReporter(ExoPlayer player, PlayerState playerState, MainViewModel viewModel,
            PlayerListener listener) {
        this.player = player;
        this.playerState = playerState;
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @Override
    public final void dispose() {
        ExoPlayer player = this.player;
        long duration = player.getDuration();
        Long positiveDuration = duration;
        // A duration of zero or less, such as ExoPlayer's unset value, becomes 0, and a zero
        // duration skips the progress save below.
        if (duration <= 0L) {
            positiveDuration = null;
        }
        long durationMs;
        if (positiveDuration != null) {
            durationMs = positiveDuration;
        } else {
            durationMs = 0L;
        }
        long position = kotlin.ranges.RangesKt.coerceAtLeast(player.getCurrentPosition(), 0L);
        PlayerState state = this.playerState;
        PlaybackMode live = PlaybackMode.Live;
        PlaybackMode mode = state.getMode();
        // Live and replay streams have no resumable progress
        if (mode != live && mode != PlaybackMode.Replay && durationMs > 0L && position > 0L) {
            // A position within the last two seconds counts as finished. With durationMs 60000,
            // every position from 58000 on sets finished to true.
            boolean finished = position >= durationMs - 2000L;
            ViewerPlayHelpers.updateWatchProgress(viewModel, (int) position, (int) durationMs, finished, state);
        }
        // The listener is removed before release, whether or not progress was saved.
        player.removeListener(listener);
        player.release();
    }
}
