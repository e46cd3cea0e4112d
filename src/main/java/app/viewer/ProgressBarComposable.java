/*
 * Content lambda that passes value and onValueChange to P.m0_2.a. It also passes a modifier built
 * from a 1.0 factor and the captured focus requester, the shared fieldLabel, and a colour set. The
 * colour set comes from one base colour, two weaker variants of it, and the captured accent, label
 * and placeholder colours.
 */
package app.viewer;

import S.Composer;
import S.ComposerImpl;
import a5.Unit;
import e0.Modifier;
import m5.Function1;
import m5.Function2;

public final class ProgressBarComposable implements Function2 {
    public final long accentColor;
    public final long labelColor;
    public final long placeholderColor;
    public final j0.o_2 focusRequester;
    public final String value;
    public final Function1 onValueChange;

    public ProgressBarComposable(long accentColor, long labelColor, long placeholderColor, j0.o_2 focusRequester,
            String value, Function1 onValueChange) {
        this.accentColor = accentColor;
        this.labelColor = labelColor;
        this.placeholderColor = placeholderColor;
        this.focusRequester = focusRequester;
        this.value = value;
        this.onValueChange = onValueChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ComposerImpl composerImpl;
        // Compose treats low bits equal to 2 as "no argument changed". When that holds and the
        // composer reports it may skip, the group is skipped and nothing is redrawn.
        if ((((Number) changedArg).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            P.f0_2 defaults = P.f0_2.a;
            long baseColor = l0.v_2.c;
            // The two variants are derived from baseColor with factors 0.045 and 0.04. They go
            // into P.f0_2.c together with the base colour, which fills the first two slots.
            long faintColor = l0.v_2.c(baseColor, 0.045F);
            long fainterColor = l0.v_2.c(baseColor, 0.04F);
            long accent = accentColor;
            // The accent colour fills three slots, and labelColor and placeholderColor one each.
            P.Y0_2 colors = P.f0_2.c(baseColor, baseColor, faintColor, fainterColor, accent, accent, labelColor, accent,
                    placeholderColor, composer, 2122311372);
            Modifier modifier = androidx.compose.ui.focus.a_2.b(
                    androidx.compose.foundation.layout.c_2.d(e0.n_2.a, 1.0F), focusRequester);
            a0.a_2 label = ViewerComposables.fieldLabel;
            P.m0_2.a(value, onValueChange, modifier, false, false, null, label, null, null, null, null, null, null,
                    false, null, null, null, true, 0, 0, null, null, colors, composer, 1572864, 12582912, 0, 4063160);
        }
        return Unit.INSTANCE;
    }
}
