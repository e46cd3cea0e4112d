// Library code (R8 merged it into KeyEventUtils.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.input

import A.u_2
import A.z_2

import B1.SectionFilter

import K0.t_2

import S3.r_2
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.view.KeyEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import content.ContentGestureHandler
import content.ContentGestureKey
import content.ContentLoaded
import content.ContentModel
import content.ContentPager
import content.ContentPages
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import x0.w
    abstract fun setEditingEnabled(flag: Boolean)

    abstract fun setSelectionEnabled(flag: Boolean)

    abstract fun filterInputs(array: Array<InputFilter>?): Array<InputFilter>?
        fun throwIllegalArgument(arg: String) { throw IllegalArgumentException(arg) }

        @Composable
        fun renderContent(model: ContentModel, cb: m5.a_2, mod: Modifier = Modifier, chromeVisible: z_2) {
            // Any state other than ContentLoaded renders nothing in this slot.
            val pl = model.state.value
            if (pl !is ContentLoaded) return
            // ContentPages is kept across recompositions and rebuilt from pl.items only when the
            // loaded state changes by equals.
            val pages = remember(pl) { ContentPages(J3.e.E(pl.items)) }
            ContentPager(pages, cb, mod, chromeVisible)
        }

        @Composable
        fun renderPanel(model: ContentModel, cb: m5.a_2, chromeVisible: z_2, mod: Modifier = Modifier, enabled: Boolean, content: @Composable () -> Unit) {
            val shown = enabled
            // Only an enabled panel gets a ContentGestureHandler attached under ContentGestureKey;
            // a disabled one uses the plain Modifier.
            val panelMod = if (shown) w.a(Modifier, ContentGestureKey, ContentGestureHandler(model, null)) else Modifier
            // Box draws later children on top, so content sits below the pager from renderContent;
            // propagateMinConstraints passes the Box's minimum size on to both.
            Box(modifier = panelMod, contentAlignment = e0.b_2.o, propagateMinConstraints = true) {
                content()
                // renderContent gets no modifier here, so the pager uses its default Modifier.
                renderContent(model, cb, chromeVisible = chromeVisible)
            }
        }

        fun createParagraph(s: String, style: M0.J_2, constraints: Long, density: Y0.b_2, fontResolver: R0.d_2, spans: b5.w = b5.w.o, maxLines: Int): M0.a_2 {
            // The spans argument fills one slot while b5.w.o is always passed in the next; the
            // result is then wrapped with maxLines, false and the constraints.
            val paragraphText = U0.c_2(s, style, spans, b5.w.o, fontResolver, density)
            return M0.a_2(paragraphText, maxLines, false, constraints)
        }

        fun packFloatPair(f1: Float, f2: Float): Long {
            // f1's raw bits fill the high 32 bits and f2's the low 32. The mask is needed because
            // a negative Int bit pattern, such as that of -1f (0xBF800000), sign-extends on toLong
            // and would otherwise fill the high half with ones.
            return (f1.toRawBits().toLong() shl 32) or (f2.toRawBits().toLong() and 4294967295L)
        }

        fun <T : Any> readNullableParcelable(parcel: Parcel, creator: android.os.Parcelable.Creator<*>): T? {
            // Reads the presence marker written by writeNullableParcelable, where any non-zero
            // value counts as present. The cast to T is unchecked, so a mismatched creator fails
            // only where the result is used.
            return if (parcel.readInt() != 0) {
                creator.createFromParcel(parcel) as T
            } else {
                null
            }
        }

        /**
         * The marker int must come before the object so the reader can tell null apart; both sides
         * have to keep this order.
         */
        fun writeNullableParcelable(parcel: Parcel, v1: Parcelable?) {
            if (v1 != null) {
                parcel.writeInt(1)
                v1.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        fun logDebug(task: F5.a_2, queue: F5.c_2, name: String) {
            val logger = F5.d_2.j
            // The name is padded to 22 characters, left-aligned, between queue.b and task.a, so
            // the columns line up across log lines.
            logger.fine("${queue.b} ${"%-22s".format(name)}: ${task.a}")
        }

        fun rangeEquals(list: Array<Any?>, offset: Int, length: Int, map: List<Any?>): Boolean {
            // A length different from the map size fails at once; otherwise the elements from
            // offset on are compared with ==, so two nulls count as equal.
            if (length != map.size) return false
            for (idx in 0 until length) {
                if (list[offset + idx] != map[idx]) return false
            }
            return true
        }

        fun arrayToString(array: Array<Any?>, offset: Int, length: Int, collection: b5.i): String {
            // The capacity guess allows about three characters per element plus the two brackets.
            return buildString(capacity = length * 3 + 2) {
                append("[")
                for (idx in 0 until length) {
                    if (idx > 0) {
                        append(", ")
                    }
                    // An element that is the collection itself, by identity, is written as "(this
                    // Collection)" instead of being appended, so the slice [1, collection, null]
                    // prints "[1, (this Collection), null]".
                    if (array[offset + idx] === collection) {
                        append("(this Collection)")
                    } else {
                        append(array[offset + idx])
                    }
                }
                append("]")
            }
        }

        fun formatDuration(nanos: Long): String {
            // Each branch adds half a unit before the truncating division, or subtracts it for
            // negatives, so results round half away from zero: 1,499,999 ns gives 1 ms and -1,500
            // ns gives -2 µs.
            val str = when {
                nanos <= -999500000L -> "${(nanos - 500000000L) / 1000000000L} s "
                nanos <= -999500L -> "${(nanos - 500000L) / 1000000L} ms"
                nanos <= 0L -> "${(nanos - 500L) / 1000L} µs"
                // The 999500 and 999500000 limits switch units where rounding would reach 1000, so
                // 999,499 ns prints 999 µs while 999,500 ns prints 1 ms.
                nanos < 999500L -> "${(nanos + 500L) / 1000L} µs"
                nanos < 999500000L -> "${(nanos + 500000L) / 1000000L} ms"
                else -> "${(nanos + 500000000L) / 1000000000L} s "
            }
            // Second-valued strings end with a space so they are as wide as "ms" and "µs"; %6s
            // then right-aligns every result to six characters.
            return "%6s".format(str)
        }

        fun getContextElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            // The key is matched by equals; a different key gives null.
            return if (element.key == key) element else null
        }

        // 3 = bold italic, 1 = bold, 2 = italic, 0 = normal
        fun computeSortOrder(weight: R0.k_2, style: Int): Int {
            val isWide = weight.o >= R0.k_2.p.o
            val isFirst = R0.i.a(style, 1)
            // Both checks true give 3; isWide alone gives 1 and isFirst alone gives 2. isWide
            // compares the o field against that of R0.k_2.p, inclusive.
            return when {
                isFirst && isWide -> 3
                isWide -> 1
                isFirst -> 2
                else -> 0
            }
        }

        fun halfSize(size: Long): Long {
            // Packed value used for an unspecified size
            if (size == 9205357640488583168L) {
                throw IllegalStateException("Size is unspecified")
            }
            // Mirrors packFloatPair: the high half goes to h and the low half to w, and each is
            // halved before being passed to e6.y6.d, so a pair packed from (100f, 40f) yields 50f
            // and 20f.
            val h = java.lang.Float.intBitsToFloat((size shr 32).toInt())
            val w = java.lang.Float.intBitsToFloat((size and 4294967295L).toInt())
            return e6.y6.d(h / 2f, w / 2f)
        }

        fun resolveColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
            // The lookup by resource id through e6.f6_2.s is tried first. An absent attribute, an
            // id of 0 or a null lookup falls back to the TypedArray's own getColorStateList.
            if (array.hasValue(index)) {
                val resId = array.getResourceId(index, 0)
                if (resId != 0) {
                    val loaded = e6.f6_2.s(context, resId)
                    if (loaded != null) return loaded
                }
            }
            return array.getColorStateList(index)
        }

        fun resolveColorStateListFromHolder(context: Context, holder: h1.c_2, style: Int): ColorStateList? {
            // holder.q_3 is cast to TypedArray, so this throws ClassCastException unless the
            // holder stores one there; the fallback goes through holder.j rather than the array.
            val ta = holder.q_3 as TypedArray
            if (ta.hasValue(style)) {
                val resId = ta.getResourceId(style, 0)
                if (resId != 0) {
                    val loaded = e6.f6_2.s(context, resId)
                    if (loaded != null) return loaded
                }
            }
            return holder.j(style)
        }

        fun resolveDrawable(context: Context, attrs: TypedArray, idx: Int): Drawable? {
            // Same order as resolveColorStateList, with a.a_2.u as the id lookup and getDrawable
            // as the fallback.
            if (attrs.hasValue(idx)) {
                val resId = attrs.getResourceId(idx, 0)
                if (resId != 0) {
                    val drawable = a.a_2.u(context, resId)
                    if (drawable != null) return drawable
                }
            }
            return attrs.getDrawable(idx)
        }

        fun mapKeyCode(event: KeyEvent): Long {
            return com.google.android.gms.internal.cast.m_2.e(event.keyCode)
        }

        fun getMapValue(config: K0.i, key: t_2): Any? {
            return config.o[key]
        }

        fun getKeyEventType(event: KeyEvent): Int {
            // ACTION_DOWN maps to 2 and ACTION_UP to 1; any other action, such as ACTION_MULTIPLE,
            // gives 0.
            return when (event.action) {
                KeyEvent.ACTION_DOWN -> 2
                KeyEvent.ACTION_UP -> 1
                else -> 0
            }
        }

        fun isLargeFontScale(context: Context): Boolean {
            // The 1.3 threshold is inclusive, so a font scale of exactly 1.3 counts as large.
            return context.resources.configuration.fontScale >= 1.3f
        }
        fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
            // Removing the element's own key leaves the empty context; any other key leaves the
            // element unchanged.
            return if (element.key == key) EmptyCoroutineContext else element
        }

        fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
            // Adding the empty context returns the element itself; otherwise the given context is
            // folded with the element as the starting accumulator and e5.b_2(1) combining each
            // entry.
            return if (context === EmptyCoroutineContext) {
                element
            } else {
                context.fold(element, e5.b_2(1)) as CoroutineContext
            }
        }

        fun fillNull(arr: Array<Any?>, fromIndex: Int, toIndex: Int) {
            // Clears the half-open range fromIndex until toIndex; fromIndex >= toIndex leaves the
            // array as is.
            for (i in fromIndex until toIndex) {
                arr[i] = null
            }
        }

        suspend fun withAttachedNode(target: D0.l_2, block: k0.d_2) {
            // A detached node returns without running block.
            if (!target.node.isAttached) {
                return
            }
            val density = D0.f_2.q(target)
            val parentCoords: C.a_2? = if (!target.node.isAttached) {
                null
            } else {
                // The lookup by C.j.q is cast to C.a_2, and C.k_2(target) is used in its place
                // when the lookup gives null.
                val lookupResult = D0.f_2.j(target, C.j.q) as C.a_2?
                lookupResult ?: C.k_2(target)
            }
            if (parentCoords == null) {
                return
            }
            // The density read before the lookup is passed both to M and into the u_2 wrapper
            // around block.
            parentCoords.M(density, u_2(1, block, density))
        }
