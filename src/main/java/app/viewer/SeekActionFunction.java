/*
 * Seeks an ExoPlayer five seconds back (variant 0) or forward (any other variant), shows "-5s" or
 * "+5s", moves focus to the pressed control and shows the controls. When enabled is false, neither
 * branch touches the player or any state.
 */
package app.viewer;

import functions.Callback;

import compose.MutableState;
import engine.PlaybackPosition;
import ranges.TimeUnits;

import androidx.media3.exoplayer.ExoPlayer;

import core.Unit;

public final class SeekActionFunction implements Callback {
    public final int variant;
    public final boolean enabled;
    public final ExoPlayer player;
    public final boolean toggled;
    public final MutableState message;
    public final MutableState focusIndex;
    public final MutableState controlsVisible;

    public SeekActionFunction(boolean z, ExoPlayer exoPlayer, boolean z2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.variant = i;
        this.enabled = z;
        this.player = exoPlayer;
        this.toggled = z2;
        this.message = mutableState;
        this.focusIndex = mutableState2;
        this.controlsVisible = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                if (this.enabled) {
                    PlaybackPosition playbackPosition = (PlaybackPosition) this.player;
                    // The target is the current position minus 5000 ms, passed through
                    // TimeUnits.nonNegative. At 3000 ms the raw target is -2000.
                    playbackPosition.seekTo(5, TimeUnits.nonNegative(playbackPosition.getCurrentPosition() - 5000L));
                    this.message.setValue("-5s");
                    // A set toggled flag moves focus one slot further, to 3 instead of 2.
                    int i = this.toggled ? 3 : 2;
                    this.focusIndex.setValue(i);
                    this.controlsVisible.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            default:
                if (this.enabled) {
                    PlaybackPosition playbackPosition = (PlaybackPosition) this.player;
                    long duration = playbackPosition.getDuration();
                    Long knownDuration = duration;
                    // A zero or negative duration is treated as unknown, so the forward limit
                    // becomes Long.MAX_VALUE.
                    if (duration <= 0L) {
                        knownDuration = null;
                    }
                    long limit = knownDuration != null ? knownDuration.longValue() : Long.MAX_VALUE;
                    // Example: with a duration of 60000 ms and a position of 58000 ms, the raw
                    // target of 63000 goes to TimeUnits.clampTo with a limit of 60000.
                    playbackPosition.seekTo(5, TimeUnits.clampTo(playbackPosition.getCurrentPosition() + 5000L, limit));
                    this.message.setValue("+5s");
                    int i = this.toggled ? 4 : 3;
                    EpgFilters.setFocusedControl(this.focusIndex, i);
                    EpgFilters.setControlsVisible(this.controlsVisible, true);
                }
                return Unit.INSTANCE;
        }
    }
}
