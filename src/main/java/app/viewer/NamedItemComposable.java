/*
 * Replays PlaybackUtils.NamedItem with a captured name, index and modifier when invoked as a
 * Function2.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NamedItemComposable implements Function2 {
    public final String $name;
    public final int $index;
    public final e0.q_2 $modifier;
    public final int $$changed;

    public NamedItemComposable(String str, int i, e0.q_2 modifier, int i2) {
        this.$name = str;
        this.$index = i;
        this.$modifier = modifier;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(S.m_2 composer, int t) {
        // The stored mask gets bit 0 set before S.d_2.a0; for example, a mask of 0 is passed as 1.
        PlaybackUtils.NamedItem(this.$name, this.$index, this.$modifier, composer, S.d_2.a0(this.$$changed | 1));
    }
}
