package app.viewer;

import app.ui.catalog.ViewerUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonLambda implements Function2 {
    public final Function0 $onClick;
    public final int $r8$classId;
    public final e0.q_2 $textResId;
    public final int $$changed;

    /**
     * Fixes classId at 2, so invoke routes to the cast.m_2 call; the four-argument constructor
     * reaches the other branches.
     */
    public ButtonLambda(e0.q_2 textResId, Function0 onClick, int changed) {
        this.$r8$classId = 2;
        this.$textResId = textResId;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    public ButtonLambda(Function0 onClick, e0.q_2 textResId, int changed, int classId) {
        this.$r8$classId = classId;
        this.$onClick = onClick;
        this.$textResId = textResId;
        this.$$changed = changed;
    }

    /**
     * Every branch passes the flags first, then the composer, $textResId and $onClick in that
     * order, unlike sibling lambdas that put the composer near the end. The second argument must
     * be a Number and is otherwise ignored; $$changed 2 is passed to S.d_2.a0 as 3.
     */
    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        int i = this.$r8$classId;
        S.m_2 composer = (S.m_2) p1;
        ((Number) p2).intValue();
        switch (i) {
            case 0: {
                int changedFlags = S.d_2.a0(this.$$changed | 1);
                ViewerUtils.CategoriesHeader(changedFlags, composer, this.$textResId, this.$onClick);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = S.d_2.a0(this.$$changed | 1);
                ViewerUtils.DetailsHeader(changedFlags, composer, this.$textResId, this.$onClick);
                return Unit.INSTANCE;
            }
            case 2:
                com.google.android.gms.internal.cast.m_2.c(S.d_2.a0(this.$$changed | 1), composer, this.$textResId, this.$onClick);
                return Unit.INSTANCE;
            default: {
                int changedFlags = S.d_2.a0(this.$$changed | 1);
                ResultUtils.renderButton(changedFlags, composer, this.$textResId, this.$onClick);
                return Unit.INSTANCE;
            }
        }
    }
}
