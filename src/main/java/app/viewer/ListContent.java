/*
 * Composable wrapper that re-invokes CatalogActions.SeasonList with a captured season list,
 * loading flag, three j0.o_2 objects and title callback, passing on the composer it is given.
 */
package app.viewer;

import java.util.List;

public final class ListContent implements m5.e {
    public final /* synthetic */ m5.c_2 $onTitleChange;
    public final /* synthetic */ j0.o_2 $state;
    public final /* synthetic */ j0.o_2 $state$delegate;
    public final /* synthetic */ j0.o_2 $state$delegate$1;
    public final /* synthetic */ int $updateDeviceId$delegate;
    public final /* synthetic */ List $seasons;
    public final /* synthetic */ boolean $seasonsLoading;

    public /* synthetic */ ListContent(List list, boolean z, j0.o_2 action, j0.o_2 action2, j0.o_2 action3, m5.c_2 function1, int i) {
        this.$seasons = list;
        this.$seasonsLoading = z;
        this.$state = action;
        this.$state$delegate = action2;
        this.$state$delegate$1 = action3;
        this.$onTitleChange = function1;
        this.$updateDeviceId$delegate = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.m_2 composer = (S.m_2) obj;
        ((Integer) obj2).getClass();
        // The captured int is ORed with 1 before S.d_2.a0, so bit 0 is always set; for example, 4
        // becomes 5. The second invoke argument is only checked to be a non-null Integer.
        int a02 = S.d_2.a0(this.$updateDeviceId$delegate | 1);
        j0.o_2 action = this.$state$delegate$1;
        CatalogActions.SeasonList(this.$seasons, this.$seasonsLoading, this.$state, this.$state$delegate, action, this.$onTitleChange, composer, a02);
        return a5.p_2.a;
    }
}
