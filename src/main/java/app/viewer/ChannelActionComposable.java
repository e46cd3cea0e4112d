/*
 * Stores the arguments of one MovieDetailUi.ActionButton call and replays it when invoked as a
 * Function2. Those arguments are the label, icon, selected, available and highlighted flags, click
 * handler, modifier and two masks.
 */
package app.viewer;

import app.ui.catalog.MovieDetailUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChannelActionComposable implements Function2 {
    public final String $label;
    public final r0.f_2 $icon;
    public final boolean $isSelected;
    public final boolean $available;
    public final boolean $highlighted;
    public final Function0 $onClick;
    public final e0.q_2 $modifier;
    public final int $$changed;
    /**
     * Forwarded to ActionButton as its last argument without modification.
     */
    public final int $$default;

    public ChannelActionComposable(String label, r0.f_2 icon, boolean isSelected, boolean available, boolean highlighted, Function0 onClick, e0.q_2 modifier, int changed, int defaults) {
        this.$label = label;
        this.$icon = icon;
        this.$isSelected = isSelected;
        this.$available = available;
        this.$highlighted = highlighted;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to S.m_2 and the second is unboxed from Integer; other types
        // throw ClassCastException.
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(S.m_2 composer, int t) {
        // Only $$changed is ORed with 1 before S.d_2.a0; for example, 2 becomes 3.
        MovieDetailUi.ActionButton(this.$label, this.$icon, this.$isSelected, this.$available, this.$highlighted, this.$onClick, this.$modifier, composer, S.d_2.a0(this.$$changed | 1), this.$$default);
    }
}
