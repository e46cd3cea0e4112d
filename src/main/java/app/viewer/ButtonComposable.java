package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that replays SwitchRow with the captured label, checked state and change handler.
 */
public final class ButtonComposable implements Function2 {
    public final String $label;
    public final boolean $checked;
    public final Function1 $onCheckedChange;
    public final int $$changed;

    public ButtonComposable(String str, boolean z, Function1 function1, int i) {
        this.$label = str;
        this.$checked = z;
        this.$onCheckedChange = function1;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(S.m_2 composer, int t) {
        ViewerPlayHelpers.SwitchRow(this.$label, this.$checked, this.$onCheckedChange, composer, S.d_2.a0(this.$$changed | 1));
    }
}
