/*
 * Restart lambda that re-runs the AvatarPreset composable with the preset, profile name and
 * modifier it captured, taking the Composer from its first argument and ignoring the second. The
 * int kept in $$changed is ORed with 1 and passed through updateChangedFlags before each call, so
 * the re-run receives those flags with the lowest bit set. $switch_field only selects a switch
 * case, and every case makes the same call with the same arguments.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import avatar.AvatarPresetsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset;

public final class AvatarPresetComposable implements Function2 {
    public final int $switch_field;
    public final ZenteVelAvatarPreset $preset;
    public final String $profileName;
    public final Modifier $modifier;
    public final int $$changed;

    public AvatarPresetComposable(ZenteVelAvatarPreset zenteVelAvatarPreset, String str, Modifier modifier, int i, int i2) {
        this.$switch_field = i2;
        this.$preset = zenteVelAvatarPreset;
        this.$profileName = str;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$switch_field;
        Composer composer = (Composer) obj;
        // The value 0, 1 or anything else only picks a branch; all three branches pass identical
        // arguments, so the drawn output does not depend on it.
        switch (i) {
            case 0: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AvatarPresetsKt.AvatarPreset(this.$preset, this.$profileName, this.$modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AvatarPresetsKt.AvatarPreset(this.$preset, this.$profileName, this.$modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AvatarPresetsKt.AvatarPreset(this.$preset, this.$profileName, this.$modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
