package app.viewer;

/**
 * Field label whose text depends on the mode: "PIN" in PIN mode, otherwise "Name".
 */
public final class LabelContent implements m5.e {
    public final /* synthetic */ boolean $isPinMode;

    public /* synthetic */ LabelContent(boolean z) {
        this.$isPinMode = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.m_2 composer = (S.m_2) obj;
        // When nothing changed and the composer can skip, the label is not recomposed.
        if ((((Number) obj2).intValue() & 3) != 2 || !((S.q_2) composer).D()) {
            P.c1_2.b(this.$isPinMode ? "PIN" : "Name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        } else {
            ((S.q_2) composer).R();
        }
        return a5.p_2.a;
    }
}
