/*
 * Content lambda shared by three composables that take the same argument list. Variant 0 draws
 * PickerComponents.OptionButton, 1 calls com.google.android.gms.internal.cast.m_2.b, and any other
 * value draws ViewerSettings.SettingsToggleRow. Each branch passes the transformed flags first and
 * the composer second, followed by modifier, label, onClick and checked.
 */
package app.viewer;

import S.Composer;
import a5.Unit;
import components.PickerComponents;
import e0.Modifier;
import m5.Function0;
import m5.Function2;

public final class ViewerDialogLambda implements Function2 {
    public final int variant;
    public final String label;
    public final boolean checked;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;

    /**
     * General constructor. changed comes first and variant second, both ints, so swapping them
     * compiles but selects a different branch with wrong flags.
     */
    public ViewerDialogLambda(int changed, int variant, Modifier modifier, String label, Function0 onClick,
            boolean checked) {
        this.variant = variant;
        this.label = label;
        this.checked = checked;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // changed with 1 ORed in goes through S.d_2.a0. The changedArg passed to
                    // invoke is not read.
                    int flags = S.d_2.a0(changed | 1);
                    String label = this.label;
                    Function0 onClick = this.onClick;
                    PickerComponents.OptionButton(flags, composer, this.modifier, label, onClick, checked);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = S.d_2.a0(changed | 1);
                    String label = this.label;
                    Function0 onClick = this.onClick;
                    com.google.android.gms.internal.cast.m_2.b(flags, composer, this.modifier, label, onClick, checked);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = S.d_2.a0(changed | 1);
                    Modifier modifier = this.modifier;
                    Function0 onClick = this.onClick;
                    ViewerSettings.SettingsToggleRow(flags, composer, modifier, label, onClick, checked);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Shorter constructor that fixes variant to 2, which selects the default branch, the settings
     * toggle row.
     */
    public ViewerDialogLambda(int changed, Modifier modifier, String label, Function0 onClick, boolean checked) {
        variant = 2;
        this.label = label;
        this.checked = checked;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
    }
}
