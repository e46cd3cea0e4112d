// Library code (R8 merged it into ViewerPlayHelpers.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.viewer

import androidx.compose.foundation.BorderModifierNodeElement

    abstract fun select(key: String, items: List<*>): List<*>
        @JvmField
        var cachedIcon: ImageVector? = null

        @JvmField
        var cachedFlag: Boolean? = null
        @JvmStatic
        fun pushIntArgument(operations: T.D_2, parameter: Int, value: Int) {
            // Each parameter index gets its own bit in a 32-bit mask, so indices 0 to 31 stay
            // distinct; from 32 on, the shift wraps and two indices share a bit. For parameter 3
            // the mask is 8.
            val mask = 1 shl parameter
            val pushed = operations.h
            if ((pushed and mask) != 0) {
                S.d_2.Z("Already pushed argument " + operations.V().b(parameter))
            }
            // The bit is set only after the duplicate test, so pushing the same index a second
            // time reaches that test with the bit already on.
            operations.h = mask or pushed
            // The slot lies parameter places past the difference of the two counters. Ints use h,
            // d and e, while objects use i, f and g. So an int argument and an object argument
            // with the same index never meet in one mask or array.
            operations.d[operations.e - operations.V().a + parameter] = value
        }

        @JvmStatic
        fun pushObjectArgument(operations: T.D_2, parameter: Int, value: Any?) {
            val mask = 1 shl parameter
            val pushed = operations.i
            if ((pushed and mask) != 0) {
                S.d_2.Z("Already pushed argument " + operations.V().c(parameter))
            }
            operations.i = mask or pushed
            operations.f[operations.g - operations.V().b + parameter] = value
        }
        @JvmStatic
        fun setTooltipText(view: View, tooltipText: CharSequence?) {
            if (Build.VERSION.SDK_INT >= 26) {
                m.U0_2.a(view, tooltipText)
            } else {
                // Before API 26 tooltips are shown by a handler attached to the view.
                val pending = m.W0_2.y
                // A pending tooltip is cleared only when it belongs to this exact view, compared
                // by identity, so a pending one for another view is left alone.
                if (pending != null && pending.o === view) {
                    m.W0_2.b(null)
                }
                // Null or empty text gives an entry already tied to this view its a() call. It
                // then removes the long-click and hover listeners and the long-clickable flag.
                if (TextUtils.isEmpty(tooltipText)) {
                    val active = m.W0_2.z
                    if (active != null && active.o === view) {
                        active.a()
                    }
                    view.setOnLongClickListener(null)
                    view.isLongClickable = false
                    view.setOnHoverListener(null)
                } else {
                    m.W0_2(view, tooltipText)
                }
            }
        }

        @JvmStatic
        fun CornerRadius.shrink(value: Float): CornerRadius =
            CornerRadius(max(0.0f, x - value), max(0.0f, y - value))
        @JvmStatic
        fun Modifier.border(width: Dp, color: Color, shape: Shape): Modifier =
            border(width, SolidColor(color), shape)

        @JvmStatic
        fun Modifier.border(width: Dp, brush: SolidColor, shape: Shape): Modifier =
            this.then(BorderModifierNodeElement(width, brush, shape))

        @JvmStatic
        fun checkArgument(message: String, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkNotNullValue(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }
        @JvmStatic
        fun Rect.containsPoint(x: Float, y: Float): Boolean {
            // All four edges are inclusive, so a point lying exactly on right or bottom counts as
            // inside.
            val leftEdge = left
            return x <= right && leftEdge <= x && y <= bottom && top <= y
        }

        @JvmStatic
        fun toLongArrayOrNull(value: Serializable?): LongArray? {
            // An int array is widened into a new long array. A long array comes back as the same
            // instance. Anything else, null included, gives null.
            if (value is IntArray) {
                val result = LongArray(value.size)
                for (index in value.indices) {
                    result[index] = value[index].toLong()
                }
                return result
            }
            if (value is LongArray) {
                return value
            }
            return null
        }

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            // A toIndex equal to size passes, since it is an exclusive end.
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        @JvmStatic
        fun sameValue(first: Int, second: Int): Boolean = first == second

        @JvmStatic
        fun joinItems(separator: String, items: List<*>): String {
            val builder = StringBuilder()
            builder.append("")
            val size = items.size
            var count = 0
            for (index in 0 until size) {
                val element = items[index]
                // count rises before the test, so the separator goes before every element but the
                // first. For example, a, b, c joined with "-" gives "a-b-c". An empty list gives
                // an empty string, and a null element is appended as "null".
                if (++count > 1) {
                    builder.append(separator)
                }
                when {
                    element == null || element is CharSequence -> builder.append(element as CharSequence?)
                    element is Char -> builder.append(element)
                    else -> builder.append(element.toString())
                }
            }
            builder.append("")
            return builder.toString()
        }

        // Keeps the last known index when the key still sits there, otherwise looks the key up.
        @JvmStatic
        fun findIndexByKey(lastKnownIndex: Int, provider: LazyLayoutItemProvider, key: Any?): Int {
            if (key != null && provider.itemCount != 0) {
                // The stored index is tried first to avoid a lookup. A null key, an empty
                // provider, or a key that getIndex reports as -1 all return lastKnownIndex
                // unchanged, even if it now lies past the end.
                if (lastKnownIndex < provider.itemCount && key == provider.getKey(lastKnownIndex)) {
                    return lastKnownIndex
                }
                val index = provider.getIndex(key)
                if (index != -1) {
                    return index
                }
            }
            return lastKnownIndex
        }

        @JvmStatic
        @Throws(IOException::class)
        fun protocolOf(protocol: String): Protocol {
            // Matching is exact and case-sensitive, so any other string, "HTTP/1.1" included,
            // throws an IOException that names it.
            return when (protocol) {
                "http/1.0" -> Protocol.HTTP_1_0
                "http/1.1" -> Protocol.HTTP_1_1
                "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
                "h2" -> Protocol.HTTP_2
                "spdy/3.1" -> Protocol.SPDY_3
                "quic" -> Protocol.QUIC
                else -> throw IOException("Unexpected protocol: $protocol")
            }
        }
