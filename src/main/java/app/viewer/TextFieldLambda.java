package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
    public final Function0 $action;
    public final String $buttonText;
    public final Modifier $cursorModifier;
    public final boolean $isMobile;
    public final int $$changed;
    /**
     * Passed through unchanged, unlike $$changed.
     */
    public final int $$changed1;

    /**
     * The two ints come first in this constructor, yet the call passes them last; any change to
     * either parameter list must keep that mapping.
     */
    public TextFieldLambda(int changed, int changed1, Modifier cursorModifier, String buttonText, Function0 action, boolean isMobile) {
        this.$buttonText = buttonText;
        this.$cursorModifier = cursorModifier;
        this.$isMobile = isMobile;
        this.$action = action;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    /**
     * Only $$changed goes through RecomposeScopeImplKt.updateChangedFlags, with bit 0 set first,
     * so 2 becomes 3. p2 must be a Number.
     */
    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        ViewerScreensKt.drawExitDialogButton(this.$buttonText, this.$cursorModifier, this.$isMobile, this.$action, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$changed1);
        return Unit.INSTANCE;
    }
}
