/*
 * Holds the arguments of one ViewerPlayHelpers.ToggleRow call, so that call can be replayed with
 * the same label, state and handler through the two-argument Function2 interface.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that replays ToggleRow with the captured label, checked state and change handler.
 */
public final class ButtonComposable implements Function2 {
    public final String label;
    public final boolean checked;
    public final Function1 onCheckedChange;
    public final int changed;

    public ButtonComposable(String label, boolean checked, Function1 onCheckedChange, int changed) {
        this.label = label;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer, since it is cast and unboxed; any other type
        // throws ClassCastException.
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int t) {
        // The stored mask gets its lowest bit set before it goes through updateChangedFlags; for
        // example, 4 becomes 5.
        ViewerPlayHelpers.ToggleRow(this.label, this.checked, this.onCheckedChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
