package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that replays EditDialog with the captured texts, three callbacks and flag.
 */
public final class ToggleOptionComposable implements Function2 {
    public final String $label;
    public final String $description;
    public final Function1 $onLeft;
    public final Function0 $onSelectTile;
    public final Function0 $onSelectTab;
    public final boolean $isV;
    public final int $$changed;
    public final int $$default;

    public ToggleOptionComposable(String str, String str2, Function1 callback, Function0 callback2, Function0 callback3, boolean z, int i, int i2) {
        this.$label = str;
        this.$description = str2;
        this.$onLeft = callback;
        this.$onSelectTile = callback2;
        this.$onSelectTab = callback3;
        this.$isV = z;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int t) {
        // The change mask gets its low bit set, while the defaults mask is passed through
        // unchanged.
        ViewerPlayHelpers.TextInputDialog(this.$label, this.$description, this.$onLeft, this.$onSelectTile, this.$onSelectTab, this.$isV, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
    }
}
