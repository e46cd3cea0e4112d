/*
 * Stores one EpgFilters.ProfileToggle call (checked state, focused state, a click callback and
 * change flags) and repeats it with the Composer given to invoke. Bit 1 of the flags is set first,
 * so stored flags of 0 are passed on as 1.
 */
package app.viewer;

import functions.Callback;
import functions.Function2;

import compose.Composer;
import compose.ComposeUtils;

import core.Unit;

public final class ProfileToggleFunction implements Function2 {
    public final boolean checked;
    public final int changedFlags;
    public final boolean focused;
    public final Callback onClick;

    public ProfileToggleFunction(boolean z, boolean z2, Callback callback, int i) {
        this.checked = z;
        this.focused = z2;
        this.onClick = callback;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updatedFlags = ComposeUtils.updateChangedFlags(this.changedFlags | 1);
        EpgFilters.ProfileToggle(this.checked, this.focused, this.onClick, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
