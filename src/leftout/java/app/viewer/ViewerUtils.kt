// Library code (R8 merged it into ViewerUtils.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.viewer

import preferences.PreferencesCallable
    override fun c(index: Int): Int {
        return findPrevious(index)
    }

    override fun d(index: Int): Int {
        return findNext(index)
    }

    /**
     * Returns the next index only when a further one follows it. If findNext steps by one over
     * 0..4, l(2) is 3 but l(3) is -1, because 4 has no successor.
     */
    override fun l(index: Int): Int {
        val next = findNext(index)
        if (next == -1) {
            return -1
        }
        return if (findNext(next) == -1) -1 else next
    }

    /**
     * Mirror of l: if findPrevious steps by one over 0..4, m(2) is 1 but m(1) is -1, because 0 has
     * no predecessor.
     */
    override fun m(index: Int): Int {
        val prev = findPrevious(index)
        if (prev == -1) {
            return -1
        }
        return if (findPrevious(prev) == -1) -1 else prev
    }

    abstract fun findNext(index: Int): Int

    abstract fun findPrevious(index: Int): Int

    abstract fun clearState()

    abstract fun takeListeners(future: com.google.android.gms.internal.cast.F1_2): com.google.android.gms.internal.cast.z1_2

    abstract fun takeWaiters(future: com.google.android.gms.internal.cast.F1_2): com.google.android.gms.internal.cast.E1_2

    abstract fun setNextWaiter(
        waiter: com.google.android.gms.internal.cast.E1_2,
        nextValue: com.google.android.gms.internal.cast.E1_2,
    )

    abstract fun setWaiterThread(waiter: com.google.android.gms.internal.cast.E1_2, thread: Thread)

    abstract fun compareAndSetValue(
        future: com.google.android.gms.internal.cast.F1_2,
        valueExpected: Any?,
        valueUpdate: Any?,
    ): Boolean

    abstract fun compareAndSetWaiters(
        future: com.google.android.gms.internal.cast.F1_2,
        waiterExpected: com.google.android.gms.internal.cast.E1_2,
        waiterUpdate: com.google.android.gms.internal.cast.E1_2,
    ): Boolean
        @JvmField
        var deleteIcon: r0.f_2? = null

        @JvmField
        var sharedPreferences: SharedPreferences? = null

        @JvmStatic
        fun buildHeaders(vararg inputHeaders: String): C5.q_2 {
            // Names and values alternate, so an odd count is rejected before any work. The clone
            // is what gets trimmed, so the caller's array keeps its padding. Every entry is
            // null-checked and trimmed before any check runs, which means " Accept " is validated
            // and stored as "Accept".
            require(inputHeaders.size % 2 == 0) { "Expected alternating header names and values" }
            @Suppress("UNCHECKED_CAST")
            val headers = inputHeaders.clone() as Array<String?>
            for (i in headers.indices) {
                val header = headers[i]
                require(header != null) { "Headers cannot be null" }
                headers[i] = header.trim()
            }
            // Pairs are checked in order, and the first bad name or value throws, so no header set
            // is built.
            for (i in headers.indices step 2) {
                val name = headers[i]!!
                val value = headers[i + 1]!!
                checkHeaderName(name)
                checkHeaderValue(value, name)
            }
            return C5.q_2(headers)
        }

        @JvmStatic
        fun getPackedSize(size: A.D_2, orientation: v.Q_2): Int {
            // Vertical takes the low 32 bits of p and any other orientation takes the high 32
            // bits. For p = 0x0000000500000003, Vertical gives 3 and Horizontal gives 5.
            return (if (orientation == v.Q_2.Vertical) size.p and 0xffffffffL else size.p shr 32).toInt()
        }
        // Reads a value stored as up to three escaped bit fields, each one read only when the previous is all ones.
        @JvmStatic
        fun readEscapedInt(
            bits: R2.f_2,
            rAccuracy: Int,
            gAccuracy: Int,
            bAccuracy: Int,
        ): Int {
            // Every width is limited to 31 so that 1 shl width stays a positive Int.
            X1.l_2.c(maxOf(maxOf(rAccuracy, gAccuracy), bAccuracy) <= 31)
            // A field's escape is its all-ones value; for example, a width of 5 gives 31.
            val firstEscape = (1 shl rAccuracy) - 1
            val secondEscape = (1 shl gAccuracy) - 1
            CommonHelpers.checkedAdd(CommonHelpers.checkedAdd(firstEscape, secondEscape), 1 shl bAccuracy)
            // Whenever bits.b() is below the width of the next field, -1 is returned instead of a
            // partial sum.
            if (bits.b() < rAccuracy) {
                return -1
            }
            var value = bits.i(rAccuracy)
            if (value == firstEscape) {
                if (bits.b() < gAccuracy) {
                    return -1
                }
                val secondPart = bits.i(gAccuracy)
                // With widths 5, 8 and 16, fields of 31 and 4 give 35. Fields of 31, 255 and 10
                // give 296, because the third field is added only after the second equals its
                // escape.
                value += secondPart
                if (secondPart == secondEscape) {
                    if (bits.b() < bAccuracy) {
                        return -1
                    }
                    value += bits.i(bAccuracy)
                }
            }
            return value
        }
        @JvmStatic
        fun skipOptionalFlags(bits: R2.f_2) {
            // u(3) and u(8) come first. Both h() flags are then taken before either is acted on,
            // so u(5) and u(6) always follow both flag reads, in that order.
            bits.u(3)
            bits.u(8)
            val hasFirst = bits.h()
            val hasSecond = bits.h()
            if (hasFirst) {
                bits.u(5)
            }
            if (hasSecond) {
                bits.u(6)
            }
        }

        @JvmStatic
        fun skipPredictionData(bits: R2.f_2) {
            // Mode 0 ends after u(6). Any other mode first computes count, and a -1 from
            // readEscapedInt makes count 0.
            val mode = bits.i(2)
            var angleBits = 6
            if (mode == 0) {
                bits.u(6)
                return
            }
            var elevationBits = 5
            val count = readEscapedInt(bits, 5, 8, 16) + 1
            if (mode == 1) {
                // Mode 1 uses 7 per entry, so a count of 3 gives u(21). Mode 3 consumes nothing
                // beyond the count.
                bits.u(count * 7)
            } else if (mode == 2) {
                val highResolution = bits.h()
                // High resolution keeps a scale of 1 and widens the fields to 7 and 8 bits.
                // Otherwise fields keep 5 and 6 bits and are multiplied by 5, so an angle field of
                // 36 means 180.
                val scale = if (highResolution) 1 else 5
                if (highResolution) {
                    elevationBits = 7
                    angleBits = 8
                }
                var index = 0
                while (index < count) {
                    val angle: Int
                    if (bits.h()) {
                        bits.u(7)
                        angle = 0
                    } else {
                        // The && short-circuits. The elevation field is taken only when the
                        // two-bit field is 3, and t() runs only when the scaled elevation is
                        // nonzero.
                        if (bits.i(2) == 3 && bits.i(elevationBits) * scale != 0) {
                            bits.t()
                        }
                        angle = bits.i(angleBits) * scale
                        if (angle != 0 && angle != 180) {
                            bits.t()
                        }
                        bits.t()
                    }
                    // A flagged entry also covers the following one.
                    if (angle != 0 && angle != 180 && bits.h()) {
                        // Angles of 0 and 180, including the h() branch that sets the angle to 0,
                        // never take the extra flag, so they always advance index by exactly one.
                        index++
                    }
                    index++
                }
            }
        }
        @JvmStatic
        @Throws(Exception::class)
        fun preferences(context: Context): SharedPreferences? {
            // The lock is the SharedPreferences class object, so concurrent first calls build the
            // instance once. A null result is not kept, so the callable runs again on the next
            // call.
            synchronized(SharedPreferences::class.java) {
                if (sharedPreferences == null) {
                    sharedPreferences = PlatformUtils.callUnchecked(PreferencesCallable(context)) as SharedPreferences?
                }
                return sharedPreferences
            }
        }
        @Composable
        @JvmStatic
        fun TextFieldHandle(isStartHandle: Boolean, direction: X0.h_2, manager: J.P_2) {
            // The observer and the offset provider are rebuilt only when isStartHandle or manager
            // changes. gestureHandler is keyed on observer, so it follows the same changes.
            val observer: F.h0_2 = remember(isStartHandle, manager) { J.O_2(manager, isStartHandle) }
            val offsetProvider: J.l_2 = remember(manager, isStartHandle) { J.Q_2(manager, isStartHandle) }
            val handlesCrossed = M0.I_2.f(manager.j().b)
            val gestureHandler: m5.e = remember(observer) { J.S_2(observer, null) }
            J3.e.g(
                offsetProvider,
                isStartHandle,
                direction,
                handlesCrossed,
                0L,
                x0.w.a(e0.n_2.a, observer, gestureHandler),
            )
        }
        @JvmStatic
        fun checkHeaderName(name: String) {
            require(name.isNotEmpty()) { "name is empty" }
            for (index in name.indices) {
                val char = name[index]
                // Only '!' (0x21) through '~' (0x7e) pass. Spaces and tabs inside a name are
                // rejected, since buildHeaders trims only the ends.
                if ('!' > char || char >= '\u007f') {
                    throw IllegalArgumentException(
                        D5.b_2.i("Unexpected char %#04x at %d in header name: %s", char.code, index, name),
                    )
                }
            }
        }

        @JvmStatic
        fun requireValidRadix(radix: Int) {
            // Accepts 2 through 36 inclusive; anything below 2 or from 37 up throws.
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException("radix $radix was not in valid range " + p5.d_2(2, 36, 1))
            }
        }

        @JvmStatic
        fun checkHeaderValue(value: String, name: String) {
            for (index in value.indices) {
                val char = value[index]
                // A value may hold tab and the range from space to '~'. Other control characters,
                // 0x7f and anything above, non-ASCII included, throw. The value is appended to the
                // message only when D5.b_2.q(name) is false.
                if (char != '\t' && (' ' > char || char >= '\u007f')) {
                    throw IllegalArgumentException(
                        D5.b_2.i("Unexpected char %#04x at %d in %s value", char.code, index, name) +
                            (if (D5.b_2.q(name)) "" else ": $value"),
                    )
                }
            }
        }

        @JvmStatic
        fun layerClippedToShape(modifier: e0.q_2, shape: l0.V_2): e0.q_2 {
            return androidx.compose.ui.graphics.a_2.b(modifier, 0.0f, 0.0f, shape, true, 124927)
        }

        @JvmStatic
        fun layerClipped(modifier: e0.q_2): e0.q_2 {
            return androidx.compose.ui.graphics.a_2.b(modifier, 0.0f, 0.0f, null, true, 126975)
        }
        @JvmStatic
        fun charsEqualIgnoreCase(a: Char, b: Char, requiresUppercaseConversion: Boolean): Boolean {
            // Identical chars match at once, and without conversion that is the only way to match.
            if (a == b) {
                return true
            }
            if (!requiresUppercaseConversion) {
                return false
            }
            val upperA = Character.toUpperCase(a)
            val upperB = Character.toUpperCase(b)
            // The lowercase comparison also catches letters whose uppercase forms differ while
            // their lowercase forms agree.
            return upperA == upperB || Character.toLowerCase(upperA) == Character.toLowerCase(upperB)
        }

        @JvmStatic
        fun isSameValue(first: Int, second: Int): Boolean {
            return first == second
        }

        @JvmStatic
        fun getDeleteIcon(): r0.f_2 {
            // The icon is built on the first call and reused from deleteIcon afterwards.
            deleteIcon?.let { return it }
            val builder = r0.e("Outlined.Delete", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = l0.X_2(l0.v_2.b)
            val path = S.R0_2(4)
            path.q(16.0f, 9.0f)
            path.t(10.0f)
            path.m(8.0f)
            path.s(9.0f)
            path.n(8.0f)
            val nodes = path.p
            nodes.add(r0.v_2(-1.5f, -6.0f))
            path.n(-5.0f)
            path.p(-1.0f, 1.0f)
            path.m(5.0f)
            path.t(2.0f)
            path.n(14.0f)
            path.s(4.0f)
            path.n(-3.5f)
            path.p(-1.0f, -1.0f)
            path.i()
            path.q(18.0f, 7.0f)
            path.m(6.0f)
            path.t(12.0f)
            path.k(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.n(8.0f)
            path.k(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.s(7.0f)
            path.i()
            r0.e.a(builder, nodes, fill)
            val icon = builder.b()
            deleteIcon = icon
            return icon
        }

        @JvmStatic
        fun javaClassOf(declarationContainer: kotlin.jvm.internal.e): Class<*> {
            return declarationContainer.a()
        }

        @JvmStatic
        fun javaObjectTypeOf(kClass: q5.c_2): Class<*> {
            // The cast requires kClass to be a kotlin.jvm.internal.d_2. Primitive classes map to
            // their boxed wrappers, so int gives Integer. Non-primitive classes come back
            // unchanged.
            val javaClass: Class<*> = (kClass as kotlin.jvm.internal.d_2).a()
            if (!javaClass.isPrimitive) {
                return javaClass
            }
            return when (javaClass.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> javaClass
            }
        }
        @JvmStatic
        fun isPointInContent(manager: J.P_2, isStartHandle: Boolean): Boolean {
            // Without coordinates from manager.d the answer is false. Both axes are tested with
            // inclusive bounds: x against a and c_3, y against b and d.
            val layoutCoordinates = manager.d?.c() ?: return false
            val bounds = a.a_2.J(layoutCoordinates)
            val position = manager.i(isStartHandle)
            val x = k0.c_2.d(position)
            if (bounds.a <= x && x <= bounds.c_3) {
                val y = k0.c_2.e(position)
                if (bounds.b <= y && y <= bounds.d) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isWhitespaceChar(char: Char): Boolean {
            // Both tests are needed because isWhitespace leaves out non-breaking spaces, which
            // isSpaceChar counts.
            return Character.isWhitespace(char) || Character.isSpaceChar(char)
        }

        @JvmStatic
        fun formatLeniently(template: String, vararg args: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            for (i in values.indices) {
                val arg = values[i]
                // Null becomes "null". A toString that throws is logged at WARNING and replaced by
                // a marker holding the class name, the identity hash in hex and the exception
                // class, so the call goes on.
                values[i] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        val description = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $description", e)
                        "<" + description + " threw " + e.javaClass.name + ">"
                    }
                }
            }
            // The capacity allows 16 chars per argument plus the template length.
            val builder = StringBuilder(values.size * 16 + template.length)
            var templateStart = 0
            var argIndex = 0
            // Each %s takes the next argument in order. For example, "a %s b %s" with 1 gives "a 1
            // b %s", and with 1, 2, 3 it gives "a 1 b 2 [3]".
            while (argIndex < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[argIndex])
                templateStart = placeholderStart + 2
                argIndex++
            }
            builder.append(template, templateStart, template.length)
            // Arguments without a placeholder are appended in brackets.
            if (argIndex < values.size) {
                builder.append(" [")
                builder.append(values[argIndex])
                for (i in argIndex + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[i])
                }
                builder.append(']')
            }
            return builder.toString()
        }
