/*
 * Handles one press of a player control. If favorites are available, it toggles the current item's
 * favorite state; if not, it opens or closes the player menu instead. Both paths share the
 * menuOpen state and end by making the controls visible.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoriteToggleAction implements Function0 {
    public final boolean favoriteAvailable;
    public final MainViewModel viewModel;
    /**
     * isFavorite is the state before the toggle, so true produces the removal message.
     */
    public final boolean isFavorite;
    public final MutableState message;
    public final MutableState menuOpen;
    public final MutableState controlsVisible;
    public final MutableState optionsOpen;
    public final MutableState tracksOpen;
    public final MutableState focusIndex;

    public FavoriteToggleAction(boolean favoriteAvailable, MainViewModel viewModel, boolean isFavorite, MutableState message, MutableState menuOpen, MutableState controlsVisible, MutableState optionsOpen, MutableState tracksOpen, MutableState focusIndex) {
        this.favoriteAvailable = favoriteAvailable;
        this.viewModel = viewModel;
        this.isFavorite = isFavorite;
        this.message = message;
        this.menuOpen = menuOpen;
        this.controlsVisible = controlsVisible;
        this.optionsOpen = optionsOpen;
        this.tracksOpen = tracksOpen;
        this.focusIndex = focusIndex;
    }

    @Override
    public final Object invoke() {
        MutableState menuOpen = this.menuOpen;
        MutableState controlsVisible = this.controlsVisible;
        if (this.favoriteAvailable) {
            FavoriteActionsKt.toggleCurrentFavorite(this.viewModel);
            this.message.setValue(this.isFavorite ? "Removed from favorites" : "Added to favorites");
            menuOpen.setValue(Boolean.FALSE);
            controlsVisible.setValue(Boolean.TRUE);
        } else {
            // The options and track panels are closed before the menu flips, so after this path
            // neither is open beside the menu, and focus returns to index 0. menuOpen must hold a
            // Boolean, or the cast in the flip throws.
            Boolean closed = Boolean.FALSE;
            this.optionsOpen.setValue(closed);
            this.tracksOpen.setValue(closed);
            menuOpen.setValue(Boolean.valueOf(!((Boolean) menuOpen.getValue()).booleanValue()));
            this.focusIndex.setValue(0);
            controlsVisible.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
