/*
 * Composable lambda that calls P.A0.d with the captured function as its first argument, a content
 * lambda picked by $r8$classId, and the composer it receives. Ids 0 to 3 select
 * PlaybackLambdas.firstLambda, PlaybackLambdas.secondLambda, ControlLambdas.lambda1 and
 * ControlLambdas.lambda4, and any other id selects SeekLambdas.lambda3. Apart from that, every
 * branch passes the same nulls, false and the int 805306368, and returns a5.p_2.a after the
 * switch.
 */
package app.viewer;

public final class PreviewContent implements m5.e {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ m5.a_2 $onButtonClick;

    public /* synthetic */ PreviewContent(m5.a_2 function0, int i) {
        this.$r8$classId = i;
        this.$onButtonClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        m5.a_2 function0 = this.$onButtonClick;
        switch (i) {
            case 0:
                S.m_2 composer = (S.m_2) obj;
                // The call is skipped only when the low two bits of the change flags equal 2 (for
                // example, flags 2 or 6) and D() on the composer returns true; in that case R() is
                // called instead. Every other combination draws.
                if ((((Number) obj2).intValue() & 3) != 2 || !((S.q_2) composer).D()) {
                    P.A0.d(function0, null, false, null, null, null, null, null, null, PlaybackLambdas.firstLambda, composer, 805306368);
                    break;
                } else {
                    ((S.q_2) composer).R();
                    break;
                }
            case 1:
                S.m_2 composer2 = (S.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((S.q_2) composer2).D()) {
                    P.A0.d(function0, null, false, null, null, null, null, null, null, PlaybackLambdas.secondLambda, composer2, 805306368);
                    break;
                } else {
                    ((S.q_2) composer2).R();
                    break;
                }
            case 2:
                S.m_2 composer3 = (S.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((S.q_2) composer3).D()) {
                    P.A0.d(function0, null, false, null, null, null, null, null, null, ControlLambdas.lambda1, composer3, 805306368);
                    break;
                } else {
                    ((S.q_2) composer3).R();
                    break;
                }
            case 3:
                S.m_2 composer4 = (S.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((S.q_2) composer4).D()) {
                    P.A0.d(function0, null, false, null, null, null, null, null, null, ControlLambdas.lambda4, composer4, 805306368);
                    break;
                } else {
                    ((S.q_2) composer4).R();
                    break;
                }
            // Any id outside 0 to 3, including negative ones, reaches this branch.
            default:
                S.m_2 composer5 = (S.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((S.q_2) composer5).D()) {
                    P.A0.d(function0, null, false, null, null, null, null, null, null, SeekLambdas.lambda3, composer5, 805306368);
                    break;
                } else {
                    ((S.q_2) composer5).R();
                    break;
                }
        }
        return a5.p_2.a;
    }
}
