/*
 * Keeps the arguments of one ViewerPlayHelpers.TextInputDialog call so the dialog can be drawn
 * again through the generic Function2 entry point. Those arguments are the title, current value,
 * change, confirm and dismiss callbacks, secret flag and two masks.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that replays TextInputDialog with the captured texts, three callbacks and flag.
 */
public final class ToggleOptionComposable implements Function2 {
    public final String title;
    public final String value;
    public final Function1 onValueChange;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final boolean isSecret;
    public final int changed;
    /**
     * Defaults mask, forwarded to TextInputDialog as its last argument without the bit-0 change
     * applied to changed.
     */
    public final int defaults;

    public ToggleOptionComposable(String title, String value, Function1 onValueChange, Function0 onConfirm, Function0 onDismiss, boolean isSecret, int changed, int defaults) {
        this.title = title;
        this.value = value;
        this.onValueChange = onValueChange;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.isSecret = isSecret;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int t) {
        // changed is ORed with 1 before updateChangedFlags from the Compose runtime; for example,
        // 8 becomes 9.
        ViewerPlayHelpers.TextInputDialog(this.title, this.value, this.onValueChange, this.onConfirm, this.onDismiss, this.isSecret, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
    }
}
