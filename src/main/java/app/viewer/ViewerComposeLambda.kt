package app.viewer

import androidx.compose.foundation.layout.FillElement
import app.viewer.AvatarSettings
import app.detail.DetailScreen
import app.offline.OfflineVideoEntry
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry
import software.brareza.vxplay.data.model.ZenteVelProfile
import java.util.Locale

/**
 * One lambda class serves several composable bodies; kind selects the body, and first and second
 * are cast to a different type in each branch, so a caller must pass the pair that matches its
 * kind.
 */
class ViewerComposeLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function2<S.m_2, Int, Unit> {

    /**
     * For kind 3, expanded goes to first and result to second, the reverse of the parameter order.
     */
    constructor(result: SearchEpgResult, expanded: S.c0_2<*>) : this(3, expanded, result)

    override fun invoke(composer: S.m_2, changed: Int) {
        when (kind) {
            0 -> {
                // Skips the body when the two low bits of changed equal 2 and the composer reports
                // it may skip, so nothing is re-emitted on a recomposition with unchanged inputs.
                if ((changed and 3) == 2 && (composer as S.q_2).D()) { (composer as S.q_2).R(); return }
                val modifier = e0.n_2.a
                val clipped = FavoriteActions.withBorder(androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), E.e.a(14f))
                val baseColor: Long
                val alpha: Float
                // When the state holds true, the background uses the accent color at 0.2 alpha;
                // otherwise it uses l0.v_2.c at 0.06 alpha.
                if ((first as S.c0_2<*>).value as Boolean) {
                    baseColor = accentColor
                    alpha = 0.2f
                } else {
                    baseColor = l0.v_2.c
                    alpha = 0.06f
                }
                val tint = l0.v_2.c(baseColor, alpha)
                val rectangle = l0.P_2.a
                val background = androidx.compose.foundation.a_2.b(clipped, tint, rectangle)
                val spacing = 12f
                val padded = androidx.compose.foundation.layout.a_2.i(background, spacing, 10f)
                val centerVertically = e0.b_2.y
                val rowPolicy = y.T_2.a(y.i.g(spacing), centerVertically, composer, 54)
                // Row node: create or reuse, then apply policy, locals, key hash and modifier
                val composerImpl = composer as S.q_2
                val keyHash = composerImpl.P
                val locals = composerImpl.m()
                val rowModifier = e0.a_2.d(composer, padded)
                val nodeFactory = D0.i.b
                composerImpl.a0()
                // While inserting, a new node comes from the factory; otherwise the existing node
                // is reused and only updated below.
                if (composerImpl.O) composerImpl.l(nodeFactory) else composerImpl.j0()
                val setPolicy = D0.i.e
                S.d_2.W(composer, rowPolicy, setPolicy)
                val setLocals = D0.i.d
                S.d_2.W(composer, locals, setLocals)
                val setKeyHash = D0.i.f
                // The key hash is written on insert, or only when the stored value no longer
                // matches.
                if (composerImpl.O || composerImpl.M() != keyHash) c.h_2.q(keyHash, composerImpl, keyHash, setKeyHash)
                val setModifier = D0.i.c
                S.d_2.W(composer, rowModifier, setModifier)
                val category = second as ZenteVelCatalogCategory
                // A blank or whitespace-only icon counts as missing, and providerLogo is the
                // fallback; if both are missing or blank, the placeholder branch runs.
                val icon = category.icon?.trim()?.takeIf { it.isNotEmpty() }
                    ?: category.providerLogo?.trim()?.takeIf { it.isNotEmpty() }
                if (icon != null) {
                    // Each branch opens a group with its own key, so switching between image and
                    // placeholder replaces the group and does not reuse nodes across the two.
                    composerImpl.W(-1564918395)
                    DetailScreen.imageBox(
                        icon, null,
                        FavoriteActions.withBorder(androidx.compose.foundation.layout.c_2.j(modifier, 44f), E.e.a(spacing)),
                        B0.i.a, false, null, null, composer, 3120, 112
                    )
                    composerImpl.p(false)
                } else {
                    composerImpl.W(-1564559694)
                    val placeholderClip = FavoriteActions.withBorder(androidx.compose.foundation.layout.c_2.j(modifier, 44f), E.e.a(spacing))
                    val white = l0.v_2.c
                    val placeholder = androidx.compose.foundation.a_2.b(placeholderClip, l0.v_2.c(white, 0.08f), rectangle)
                    val boxPolicy = y.n_2.e(e0.b_2.s, false)
                    val boxKeyHash = composerImpl.P
                    val boxLocals = composerImpl.m()
                    val boxModifier = e0.a_2.d(composer, placeholder)
                    composerImpl.a0()
                    if (composerImpl.O) composerImpl.l(nodeFactory) else composerImpl.j0()
                    S.d_2.W(composer, boxPolicy, setPolicy)
                    S.d_2.W(composer, boxLocals, setLocals)
                    if (composerImpl.O || composerImpl.M() != boxKeyHash) c.h_2.q(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    S.d_2.W(composer, boxModifier, setModifier)
                    // Without an image, the first letter of the name stands in
                    val initial = category.name.take(1).uppercase(Locale.US)
                    val initialColor = l0.v_2.c(white, 0.75f)
                    val typography = P.i1_2.a
                    P.c1_2.b(
                        initial, null, initialColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composerImpl.k(typography) as P.h1_2).h, composer, 384, 0, 65530
                    )
                    // The first call closes the placeholder Box node and the second closes the
                    // group opened for this branch.
                    composerImpl.p(true)
                    composerImpl.p(false)
                }
                val name = category.name
                val weighted = y.V_2.a(1.0f)
                val nameColor = l0.v_2.c(l0.v_2.c, 0.92f)
                val typography = P.i1_2.a
                val baseStyle = (composerImpl.k(typography) as P.h1_2).j
                val nameWeight = R0.k_2.q
                P.c1_2.b(
                    name, weighted, nameColor, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                    M0.J_2.a(baseStyle, 0L, K5.l_2.C(15), nameWeight, null, K5.l_2.B(0.12), 0L, null, null, 16777081),
                    composer, 384, 3120, 55288
                )
                // Closes the Row node that was opened near the top of this branch.
                composerImpl.p(true)
            }
            1 -> {
                if ((changed and 3) == 2 && (composer as S.q_2).D()) { (composer as S.q_2).R(); return }
                val modifier = e0.n_2.a
                val padded = androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 14f, 12f)
                val centerVertically = e0.b_2.y
                val rowPolicy = y.T_2.a(y.i.e, centerVertically, composer, 54)
                val composerImpl = composer as S.q_2
                val keyHash = composerImpl.P
                val locals = composerImpl.m()
                val rowModifier = e0.a_2.d(composer, padded)
                val nodeFactory = D0.i.b
                composerImpl.a0()
                if (composerImpl.O) composerImpl.l(nodeFactory) else composerImpl.j0()
                val setPolicy = D0.i.e
                S.d_2.W(composer, rowPolicy, setPolicy)
                val setLocals = D0.i.d
                S.d_2.W(composer, locals, setLocals)
                val setKeyHash = D0.i.f
                if (composerImpl.O || composerImpl.M() != keyHash) c.h_2.q(keyHash, composerImpl, keyHash, setKeyHash)
                val setModifier = D0.i.c
                S.d_2.W(composer, rowModifier, setModifier)
                val weighted = y.V_2.a(1.0f)
                val spacing = 4f
                val columnPolicy = y.v_2.a(y.i.g(spacing), e0.b_2.A, composer, 6)
                val columnKeyHash = composerImpl.P
                val columnLocals = composerImpl.m()
                val columnModifier = e0.a_2.d(composer, weighted)
                composerImpl.a0()
                if (composerImpl.O) composerImpl.l(nodeFactory) else composerImpl.j0()
                S.d_2.W(composer, columnPolicy, setPolicy)
                S.d_2.W(composer, columnLocals, setLocals)
                if (composerImpl.O || composerImpl.M() != columnKeyHash) c.h_2.q(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                S.d_2.W(composer, columnModifier, setModifier)
                val entry = first as OfflineVideoEntry
                val title = entry.title
                val white = l0.v_2.c
                val titleWeight = R0.k_2.s
                P.c1_2.b(
                    title, null, white, K5.l_2.C(16), null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 200064, 0, 131026
                )
                // A null or blank series title skips the second line entirely; its group stays
                // open and is closed by the call after the if.
                val subtitle = entry.seriesTitle?.takeIf { it.isNotBlank() }
                composerImpl.W(350547782)
                if (subtitle != null) {
                    P.c1_2.b(
                        subtitle, null, l0.v_2.c(white, 0.65f), K5.l_2.C(13), null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 3456, 0, 131058
                    )
                }
                composerImpl.p(false)
                // The size is divided by 1024 at each unit step. For example, 1536 bytes gives "2
                // KB" with no decimals, 5,242,880 gives "5.0 MB", and 3,221,225,472 gives "3.00
                // GB". Zero or negative sizes show "0 B". format uses the default locale, so the
                // decimal separator can differ.
                val sizeLabel = entry.bytes.takeIf { it > 0L }?.let { b ->
                    val kb = b / 1024.0
                    if (kb < 1024.0) {
                        "%.0f KB".format(kb)
                    } else {
                        val mb = kb / 1024.0
                        if (mb < 1024.0) "%.1f MB".format(mb) else "%.2f GB".format(mb / 1024.0)
                    }
                } ?: "0 B"
                P.c1_2.b(
                    "${entry.contentType} · $sizeLabel", null, l0.v_2.c(white, 0.55f), K5.l_2.C(12), null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058
                )
                // Closes the text Column, so the action row that follows sits beside it inside the
                // outer Row.
                composerImpl.p(true)
                val actionsPolicy = y.T_2.a(y.i.g(spacing), centerVertically, composer, 54)
                val actionsKeyHash = composerImpl.P
                val actionsLocals = composerImpl.m()
                val actionsModifier = e0.a_2.d(composer, modifier)
                composerImpl.a0()
                if (composerImpl.O) composerImpl.l(nodeFactory) else composerImpl.j0()
                S.d_2.W(composer, actionsPolicy, setPolicy)
                S.d_2.W(composer, actionsLocals, setLocals)
                if (composerImpl.O || composerImpl.M() != actionsKeyHash) c.h_2.q(actionsKeyHash, composerImpl, actionsKeyHash, setKeyHash)
                S.d_2.W(composer, actionsModifier, setModifier)
                composerImpl.W(350560846)
                val actions = second as OfflineActions
                // Both the actions and the entry are compared, so a handler captured for an old
                // entry is never reused after either one changes.
                val firstChanged = composerImpl.h(actions) or composerImpl.f(entry)
                var firstAction = composerImpl.M()
                val empty = S.l_2.a
                // Remembered click handlers, recreated when the actions or the entry change
                if (firstChanged || firstAction === empty) {
                    firstAction = OfflineEntryAction(actions, entry, 0)
                    composerImpl.g0(firstAction)
                }
                val onFirstAction = firstAction as () -> Unit
                composerImpl.p(false)
                // The first handler is built with index 0 and the second with index 1, which is
                // what tells the two buttons apart.
                P.A0.c(onFirstAction, null, false, null, null, OfflineComposables.primaryActionContent, composer, 196608)
                composerImpl.W(350566291)
                val secondChanged = composerImpl.h(actions) or composerImpl.f(entry)
                var secondAction = composerImpl.M()
                if (secondChanged || secondAction === empty) {
                    secondAction = OfflineEntryAction(actions, entry, 1)
                    composerImpl.g0(secondAction)
                }
                val onSecondAction = secondAction as () -> Unit
                composerImpl.p(false)
                P.A0.c(onSecondAction, null, false, null, null, OfflineComposables.secondaryActionContent, composer, 196608)
                // The first call closes the action row and the second closes the outer Row.
                composerImpl.p(true)
                composerImpl.p(true)
            }
            2 -> {
                if ((changed and 3) == 2 && (composer as S.q_2).D()) { (composer as S.q_2).R(); return }
                val modifier = e0.n_2.a
                val corner = 18f
                val clipped = FavoriteActions.withBorder(modifier, E.e.a(corner))
                val selected = first as S.c0_2<*>
                val baseColor: Long
                val alpha: Float
                if (selected.value as Boolean) {
                    baseColor = accentColor
                    alpha = 0.11f
                } else {
                    baseColor = l0.v_2.c
                    alpha = 0.04f
                }
                // When unselected, the border width is 0 and the color is l0.v_2.f, so the
                // selected and unselected chips keep the same padding and shape.
                val padded = androidx.compose.foundation.layout.a_2.i(
                    ViewerModifiers.border(
                        androidx.compose.foundation.a_2.b(clipped, l0.v_2.c(baseColor, alpha), l0.P_2.a),
                        if (selected.value as Boolean) 1f else 0f,
                        if (selected.value as Boolean) l0.v_2.c(accentColor, 0.42f) else l0.v_2.f,
                        E.e.a(corner)
                    ),
                    16f, 10f
                )
                val boxPolicy = y.n_2.e(e0.b_2.s, false)
                val composerImpl = composer as S.q_2
                val keyHash = composerImpl.P
                val locals = composerImpl.m()
                val boxModifier = e0.a_2.d(composer, padded)
                val nodeFactory = D0.i.b
                composerImpl.a0()
                if (composerImpl.O) composerImpl.l(nodeFactory) else composerImpl.j0()
                S.d_2.W(composer, boxPolicy, D0.i.e)
                S.d_2.W(composer, locals, D0.i.d)
                val setKeyHash = D0.i.f
                if (composerImpl.O || composerImpl.M() != keyHash) c.h_2.q(keyHash, composerImpl, keyHash, setKeyHash)
                S.d_2.W(composer, boxModifier, D0.i.c)
                // A selected label is drawn almost opaque at 0.98 alpha, and an unselected one at
                // 0.82.
                val labelColor = l0.v_2.c(l0.v_2.c, if (selected.value as Boolean) 0.98f else 0.82f)
                val typography = P.i1_2.a
                val labelStyle = M0.J_2.a(
                    (composerImpl.k(typography) as P.h1_2).i, 0L, 0L, R0.k_2.q, null, K5.l_2.B(0.3),
                    0L, null, null, 16777083
                )
                P.c1_2.b(
                    second as String, null, labelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, labelStyle, composer, 0, 0, 65530
                )
                composerImpl.p(true)
            }
            3 -> {
                if ((changed and 3) == 2 && (composer as S.q_2).D()) { (composer as S.q_2).R(); return }
                val padded = androidx.compose.foundation.layout.a_2.i(e0.n_2.a, 12f, 10f)
                val columnPolicy = y.v_2.a(y.i.g(4f), e0.b_2.A, composer, 6)
                val composerImpl = composer as S.q_2
                val keyHash = composerImpl.P
                val locals = composerImpl.m()
                val columnModifier = e0.a_2.d(composer, padded)
                val nodeFactory = D0.i.b
                composerImpl.a0()
                if (composerImpl.O) composerImpl.l(nodeFactory) else composerImpl.j0()
                S.d_2.W(composer, columnPolicy, D0.i.e)
                S.d_2.W(composer, locals, D0.i.d)
                val setKeyHash = D0.i.f
                if (composerImpl.O || composerImpl.M() != keyHash) c.h_2.q(keyHash, composerImpl, keyHash, setKeyHash)
                S.d_2.W(composer, columnModifier, D0.i.c)
                val result = second as SearchEpgResult
                val programTitle = result.epgEntry.title
                val white = l0.v_2.c
                val typography = P.i1_2.a
                val titleBase = (composerImpl.k(typography) as P.h1_2).i
                val expanded = first as S.c0_2<*>
                // When expanded, the title weight switches from R0.k_2.q to R0.k_2.r; the title is
                // limited to 2 lines, while the channel and time lines are limited to 1.
                val titleWeight = if (expanded.value as Boolean) R0.k_2.r else R0.k_2.q
                P.c1_2.b(
                    programTitle, null, white, 0L, null, null, null, 0L, null, null, 0L, 0, false, 2, 0, null,
                    M0.J_2.a(titleBase, 0L, K5.l_2.C(13), titleWeight, null, 0L, 0L, null, null, 16777209), composer, 384, 3072,
                    57338
                )
                val channelTitle = result.channel.title
                val channelColor = l0.v_2.c(accentColor, if (expanded.value as Boolean) 0.95f else 0.72f)
                val channelBase = (composerImpl.k(typography) as P.h1_2).m
                val fontWeight = R0.k_2.q
                P.c1_2.b(
                    channelTitle, null, channelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                    M0.J_2.a(channelBase, 0L, K5.l_2.C(11), fontWeight, null, 0L, 0L, null, null, 16777209), composer, 0, 3072,
                    57338
                )
                val epgEntry: ZenteVelLiveEpgEntry = result.epgEntry
                P.c1_2.b(
                    "${epgEntry.start} - ${epgEntry.end}", null, l0.v_2.c(white, 0.58f), 0L, null, null, null,
                    0L, null, null, 0L, 0, false, 1, 0, null,
                    M0.J_2.a(
                        (composerImpl.k(typography) as P.h1_2).o, 0L, K5.l_2.C(10), fontWeight, null, 0L, 0L, null, null,
                        16777209
                    ), composer, 384, 3072, 57338
                )
                composerImpl.p(true)
            }
            4 -> {
                if ((changed and 3) == 2 && (composer as S.q_2).D()) { (composer as S.q_2).R(); return }
                // The action button is left out while the details are loading, so it cannot be
                // pressed during that time.
                if (!(first as ContentDetails).loading) {
                    val content = DetailComposables.actionContent
                    P.A0.d(second as () -> Unit, null, false, null, null, null, null, null, null, content, composer, 805306368)
                }
            }
            5 -> {
                if ((changed and 3) == 2 && (composer as S.q_2).D()) { (composer as S.q_2).R(); return }
                val padded = androidx.compose.foundation.layout.a_2.i(e0.n_2.a, 18f, 14f)
                val centerVertically = e0.b_2.y
                val rowPolicy = y.T_2.a(y.i.g(12f), centerVertically, composer, 54)
                val composerImpl = composer as S.q_2
                val keyHash = composerImpl.P
                val locals = composerImpl.m()
                val rowModifier = e0.a_2.d(composer, padded)
                val nodeFactory = D0.i.b
                composerImpl.a0()
                if (composerImpl.O) composerImpl.l(nodeFactory) else composerImpl.j0()
                S.d_2.W(composer, rowPolicy, D0.i.e)
                S.d_2.W(composer, locals, D0.i.d)
                val setKeyHash = D0.i.f
                if (composerImpl.O || composerImpl.M() != keyHash) c.h_2.q(keyHash, composerImpl, keyHash, setKeyHash)
                S.d_2.W(composer, rowModifier, D0.i.c)
                val colorScheme = P.H_2.a
                val textColor = (composerImpl.k(colorScheme) as P.F_2).z
                val weighted = y.V_2.a(1.0f)
                P.c1_2.b(
                    first as String, weighted, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 0, 0, 131064
                )
                val trailing = HeaderComposables.trailingContent
                // The handler in second is passed as the click callback, next to a text that takes
                // the remaining width.
                P.A0.d(second as () -> Unit, null, false, null, null, null, null, null, null, trailing, composer, 805306368)
                composerImpl.p(true)
            }
            6 -> {
                if ((changed and 3) == 2 && (composer as S.q_2).D()) { (composer as S.q_2).R(); return }
                val name = (second as ZenteVelProfile).name
                val fill: FillElement = androidx.compose.foundation.layout.c_2.c
                // The profile name is passed along with the preset, and the preview fills its
                // container.
                AvatarSettings.avatarPreview(first as ZenteVelAvatarPreset, name, fill, composer, 384)
            }
            else -> {
                if ((changed and 3) == 2 && (composer as S.q_2).D()) { (composer as S.q_2).R(); return }
                val item = second as AvatarItem
                // The holder always receives 1 as its index, whatever the item is.
                val index = 1
                // The content is wrapped in a composable lambda keyed by this constant, so it
                // keeps its identity across recompositions.
                val content = a0.b_2.b(151717050, AvatarItemHolder(index, item), composer)
                P.A0.b(first as () -> Unit, null, false, null, null, null, null, null, null, content, composer, 805306368, 510)
            }
        }
    }
}
