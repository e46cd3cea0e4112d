/*
 * Replays either PlaybackUtils.ChoiceList or SettingsUi.SettingsChoice with a captured title,
 * selected index, option list and selection callback. Each constructor hardcodes $id, so the
 * constructor used is what picks the target. Both targets receive the same values in the same
 * order.
 */
package app.viewer;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListItemComposable implements Function2 {
    public final int $id;
    public final String $title;
    public final int $selectedIndex;
    public final List $options;
    public final Function1 $onSelect;
    public final int $$changed;

    /**
     * Title-first constructor; it fixes $id at 1, which routes invoke to SettingsChoice.
     */
    public ListItemComposable(String title, int selectedIndex, List options, Function1 onSelect, int changed) {
        this.$id = 1;
        this.$title = title;
        this.$selectedIndex = selectedIndex;
        this.$options = options;
        this.$onSelect = onSelect;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    // Id 0 comes from the list-first constructor, any other id from the title-first one.
    public final void invoke(S.m_2 composer, int t) {
        switch (this.$id) {
            case 0:
                // The argument order differs from the field order: the index and adjusted mask
                // come before the composer, title, options and callback.
                PlaybackUtils.ChoiceList(this.$selectedIndex, S.d_2.a0(this.$$changed | 1), composer, this.$title, this.$options, this.$onSelect);
                return;
            default:
                SettingsUi.SettingsChoice(this.$selectedIndex, S.d_2.a0(this.$$changed | 1), composer, this.$title, this.$options, this.$onSelect);
                return;
        }
    }

    /**
     * List-first constructor; it fixes $id at 0, so invoke renders ChoiceList with the same
     * arguments.
     */
    public ListItemComposable(List options, String title, int selectedIndex, Function1 onSelect, int changed) {
        this.$id = 0;
        this.$options = options;
        this.$title = title;
        this.$selectedIndex = selectedIndex;
        this.$onSelect = onSelect;
        this.$$changed = changed;
    }
}
