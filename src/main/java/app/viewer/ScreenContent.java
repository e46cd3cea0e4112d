/*
 * Composable wrapper that re-invokes HomeContent.CategoryRow with a title, a list, an e0.q_2
 * value, a flag and three callbacks captured at construction, plus the composer it receives.
 * Branch 0 and every other $r8$classId make the identical call. Several field names do not match
 * what the constructor stores in them, so follow the constructor to see which argument lands
 * where.
 */
package app.viewer;

import java.util.List;

import app.home.HomeContent;

public final class ScreenContent implements m5.e {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ e0.q_2 $$this$$special$$inlined$ViewerSelectionDialog$default$2;
    public final /* synthetic */ int $$dirty$delegate;
    public final /* synthetic */ m5.c_2 $onDismiss;
    public final /* synthetic */ m5.c_2 $onItemClick;
    public final /* synthetic */ m5.a_2 $onSelected;
    public final /* synthetic */ boolean $showError;
    public final /* synthetic */ List $selectedIds$delegate;
    public final /* synthetic */ String $title;

    /**
     * The next-to-last int goes into $$dirty$delegate and the last int becomes the class id. The
     * m5.c_2, m5.a_2 and second m5.c_2 arguments are passed on in the same order they were given.
     */
    public /* synthetic */ ScreenContent(String str, List list, e0.q_2 modifier, boolean z, m5.c_2 function1, m5.a_2 function0, m5.c_2 function12, int i, int i2) {
        this.$r8$classId = i2;
        this.$title = str;
        this.$selectedIds$delegate = list;
        this.$$this$$special$$inlined$ViewerSelectionDialog$default$2 = modifier;
        this.$showError = z;
        this.$onItemClick = function1;
        this.$onSelected = function0;
        this.$onDismiss = function12;
        this.$$dirty$delegate = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        int i2 = this.$$dirty$delegate;
        m5.a_2 function0 = this.$onSelected;
        m5.c_2 function1 = this.$onDismiss;
        switch (i) {
            case 0:
                ((Integer) obj2).getClass();
                // The stored int is ORed with 1 before S.d_2.a0, so 0 becomes 1. The second
                // argument is only checked to be a non-null Integer.
                HomeContent.CategoryRow(this.$title, this.$selectedIds$delegate, this.$$this$$special$$inlined$ViewerSelectionDialog$default$2, this.$showError, this.$onItemClick, function0, function1, (S.m_2) obj, S.d_2.a0(i2 | 1));
                return a5.p_2.a;
            default:
                ((Integer) obj2).getClass();
                HomeContent.CategoryRow(this.$title, this.$selectedIds$delegate, this.$$this$$special$$inlined$ViewerSelectionDialog$default$2, this.$showError, this.$onItemClick, function0, function1, (S.m_2) obj, S.d_2.a0(i2 | 1));
                return a5.p_2.a;
        }
    }
}
