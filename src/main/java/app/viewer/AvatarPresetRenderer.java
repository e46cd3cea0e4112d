/*
 * Restart lambda that re-invokes AvatarPresetSized with the captured preset, profile name, width
 * and height, using the Composer passed as the first argument and ignoring the second.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import avatar.AvatarPresetsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset;

public final class AvatarPresetRenderer implements Function2 {
    public final int $$changed;
    public final float $height;
    public final ZenteVelAvatarPreset $preset;
    public final String $profileName;
    public final float $width;

    public AvatarPresetRenderer(ZenteVelAvatarPreset zenteVelAvatarPreset, String str, float f, float f2, int i) {
        this.$preset = zenteVelAvatarPreset;
        this.$profileName = str;
        this.$width = f;
        this.$height = f2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Sets the lowest bit on the captured changed flags before handing them through
        // updateChangedFlags to the composable.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        AvatarPresetsKt.AvatarPresetSized(this.$preset, this.$profileName, this.$width, this.$height, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
