/*
 * Composable wrapper that re-invokes CatalogActions.TitleSection with a description, a list, a
 * flag, a ratings string, three j0.o_2 objects and a callback captured at construction, plus the
 * composer it receives.
 */
package app.viewer;

import java.util.List;

public final class TitleContent implements m5.e {
    public final /* synthetic */ String $description;
    public final /* synthetic */ boolean $descriptionMax;
    public final /* synthetic */ List $descriptionState;
    public final /* synthetic */ j0.o_2 $expanded$delegate;
    public final /* synthetic */ int $updateDeviceId$delegate;
    public final /* synthetic */ j0.o_2 $onContentSelect;
    public final /* synthetic */ String $ratingsText;
    public final /* synthetic */ j0.o_2 $releaseDate;
    public final /* synthetic */ m5.c_2 $onClick;

    /**
     * The three j0.o_2 arguments are stored in $expanded$delegate, $releaseDate and
     * $onContentSelect in that order, and are passed on in the same order.
     */
    public /* synthetic */ TitleContent(String str, List list, boolean z, String str2, j0.o_2 action, j0.o_2 action2, j0.o_2 action3, m5.c_2 function1, int i) {
        this.$description = str;
        this.$descriptionState = list;
        this.$descriptionMax = z;
        this.$ratingsText = str2;
        this.$expanded$delegate = action;
        this.$releaseDate = action2;
        this.$onContentSelect = action3;
        this.$onClick = function1;
        this.$updateDeviceId$delegate = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.m_2 composer = (S.m_2) obj;
        ((Integer) obj2).getClass();
        // The stored int is ORed with 1 before S.d_2.a0, so 8 becomes 9. The second invoke
        // argument is only checked to be a non-null Integer.
        int a02 = S.d_2.a0(this.$updateDeviceId$delegate | 1);
        String str = this.$description;
        j0.o_2 action2 = this.$releaseDate;
        j0.o_2 action = this.$onContentSelect;
        m5.c_2 function1 = this.$onClick;
        CatalogActions.TitleSection(str, this.$descriptionState, this.$descriptionMax, this.$ratingsText, this.$expanded$delegate, action2, action, function1, composer, a02);
        return a5.p_2.a;
    }
}
