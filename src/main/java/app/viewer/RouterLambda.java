package app.viewer;

import java.util.List;

import app.tv.TvScreenHelpers;
import app.ui.catalog.ViewerUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset;
import software.brareza.vxplay.data.model.ZenteVelProfile;

/**
 * Restart lambda for five composables; the field names fit only some ids, so each branch casts the
 * fields differently.
 */
public final class RouterLambda implements Function2 {
    public final Object $label;
    public final Object $menuItems;
    public final Object $modifier;
    public final int $r8$classId;
    public final Object $selectedIndex;
    public final int $$changed;

    /**
     * This general constructor is meant for ids 0, 1 and 4; the objects passed must match the
     * casts of the chosen branch.
     */
    public RouterLambda(Object label, Object selectedIndex, Object menuItems, Object modifier, int changed, int classId) {
        this.$r8$classId = classId;
        this.$label = label;
        this.$selectedIndex = selectedIndex;
        this.$menuItems = menuItems;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        int i = this.$r8$classId;
        S.m_2 composer = (S.m_2) p1;
        ((Number) p2).intValue();
        switch (i) {
            case 0:
                // Id 0 uses selectedIndex as the list and menuItems as the click callback.
                ViewerUtils.CategoryListSection((String) this.$label, (List) this.$selectedIndex, (Function0) this.$menuItems, (m5.c_2) this.$modifier, composer, S.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                // Id 1 treats modifier as a focus-related object, not a modifier; the field names
                // are not a guide here.
                TvScreenHelpers.LiveTvScreen((ViewerPlayUiState) this.$label, (MainViewModel) this.$selectedIndex, (e0.q_2) this.$menuItems, (j0.o_2) this.$modifier, composer, S.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                ViewerPlayHelpers.SettingRow((String) this.$label, (String) this.$selectedIndex, (e0.q_2) this.$modifier, (Function0) this.$menuItems, composer, S.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 3:
                // The argument order differs from the field order: modifier comes second, then the
                // two callbacks.
                ViewerScreensKt.drawAccessCodeField((String) this.$label, (m5.c_2) this.$modifier, (Function0) this.$menuItems, (Function0) this.$selectedIndex, composer, S.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                ResultUtils.bindProfile((ZenteVelProfile) this.$label, (ZenteVelAvatarPreset) this.$selectedIndex, (Function0) this.$menuItems, (e0.q_2) this.$modifier, composer, S.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes the id at 2; the modifier and callback are stored in the slots that branch 2 reads.
     */
    public RouterLambda(String label, String selectedIndex, e0.q_2 modifier, Function0 menuItems, int changed) {
        this.$r8$classId = 2;
        this.$label = label;
        this.$selectedIndex = selectedIndex;
        this.$modifier = modifier;
        this.$menuItems = menuItems;
        this.$$changed = changed;
    }

    /**
     * Fixes the id at 3, which passes two callbacks along with the label.
     */
    public RouterLambda(String label, m5.c_2 modifier, Function0 menuItems, Function0 selectedIndex, int changed) {
        this.$r8$classId = 3;
        this.$label = label;
        this.$modifier = modifier;
        this.$menuItems = menuItems;
        this.$selectedIndex = selectedIndex;
        this.$$changed = changed;
    }
}
