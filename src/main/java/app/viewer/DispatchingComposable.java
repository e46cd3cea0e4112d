/*
 * Restart lambda for three button composables that share one argument shape: label, modifier and
 * click callback, plus the Composer from the first argument and the captured changed flags with
 * the lowest bit set. $switch_field 0 draws LabelButton, 1 draws ActionButton, and any other value
 * draws ScreenButton. The four-argument constructor always picks ScreenButton by storing 2; the
 * five-argument one takes the case from its last parameter.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.google.android.gms.internal.cast.AvatarPresetViews;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchingComposable implements Function2 {
    public final int $switch_field;
    public final int $$changed;
    public final String $label;
    public final Modifier $modifier;
    public final Function0 $onClick;

    public DispatchingComposable(String str, Modifier modifier, Function0 function0, int i) {
        this.$switch_field = 2;
        this.$label = str;
        this.$modifier = modifier;
        this.$onClick = function0;
        this.$$changed = i;
    }

    /**
     * Parameter order differs from the other constructor: onClick comes before modifier here, and
     * i is the changed flags while i2 is the case.
     */
    public DispatchingComposable(String str, Function0 function0, Modifier modifier, int i, int i2) {
        this.$switch_field = i2;
        this.$label = str;
        this.$onClick = function0;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$switch_field;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // All three callees take flags first, then composer, modifier, label and onClick,
                // which is not the order the fields are stored in.
                AvatarPresetViews.LabelButton(changedFlags, composer, this.$modifier, this.$label, this.$onClick);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ViewerPlayHelpers.ActionButton(changedFlags, composer, this.$modifier, this.$label, this.$onClick);
                return Unit.INSTANCE;
            }
            default: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ViewerScreensKt.ScreenButton(changedFlags, composer, this.$modifier, this.$label, this.$onClick);
                return Unit.INSTANCE;
            }
        }
    }
}
