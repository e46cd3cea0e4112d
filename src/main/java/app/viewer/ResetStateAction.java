/*
 * Handles a menu control press. When enabled is false it does nothing. Otherwise it closes the
 * options and track menus, flips menuOpen, focuses control 1 and shows the controls.
 */
package app.viewer;

import functions.Callback;

import compose.MutableState;

import core.Unit;

public final class ResetStateAction implements Callback {
    public final boolean enabled;
    public final MutableState optionsOpen;
    public final MutableState tracksOpen;
    public final MutableState menuOpen;
    public final MutableState focusIndex;
    public final MutableState controlsVisible;

    public ResetStateAction(boolean z, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.enabled = z;
        this.optionsOpen = mutableState;
        this.tracksOpen = mutableState2;
        this.menuOpen = mutableState3;
        this.focusIndex = mutableState4;
        this.controlsVisible = mutableState5;
    }

    @Override
    public final Object invoke() {
        if (this.enabled) {
            EpgFilters.setOptionsMenuOpen(this.optionsOpen, false);
            EpgFilters.setTrackMenuOpen(this.tracksOpen, false);
            MutableState menuOpen = this.menuOpen;
            // The flip reads the current value through EpgFilters.readFlag. Pressing twice
            // therefore restores the menu's earlier state, while the other two menus stay closed.
            menuOpen.setValue(Boolean.valueOf(!EpgFilters.readFlag(menuOpen)));
            EpgFilters.setFocusedControl(this.focusIndex, 1);
            EpgFilters.setControlsVisible(this.controlsVisible, true);
        }
        return Unit.INSTANCE;
    }
}
