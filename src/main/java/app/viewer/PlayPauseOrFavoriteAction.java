/*
 * Runs one of two player-control presses, chosen by variant. Variant 0 plays or pauses an
 * ExoPlayer held in target. Any other value toggles the favorite flag through a MainViewModel held
 * in target. Both paths write a feedback message and show the controls. panelState holds a
 * focused-control index for variant 0, but the options-menu flag otherwise.
 */
package app.viewer;

import functions.Callback;

import compose.MutableState;
import player.PlaybackControls;

import androidx.media3.exoplayer.ExoPlayer;

import core.Unit;

public final class PlayPauseOrFavoriteAction implements Callback {
    public final int variant;
    public final Object target;
    public final boolean toggled;
    public final MutableState message;
    public final MutableState panelState;
    public final MutableState controlsVisible;

    public PlayPauseOrFavoriteAction(Object obj, boolean z, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.variant = i;
        this.target = obj;
        this.toggled = z;
        this.message = mutableState;
        this.panelState = mutableState2;
        this.controlsVisible = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                PlaybackControls player = (PlaybackControls) (ExoPlayer) this.target;
                // The message names the action just taken, so pausing a playing player shows
                // "Pause".
                boolean isPlaying = player.isPlaying();
                MutableState message = this.message;
                if (isPlaying) {
                    player.pause();
                    message.setValue("Pause");
                } else {
                    player.play();
                    message.setValue("Play");
                }
                // A set toggled flag moves the focused control one slot further, from 1 to 2.
                int i = this.toggled ? 2 : 1;
                EpgFilters.setFocusedControl(this.panelState, i);
                EpgFilters.setControlsVisible(this.controlsVisible, true);
                return Unit.INSTANCE;
            }
            default: {
                ViewerPlayHelpers.toggleFavoriteSelected((MainViewModel) this.target);
                // toggled holds the favorite state before the toggle, so true reports a removal.
                String text = this.toggled ? "Removed from favorites" : "Added to favorites";
                this.message.setValue(text);
                EpgFilters.setOptionsMenuOpen(this.panelState, false);
                EpgFilters.setControlsVisible(this.controlsVisible, true);
                return Unit.INSTANCE;
            }
        }
    }
}
