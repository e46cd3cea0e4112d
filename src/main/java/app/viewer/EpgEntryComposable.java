/*
 * Keeps the arguments of one TvScreenHelpers.ReplayBadge call, so the badge can be drawn again by
 * invoking this object with a composer and an int. Those arguments are the title, EPG entry, live
 * and selected flags, click handler and modifier.
 */
package app.viewer;

import app.tv.TvScreenHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry;

public final class EpgEntryComposable implements Function2 {
    public final String $title;
    public final ZenteVelLiveEpgEntry $entry;
    public final boolean $isLive;
    public final boolean $isSelected;
    public final Function0 $onProgrammeClick;
    public final e0.q_2 $modifier;
    public final int $$changed;

    public EpgEntryComposable(String title, ZenteVelLiveEpgEntry entry, boolean isLive, boolean isSelected, Function0 onProgrammeClick, e0.q_2 modifier, int changed) {
        this.$title = title;
        this.$entry = entry;
        this.$isLive = isLive;
        this.$isSelected = isSelected;
        this.$onProgrammeClick = onProgrammeClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(S.m_2 composer, int t) {
        // The stored $$changed has bit 0 set before S.d_2.a0 receives it; for example, a mask of 2
        // is passed as 3.
        TvScreenHelpers.ReplayBadge(this.$title, this.$entry, this.$isLive, this.$isSelected, this.$onProgrammeClick, this.$modifier, composer, S.d_2.a0(this.$$changed | 1));
    }
}
