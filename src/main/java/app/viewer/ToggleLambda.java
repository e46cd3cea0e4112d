package app.viewer;

import app.tv.TvScreenHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleLambda implements Function2 {
    public final Function0 $action;
    public final boolean $isFocused;
    public final int $r8$classId;
    public final Object $text;
    public final int $$changed;
    public final int $$changed1;

    /**
     * Fixes id 0; modifier is stored in $text and cast back to e0.q_2 in invoke.
     */
    public ToggleLambda(Function0 action, boolean isFocused, e0.q_2 modifier, int changed, int changed1) {
        this.$r8$classId = 0;
        this.$action = action;
        this.$isFocused = isFocused;
        this.$text = modifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    /**
     * Argument order differs per branch: SelectableButton takes the action first, while
     * toggleControl takes the text first. Only $$changed gets bit 0 set before S.d_2.a0;
     * $$changed1 passes unchanged.
     */
    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        int i = this.$r8$classId;
        S.m_2 composer = (S.m_2) p1;
        ((Number) p2).intValue();
        switch (i) {
            case 0:
                TvScreenHelpers.SelectableButton(this.$action, this.$isFocused, (e0.q_2) this.$text, composer, S.d_2.a0(this.$$changed | 1), this.$$changed1);
                return Unit.INSTANCE;
            default:
                PlaybackUtils.toggleControl((String) this.$text, this.$isFocused, this.$action, composer, S.d_2.a0(this.$$changed | 1), this.$$changed1);
                return Unit.INSTANCE;
        }
    }

    public ToggleLambda(String text, boolean isFocused, Function0 action, int changed, int changed1) {
        this.$r8$classId = 1;
        this.$text = text;
        this.$isFocused = isFocused;
        this.$action = action;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }
}
