/*
 * Captures the fifteen arguments of one PlaybackUtils.PlayerSettings call and replays the call
 * when invoked as a Function2. They are three strings, two flags, a label, three more flags, two
 * m5.f_2 values, two Function0 callbacks and two masks.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerSettingsComposable implements Function2 {
    public final String $title;
    public final String $subtitle;
    public final String $uri;
    public final boolean $available;
    public final boolean $centered;
    public final String $label;
    public final boolean $selected;
    public final boolean $enabled;
    public final boolean $visible;
    public final m5.f_2 $onSelected;
    public final m5.f_2 $onUnselected;
    public final Function0 $onConfirm;
    public final Function0 $onDismiss;
    public final int $$changed;
    /**
     * Second changed mask; unlike $$changed, it reaches S.d_2.a0 without bit 0 being set.
     */
    public final int $$changed1;

    public PlayerSettingsComposable(String title, String subtitle, String uri, boolean available, boolean centered, String label, boolean selected, boolean enabled, boolean visible,
            m5.f_2 onSelected, m5.f_2 onUnselected, Function0 onConfirm, Function0 onDismiss, int changed, int changed1) {
        this.$title = title;
        this.$subtitle = subtitle;
        this.$uri = uri;
        this.$available = available;
        this.$centered = centered;
        this.$label = label;
        this.$selected = selected;
        this.$enabled = enabled;
        this.$visible = visible;
        this.$onSelected = onSelected;
        this.$onUnselected = onUnselected;
        this.$onConfirm = onConfirm;
        this.$onDismiss = onDismiss;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(S.m_2 composer, int t) {
        // Both masks go through S.d_2.a0, but only the first is ORed with 1; a first mask of 6 is
        // passed as 7, while a second mask of 6 is passed as 6.
        PlaybackUtils.PlayerSettings(this.$title, this.$subtitle, this.$uri, this.$available, this.$centered, this.$label, this.$selected, this.$enabled, this.$visible, this.$onSelected, this.$onUnselected, this.$onConfirm, this.$onDismiss, composer, S.d_2.a0(this.$$changed | 1), S.d_2.a0(this.$$changed1));
    }
}
