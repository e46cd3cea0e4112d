package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for the button in the exit dialog; it also keeps the second flags word.
 */
public final class TextFieldLambda implements Function2 {
    public final Function0 $action;
    public final String $buttonText;
    public final e0.q_2 $cursorModifier;
    public final boolean $isMobile;
    public final int $$changed;
    public final int $$changed1;

    /**
     * The constructor takes the flag words first, unlike the order of the call; the callers must
     * follow this signature.
     */
    public TextFieldLambda(int changed, int changed1, e0.q_2 cursorModifier, String buttonText, Function0 action, boolean isMobile) {
        this.$buttonText = buttonText;
        this.$cursorModifier = cursorModifier;
        this.$isMobile = isMobile;
        this.$action = action;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        // Only the first flags word gets bit 0 set; the second is passed as captured.
        ViewerScreensKt.drawExitDialogButton(this.$buttonText, this.$cursorModifier, this.$isMobile, this.$action, (S.m_2) p1, S.d_2.a0(this.$$changed | 1), this.$$changed1);
        return Unit.INSTANCE;
    }
}
