/*
 * Draws a "Back" row of a back-arrow icon followed by text, as a composable body invoked with a
 * composer and an int. The row padding, icon size and text colour come from the constructor, and
 * useEndArrangement switches one row argument between 4f and 6f. Both children are emitted between
 * the a0() call and the final p(true) call on the same composer.
 */
package app.viewer

class BackButtonContent(
    private val rowPadH: Float,
    private val useEndArrangement: Boolean,
    private val iconSize: Float,
    private val buttonTextColor: Long,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, intValue: Any?): Any? {
        val composer = composer as S.m_2
        val intValue = (intValue as Number).toInt()
                // Only when the low two bits of intValue equal 2 and D() returns true is R()
                // called; in every other case the row is emitted.
                if (((intValue and 3) == 2) && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    val modifierCompanion = e0.n_2.a
                    val modifier = androidx.compose.foundation.layout.a_2.j(modifierCompanion, rowPadH, 0.0F, 2)
                    val verticalAlignment = e0.b_2.y
                    val start = y.i.g(if (useEndArrangement) 4f else 6f)
                    val a = y.T_2.a(start, verticalAlignment, composer, 48)
                    val composerImpl = composer as S.q_2
                    val currentCompositeKeyHash = composerImpl.P
                    val modifier2 = composerImpl.m()
                    val materialized = e0.a_2.d(composer, modifier)
                    val factory = D0.i.b
                    composerImpl.a0()
                    if (composerImpl.O) {
                        composerImpl.l(factory)
                    } else {
                        composerImpl.j0()
                    }
                    S.d_2.W(composer, a, D0.i.e)
                    S.d_2.W(composer, modifier2, D0.i.d)
                    val setHash = D0.i.f
                    // The hash setter runs when O is set or when M() differs from the hash
                    // captured at the start.
                    if (composerImpl.O || composerImpl.M() != currentCompositeKeyHash) c.h_2.q(currentCompositeKeyHash, composerImpl, currentCompositeKeyHash, setHash)
                    S.d_2.W(composer, materialized, D0.i.c)
                    val icon = backArrowIcon()
                    val baseColor = l0.v_2.c
                    // Icon tint and text colour are both baseColor with 0.85F, but the text style
                    // is then given buttonTextColor.
                    val tint = l0.v_2.c(baseColor, 0.85F)
                    P.V_2.a(icon, null, androidx.compose.foundation.layout.c_2.j(modifierCompanion, iconSize), tint, composer, 3120, 0)
                    val textColor = l0.v_2.c(baseColor, 0.85F)
                    val textStyle = ((composer as S.q_2).k(P.i1_2.a) as P.h1_2).n
                    P.c1_2.b("Back", null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, M0.J_2.a(textStyle, 0L, buttonTextColor, R0.k_2.q, null, 0L, 0L, null, null, 16777209), composer, 390, 0, 65530)
                    composerImpl.p(true)
                }
        // Unit is returned on both paths.
        return Unit
    }
}
