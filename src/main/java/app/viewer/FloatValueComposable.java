/*
 * Replays PlaybackUtils.FloatValue with a captured label, float value and two masks when invoked
 * as a Function2.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatValueComposable implements Function2 {
    public final String $label;
    public final float $alpha;
    public final int $$changed;
    public final int $$default;

    public FloatValueComposable(String str, float f, int i, int i2) {
        this.$label = str;
        this.$alpha = f;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(S.m_2 genres, int i2) {
        // Only $$changed gets bit 0 set before S.d_2.a0; $$default is forwarded as it is.
        PlaybackUtils.FloatValue(this.$label, this.$alpha, genres, S.d_2.a0(this.$$changed | 1), this.$$default);
    }
}
