/*
 * One-argument callback that ignores its argument and passes eight captured MutableState objects
 * to PlaybackUtils setters in a fixed order: $s1 with true, then $s2 through $s8 each with false.
 * Each state goes to the setter with the matching number.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StateResetFunction implements Function1 {
    public final MutableState $s1;
    public final MutableState $s2;
    public final MutableState $s3;
    public final MutableState $s4;
    public final MutableState $s5;
    public final MutableState $s6;
    public final MutableState $s7;
    public final MutableState $s8;

    public StateResetFunction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.$s1 = mutableState;
        this.$s2 = mutableState2;
        this.$s3 = mutableState3;
        this.$s4 = mutableState4;
        this.$s5 = mutableState5;
        this.$s6 = mutableState6;
        this.$s7 = mutableState7;
        this.$s8 = mutableState8;
    }

    @Override
    public final Object invoke(Object obj) {
        // Calls run in field order from $s1 to $s8; if one setter throws, the later states are not
        // passed on.
        PlaybackUtils.setFlag1(this.$s1, true);
        PlaybackUtils.setFlag2(this.$s2, false);
        PlaybackUtils.setFlag3(this.$s3, false);
        PlaybackUtils.setFlag4(this.$s4, false);
        PlaybackUtils.setFlag5(this.$s5, false);
        PlaybackUtils.setFlag6(this.$s6, false);
        PlaybackUtils.setFlag7(this.$s7, false);
        PlaybackUtils.setFlag8(this.$s8, false);
        return Unit.INSTANCE;
    }
}
