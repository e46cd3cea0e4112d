package app.viewer

import shared.ComposeHelpers

/**
 * Shared composable bodies used by the live screen: list/grid spacers and loading rows,
 * and the contents of its text buttons. The body is chosen by [slotId].
 */
class LiveScreenSlot(val slotId: Int) : (Any, S.m_2, Int) -> Unit {

    /**
     * Every branch follows the same rule: skip when nothing changed and skipping is allowed,
     * otherwise emit its body. Any slotId above 9 falls to the final branch.
     */
    override fun invoke(scope: Any, composer: S.m_2, changed: Int) {
        val baseModifier: e0.n_2 = e0.n_2.a
        when {
            slotId == 0 -> {
                // Bits 0x11 of changed: value 16 means the scope parameter is known unchanged and
                // no force flag is set; if the composer can also skip, the previous output is
                // kept.
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    y.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(baseModifier, 28f))
                }
            }
            slotId == 1 -> {
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    val rowModifier: e0.q_2 = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0f), 0.0f, 6f, 0.0f, 0.0f, 13
                    )
                    val verticalAlignment: e0.h_2 = e0.b_2.y
                    // Arrangement and alignment are fixed per call, so the measure policy can be
                    // built inline each time without a remember block.
                    val measurePolicy: y.U_2 = y.T_2.a(y.i.d, verticalAlignment, composer, 54)
                    val composerImpl: S.q_2 = composer as S.q_2
                    val compositeKeyHash: Int = composerImpl.P
                    val localMap: S.m0_2 = composerImpl.m()
                    val materializedModifier: e0.q_2 = e0.a_2.d(composer, rowModifier)
                    val constructor: D0.n_2 = D0.i.b
                    // Emit the row's layout node inline
                    composerImpl.a0()
                    // While inserting, a new node is created from the constructor; on
                    // recomposition the existing node is reused instead.
                    if (composerImpl.O) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.j0()
                    }
                    // Measure policy, locals and modifier are written in that order as the node's
                    // applier calls; a reordering changes which setter receives which value.
                    S.d_2.W(composer, measurePolicy, D0.i.e)
                    S.d_2.W(composer, localMap, D0.i.d)
                    val setCompositeKeyHash: D0.h_2 = D0.i.f
                    // The key hash is written for new nodes and whenever the stored one differs,
                    // so saved state stays keyed to this position.
                    if (composerImpl.O || composerImpl.M() != compositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    S.d_2.W(composer, materializedModifier, D0.i.c)
                    // An 18-unit indicator with a 2-unit stroke, tinted at 70% alpha of the base
                    // colour.
                    P.y0_2.a(androidx.compose.foundation.layout.c_2.j(baseModifier, 18f), l0.v_2.c(l0.v_2.c, 0.7f), 2f, 0L, 0, composer, 438, 24)
                    // Closes the node opened by a0; without it the slot table is left unbalanced.
                    composerImpl.p(true)
                }
            }
            slotId == 2 -> {
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    // Unlike the list row, this pads 12 units top and bottom rather than 6 on top
                    // only.
                    val rowModifier: e0.q_2 = androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0f), 0.0f, 12f, 1
                    )
                    val verticalAlignment: e0.h_2 = e0.b_2.y
                    val measurePolicy: y.U_2 = y.T_2.a(y.i.d, verticalAlignment, composer, 54)
                    val composerImpl: S.q_2 = composer as S.q_2
                    val compositeKeyHash: Int = composerImpl.P
                    val localMap: S.m0_2 = composerImpl.m()
                    val materializedModifier: e0.q_2 = e0.a_2.d(composer, rowModifier)
                    val constructor: D0.n_2 = D0.i.b
                    // Emit the row's layout node inline
                    composerImpl.a0()
                    if (composerImpl.O) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.j0()
                    }
                    S.d_2.W(composer, measurePolicy, D0.i.e)
                    S.d_2.W(composer, localMap, D0.i.d)
                    val setCompositeKeyHash: D0.h_2 = D0.i.f
                    if (composerImpl.O || composerImpl.M() != compositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    S.d_2.W(composer, materializedModifier, D0.i.c)
                    P.y0_2.a(androidx.compose.foundation.layout.c_2.j(baseModifier, 18f), l0.v_2.c(l0.v_2.c, 0.7f), 2f, 0L, 0, composer, 438, 24)
                    composerImpl.p(true)
                }
            }
            slotId == 3 -> {
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    // The trailing ints are the changed flags and default mask; 131070 leaves
                    // every parameter except the text at its default.
                    P.c1_2.b("Save", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            slotId == 4 -> {
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    P.c1_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            slotId == 5 -> {
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    // Colour is passed explicitly here, so the flags and mask differ from the
                    // plain labels: 390 marks it static, and 131066 clears the colour default bit.
                    P.c1_2.b("Later", null, l0.v_2.c(l0.v_2.c, 0.82f), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
                }
            }
            slotId == 6 -> {
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    // Adds a font weight argument on top of the colour, which is why the mask
                    // drops to 131034.
                    P.c1_2.b("Enter", null, l0.v_2.c(l0.v_2.c, 0.9f), 0L, null, R0.k_2.q, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
                }
            }
            slotId == 7 -> {
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    // Renders exactly the same as slot 6; the two stay separate instances so each
                    // call site has its own identity.
                    P.c1_2.b("Enter", null, l0.v_2.c(l0.v_2.c, 0.9f), 0L, null, R0.k_2.q, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
                }
            }
            slotId == 8 -> {
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    P.c1_2.b("Dismiss", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            slotId == 9 -> {
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    // Logout icon is built once and cached
                    var logoutIcon: r0.f_2? = n3.a_2.a
                    // The icon lives in a static field, so the path is traced only on the first
                    // call; every later call reuses the same vector.
                    if (logoutIcon == null) {
                        // A 24 by 24 viewport that mirrors automatically in right-to-left layouts.
                        val builder: r0.e = r0.e("AutoMirrored.Outlined.Logout", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
                        val fillType: Int = r0.G_2.a
                        val fill: l0.X_2 = l0.X_2(l0.v_2.b)
                        val path: S.R0_2 = S.R0_2(4)
                        // First subpath draws the arrow; the second, after i() closes it, draws
                        // the door frame.
                        path.q(17.0f, 8.0f)
                        path.p(-1.41f, 1.41f)
                        path.o(17.17f, 11.0f)
                        path.m(9.0f)
                        path.t(2.0f)
                        path.n(8.17f)
                        path.p(-1.58f, 1.58f)
                        path.o(17.0f, 16.0f)
                        path.p(4.0f, -4.0f)
                        path.o(17.0f, 8.0f)
                        path.i()
                        path.q(5.0f, 5.0f)
                        path.n(7.0f)
                        path.s(3.0f)
                        path.m(5.0f)
                        path.j(3.9f, 3.0f, 3.0f, 3.9f, 3.0f, 5.0f)
                        path.t(14.0f)
                        path.k(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.n(7.0f)
                        path.t(-2.0f)
                        path.m(5.0f)
                        path.s(5.0f)
                        path.i()
                        r0.e.a(builder, path.p, fill)
                        logoutIcon = builder.b()
                        n3.a_2.a = logoutIcon
                    }
                    val tint: Long = l0.v_2.c
                    // The same tint is used for icon and text so both stay matched.
                    P.V_2.a(logoutIcon, "Logout", null, tint, composer, 3120, 4)
                    // An 8-unit gap separates icon and label.
                    y.b_2.b(composer, androidx.compose.foundation.layout.c_2.m(baseModifier, 8f))
                    P.c1_2.b("Logout", null, tint, 0L, null, R0.k_2.s, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && (composer as S.q_2).D()) {
                    (composer as S.q_2).R()
                } else {
                    // Renders the same as CANCEL_LABEL; it is reached for slotId 10.
                    P.c1_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
        }
    }

    companion object {
        @JvmField
        val ITEM_SPACER = LiveScreenSlot(0)

        @JvmField
        val LIST_LOADING_ROW = LiveScreenSlot(1)

        @JvmField
        val GRID_LOADING_ROW = LiveScreenSlot(2)

        @JvmField
        val SAVE_LABEL = LiveScreenSlot(3)

        @JvmField
        val CANCEL_LABEL = LiveScreenSlot(4)

        @JvmField
        val LATER_LABEL = LiveScreenSlot(5)

        @JvmField
        val ENTER_LABEL = LiveScreenSlot(6)

        @JvmField
        val ENTER_CONFIRM_LABEL = LiveScreenSlot(7)

        @JvmField
        val DISMISS_LABEL = LiveScreenSlot(8)

        @JvmField
        val LOGOUT_CONTENT = LiveScreenSlot(9)

        /**
         * Falls to the else branch because no explicit case matches 10.
         */
        @JvmField
        val CANCEL_DIALOG_LABEL = LiveScreenSlot(10)
    }
}
