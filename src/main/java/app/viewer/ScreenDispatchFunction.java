/*
 * Replays one of three chip or button composables with the same captured arguments, picked by
 * variant. Variant 0 draws EpgFilters.ToggleChip, 1 draws EpgFilters.FilterChip, and any other
 * value draws ViewerPlayHelpers.ToggleButton. Each branch sets bit 1 of the stored flags and
 * converts them through ComposeUtils.updateChangedFlags before the call.
 */
package app.viewer;

import functions.Callback;
import functions.Function2;

import compose.Composer;
import compose.ComposeUtils;

import core.Unit;

public final class ScreenDispatchFunction implements Function2 {
    public final boolean selected;
    public final int changedFlags;
    public final boolean focused;
    public final int variant;
    public final Callback onClick;
    public final String title;

    /**
     * The last two int parameters are easy to swap: the fifth is changedFlags and the sixth is
     * variant. So passing 6 then 1 draws a FilterChip with flags 6.
     */
    public ScreenDispatchFunction(String str, boolean z, boolean z2, Callback callback, int i, int i2) {
        this.variant = i2;
        this.title = str;
        this.selected = z;
        this.focused = z2;
        this.onClick = callback;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = ComposeUtils.updateChangedFlags(this.changedFlags | 1);
                EpgFilters.ToggleChip(this.title, this.selected, this.focused, this.onClick, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = ComposeUtils.updateChangedFlags(this.changedFlags | 1);
                EpgFilters.FilterChip(this.title, this.selected, this.focused, this.onClick, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            // Any variant other than 0 or 1, negative values included, falls through to the toggle
            // button.
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = ComposeUtils.updateChangedFlags(this.changedFlags | 1);
                ViewerPlayHelpers.ToggleButton(this.title, this.selected, this.focused, this.onClick, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
