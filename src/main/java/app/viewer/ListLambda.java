package app.viewer;

import java.util.List;

import app.tv.TvScreenHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListLambda implements Function2 {
    public final boolean $isSelected;
    public final m5.c_2 $itemContent;
    public final e0.q_2 $modifier;
    public final List $sizes;
    public final boolean $stacked;
    public final int $$changed;

    public ListLambda(List list, boolean isSelected, boolean stacked, m5.c_2 itemContent, e0.q_2 modifier, int changed) {
        this.$sizes = list;
        this.$isSelected = isSelected;
        this.$stacked = stacked;
        this.$itemContent = itemContent;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    /**
     * The composer comes from p1, and $$changed goes through S.d_2.a0 with bit 0 set, so 0 becomes
     * 1. p2 must be a Number, and its value is dropped.
     */
    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        TvScreenHelpers.ChannelList(this.$sizes, this.$isSelected, this.$stacked, this.$itemContent, this.$modifier, (S.m_2) p1, S.d_2.a0(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
