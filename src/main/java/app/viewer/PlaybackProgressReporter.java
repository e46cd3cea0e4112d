package app.viewer;

import S.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * When the effect is disposed, saves watch progress and then detaches and releases the player.
 */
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
        b2.y_2 player = (b2.y_2) this.player;
        long duration = player.D();
        Long positiveDuration = duration;
        // Durations of zero or below count as unknown and are treated as 0, which suppresses
        // saving progress.
        if (duration <= 0L) {
            positiveDuration = null;
        }
        long durationMs;
        if (positiveDuration != null) {
            durationMs = positiveDuration;
        } else {
            durationMs = 0L;
        }
        long position = o5.a_2.f(player.y());
        PlayerState state = this.playerState;
        PlaybackMode live = PlaybackMode.Live;
        PlaybackMode mode = state.playbackMode;
        // Live and replay streams have no resumable progress
        if (mode != live && mode != PlaybackMode.Replay && durationMs > 0L && position > 0L) {
            // Milliseconds are truncated to whole seconds, for example 90500 ms becomes 90 s.
            int positionSeconds = (int) (position / 1000L);
            int durationSeconds = (int) (durationMs / 1000L);
            // Anything within the last 2 seconds counts as finished. With a duration of 60000 ms,
            // position 58000 qualifies.
            boolean finished = position >= durationMs - 2000L;
            ViewerPlayHelpers.updateWatchProgress(viewModel, positionSeconds, durationSeconds, finished);
        }
        // The listener is removed before release, and this runs even when no progress was saved.
        player.O(listener);
        player.N();
    }
}
