/*
 * Reuses one set of generic fields for two different composable calls. The label constructor fixes
 * $id at 2 and stores a label, icon, modifier, flag, click handler and two masks for
 * SettingsUi.SettingsButton. The list constructor takes $id from its last argument and stores a
 * list, map, Integer, int, flag, Function2 and mask for PlaybackUtils.PlaybackSection. invoke
 * casts $first, $second, $third and $callback back to the types that the chosen call expects.
 */
package app.viewer;

import java.util.List;
import java.util.Map;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LiveEpgGroupAction implements Function2 {
    public final int $id;
    public final Object $first;
    public final Object $second;
    public final Object $third;
    public final boolean $enabled;
    /**
     * Typed as Function so it can hold either a Function0 or a Function2; invoke casts it
     * according to $id.
     */
    public final Function $callback;
    /**
     * On the label path this is the changed mask; on the list path it is a plain int argument.
     */
    public final int $number;
    public final int $flags;

    public LiveEpgGroupAction(String label, r0.f_2 icon, e0.q_2 modifier, boolean enabled, Function0 onClick, int changed, int defaults) {
        this.$id = 2;
        this.$first = label;
        this.$second = icon;
        this.$third = modifier;
        this.$enabled = enabled;
        this.$callback = onClick;
        this.$number = changed;
        this.$flags = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    // Ids 0 and 1 come from the list constructor, any other id from the label constructor.
    public final void invoke(S.m_2 catalog, int i2) {
        switch (this.$id) {
            case 0:
                // On the list path, $flags is the mask that gets bit 0 set, and $number is passed
                // through as an ordinary argument.
                PlaybackUtils.PlaybackSection((List) this.$first, (Map) this.$second, (Integer) this.$third, this.$number, this.$enabled, (Function2) this.$callback, catalog, S.d_2.a0(this.$flags | 1));
                return;
            case 1:
                PlaybackUtils.PlaybackSection((List) this.$first, (Map) this.$second, (Integer) this.$third, this.$number, this.$enabled, (Function2) this.$callback, catalog, S.d_2.a0(this.$flags | 1));
                return;
            default:
                // On the label path the roles swap: $number is ORed with 1 before S.d_2.a0, and
                // $flags is forwarded unchanged as the last argument.
                SettingsUi.SettingsButton((String) this.$first, (r0.f_2) this.$second, (e0.q_2) this.$third, this.$enabled, (Function0) this.$callback, catalog, S.d_2.a0(this.$number | 1), this.$flags);
                return;
        }
    }

    /**
     * The last argument becomes $id and the second-to-last becomes $flags, the mask that invoke
     * adjusts.
     */
    public LiveEpgGroupAction(List list, Map map, Integer integer, int i, boolean z, Function2 function2, int i1, int i2) {
        this.$id = i2;
        this.$first = list;
        this.$second = map;
        this.$third = integer;
        this.$number = i;
        this.$enabled = z;
        this.$callback = function2;
        this.$flags = i1;
    }
}
