/*
 * Restart lambda with two modes chosen by the constructor used. The preset constructor sets mode
 * 0, which redraws DrawAvatarPresetLegacy with preset, label, selected flag, click callback and
 * modifier; the Item constructor sets mode 1, which redraws SelectableItem with item, label,
 * presenter, selected flag and callback. Two fields are shared between the modes and hold
 * different types in each, and invoke casts them back according to the mode.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.google.android.gms.internal.cast.AvatarPresetViews;
import graphics.Presenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import layout.Item;
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset;

public final class WrappedAvatarRenderer implements Function2 {
    public final int $switch_field;
    /**
     * Holds the ZenteVelAvatarPreset in mode 0 and the Item in mode 1.
     */
    public final Object $this_drawAvatarPreset$default;
    public final String $label;
    public final boolean $selected;
    public final Function0 $onClick;
    /**
     * Holds the Modifier in mode 0 and the Presenter in mode 1; the cast in invoke relies on the
     * mode matching what was stored.
     */
    public final Object $presenter;
    public final int $$changed;

    public WrappedAvatarRenderer(ZenteVelAvatarPreset zenteVelAvatarPreset, String str, boolean z, Function0 function0, Modifier modifier, int i) {
        this.$switch_field = 0;
        this.$this_drawAvatarPreset$default = zenteVelAvatarPreset;
        this.$label = str;
        this.$selected = z;
        this.$onClick = function0;
        this.$presenter = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$switch_field) {
            case 0: {
                Composer composer = (Composer) obj;
                // Both modes set the lowest bit of the captured changed flags and pass them
                // through updateChangedFlags.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AvatarPresetViews.DrawAvatarPresetLegacy((ZenteVelAvatarPreset) this.$this_drawAvatarPreset$default, this.$label, this.$selected, this.$onClick, (Modifier) this.$presenter, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                PlaybackUtils.SelectableItem((Item) this.$this_drawAvatarPreset$default, this.$label, (Presenter) this.$presenter, this.$selected, this.$onClick, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Takes the presenter before the selected flag, unlike the preset constructor, and fixes mode
     * 1.
     */
    public WrappedAvatarRenderer(Item item, String str, Presenter presenter, boolean z, Function0 function0, int i) {
        this.$switch_field = 1;
        this.$this_drawAvatarPreset$default = item;
        this.$label = str;
        this.$presenter = presenter;
        this.$selected = z;
        this.$onClick = function0;
        this.$$changed = i;
    }
}
