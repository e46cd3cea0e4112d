// Library code (R8 merged it into DetailRefresher.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.viewer

import encoding.HexDigits
import futures.FutureListener
import futures.FutureWaiter
import futures.ResolvableFuture
        /**
         * Static helpers in one companion: parsing of HTTP and ICY status lines, long arithmetic
         * that saturates, checks for overflow or rounds by mode, hex formatting, a binary GCD,
         * float packing, checks on list and array bounds, and Compose helpers for images, state,
         * lazies and a vector icon. The helpers are independent and pure, except refreshIcon,
         * which fills cachedRefreshIcon on its first read and returns that same instance
         * afterwards. The enclosing type also declares abstract hooks that subclasses implement
         * over ResolvableFuture, FutureWaiter and FutureListener.
         */
        @JvmField
        var cachedRefreshIcon: ImageVector? = null
        /**
         * Accepts "HTTP/1.0 " or "HTTP/1.1 ", or "ICY " (treated as HTTP_1_0), then three code
         * characters, then an optional space and message. For example, "HTTP/1.1 404 Not Found"
         * yields HTTP_1_1, code 404 and message "Not Found". "ICY 200" yields HTTP_1_0, code 200
         * and an empty message. Anything else throws ProtocolException.
         */
        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): StatusLine {
            val version: Protocol
            val codeStart: Int
            when {
                statusLine.startsWith("HTTP/1.") -> {
                    // The length check makes indexes 7 and 8 readable, and index 8 must be the
                    // separating space.
                    if (statusLine.length < 9 || statusLine[8] != ' ') throw ProtocolException("Unexpected status line: $statusLine")
                    version = when (statusLine[7]) {
                        '0' -> Protocol.HTTP_1_0
                        '1' -> Protocol.HTTP_1_1
                        else -> throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    codeStart = 9
                }
                statusLine.startsWith("ICY ") -> {
                    version = Protocol.HTTP_1_0
                    codeStart = 4
                }
                else -> throw ProtocolException("Unexpected status line: $statusLine")
            }
            // At least three characters must follow codeStart for the code.
            if (statusLine.length < codeStart + 3) throw ProtocolException("Unexpected status line: $statusLine")
            val code = statusLine.substring(codeStart, codeStart + 3).toIntOrNull()
                ?: throw ProtocolException("Unexpected status line: $statusLine")
            var message = ""
            // Text after the code must start with a space, so "HTTP/1.1 200OK" is rejected while
            // "HTTP/1.1 200" gives an empty message.
            if (statusLine.length > codeStart + 3) {
                if (statusLine[codeStart + 3] != ' ') throw ProtocolException("Unexpected status line: $statusLine")
                message = statusLine.substring(codeStart + 4)
            }
            return StatusLine(version, code, message)
        }
        // Multiplies and clamps to Long.MIN_VALUE / Long.MAX_VALUE on overflow.
        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            // The four leading-zero counts bound the bit lengths of both operands. For a=3 and b=5
            // the sum is 62+0+61+0=123, which is above 65, so the plain product cannot overflow.
            val leadingZeros = a.countLeadingZeroBits() + a.inv().countLeadingZeroBits() +
                b.countLeadingZeroBits() + b.inv().countLeadingZeroBits()
            if (leadingZeros > Long.SIZE_BITS + 1) {
                return a * b
            }
            // The value is Long.MAX_VALUE when the signs agree. When they differ, adding 1 wraps
            // it to Long.MIN_VALUE, the saturation value for a negative product.
            var limit = Long.MAX_VALUE + ((a xor b) ushr (Long.SIZE_BITS - 1))
            // A sum below 64 means the product needs more than 64 bits. A negative a times
            // Long.MIN_VALUE also overflows.
            if (leadingZeros < Long.SIZE_BITS || (a < 0 && b == Long.MIN_VALUE)) {
                return limit
            }
            val result = a * b
            // In the uncertain middle band the product is checked by dividing it back.
            if (a == 0L || result / a == b) {
                return result
            }
            return limit
        }
        /**
         * Fills eight nibbles from most to least significant and drops leading '0' characters. For
         * n=0x1F the nibbles are 0,0,0,0,0,0,1,15, so cursor stops at 6 and two characters remain.
         * Negative n keeps all eight characters because its top nibble is nonzero.
         */
        @JvmStatic
        fun intToHex(n: Int): String {
            // Zero returns early, because otherwise the trim could run through all eight
            // characters.
            if (n == 0) {
                return "0"
            }

            val hexDigitTable = HexDigits.CHARS
            val buf = charArrayOf(
                hexDigitTable[n shr 28 and 0xf],
                hexDigitTable[n shr 24 and 0xf],
                hexDigitTable[n shr 20 and 0xf],
                hexDigitTable[n shr 16 and 0xf],
                hexDigitTable[n shr 12 and 0xf],
                hexDigitTable[n shr 8 and 0xf],
                hexDigitTable[n shr 4 and 0xf],
                hexDigitTable[n and 0xf],
            )

            var cursor = 0
            while (cursor < 8 && buf[cursor] == '0') {
                ++cursor
            }

            return buf.concatToString(cursor, 8)
        }

        /**
         * Stein's binary algorithm. If either argument is 0 the other is returned, so gcd(0, 0) is
         * 0. For gcd(12, 18): x=3 with two twos, y=9 with one two. Then delta=-6, y becomes 3 and
         * x becomes 3, and the result is 3 shl 1 = 6.
         */
        @JvmStatic
        fun gcd(a: Long, b: Long): Long {
            checkNonNegative(a, "a")
            checkNonNegative(b, "b")
            if (a == 0L) {
                return b
            } else if (b == 0L) {
                return a
            }
            val aTwos = a.countTrailingZeroBits()
            val newA = a shr aTwos
            val bTwos = b.countTrailingZeroBits()
            var x = newA
            var y = b shr bTwos
            // binary GCD: both x and y stay odd
            while (x != y) {
                val delta = x - y
                // This equals delta when delta is negative and 0 otherwise. Adding it to y sets y
                // to min(x, y) without a branch.
                val minDeltaOrZero = delta and (delta shr (Long.SIZE_BITS - 1))
                val absDelta = delta - minDeltaOrZero - minDeltaOrZero
                y += minDeltaOrZero
                // The difference of two odd values is even, so its twos are stripped to keep x
                // odd.
                x = absDelta shr absDelta.countTrailingZeroBits()
            }
            return x shl minOf(aTwos, bTwos)
        }

        @JvmStatic
        fun sameInt(a: Int, b: Int) = a == b
        /**
         * val1's raw bits fill the high 32 bits and val2's the low 32. The mask stops sign
         * extension of a negative raw value, such as -1.0f, from overwriting the high half.
         */
        @JvmStatic
        fun packFloats(val1: Float, val2: Float): Long {
            val v1 = val1.toRawBits().toLong()
            val v2 = val2.toRawBits().toLong()
            return (v1 shl 32) or (v2 and 0xFFFFFFFF)
        }

        /**
         * neverEqualPolicy treats every write, even of the same Unit, as a change, so writing the
         * state always invalidates its readers.
         */
        @JvmStatic
        fun createDefaultState(): MutableState<Unit> {
            return mutableStateOf(Unit, neverEqualPolicy())
        }
        /**
         * Truncating division is followed by a step of signum when the mode asks for it, and q ==
         * 0 throws from the division. For 7/2 with HALF_EVEN: div=3, rem=1, a tie, div is odd, so
         * 4. For -7/2 with FLOOR: div=-3, signum=-1, so -4.
         */
        @JvmStatic
        fun divideRounded(p: Long, q: Long, mode: RoundingMode): Long {
            var div = p / q
            val rem = p - q * div

            if (rem != 0L) {
                // This is 1 when p and q have the same sign and -1 when they differ, which is the
                // direction away from zero.
                val signum = 1 or ((p xor q) shr (Long.SIZE_BITS - 1)).toInt()
                val increment: Boolean = when (mode) {
                    RoundingMode.UNNECESSARY -> throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    RoundingMode.DOWN -> false
                    RoundingMode.CEILING -> signum >= 0
                    RoundingMode.FLOOR -> signum < 0
                    RoundingMode.UP -> true
                    RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {

                        val absRem = abs(rem)
                        // Computes 2·|rem| − |q| without doubling rem: negative below half, zero
                        // at an exact half, positive above.
                        val cmpRemToHalfDivisor = absRem - (abs(q) - absRem)

                        if (cmpRemToHalfDivisor == 0L) {
                            mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && (div and 0x1L) == 1L)
                        } else {
                            cmpRemToHalfDivisor > 0
                        }
                    }
                }

                if (increment) {
                    return div + signum
                }

                return div
            }

            return div
        }

        @JvmStatic
        fun hasInputType(text: EditText): Boolean {
            // An inputType of 0 counts as no input type set.
            return text.inputType != 0
        }

        @JvmStatic
        fun <T> createLazy(initializer: () -> T): Lazy<T> {
            return lazy(initializer)
        }

        @JvmStatic
        fun <T> createUnsafeLazy(initializer: () -> T): Lazy<T> {
            // NONE skips synchronization, so the initializer may run more than once if threads
            // race.
            return lazy(LazyThreadSafetyMode.NONE, initializer)
        }
        /**
         * Adds content-description semantics with Role.Image only for a non-null description. It
         * clips and paints the painter through modifiers, and lays out at the minimum constraint
         * size with no children.
         */
        @Composable
        @JvmStatic
        fun drawImage(
            painter: Painter,
            contentDescription: String?,
            modifier: Modifier = Modifier,
            alignment: Alignment = Alignment.Center,
            contentScale: ContentScale = ContentScale.Fit,
            alpha: Float = DefaultAlpha,
            colorFilter: ColorFilter? = null,
        ) {
            val semanticsModifier = if (contentDescription != null) {
                Modifier.semantics {
                    this.contentDescription = contentDescription
                    this.role = Role.Image
                }
            } else {
                Modifier
            }
            Layout(
                modifier = modifier.then(semanticsModifier)
                    .clipToBounds()
                    .paint(
                        painter,
                        alignment = alignment,
                        contentScale = contentScale,
                        alpha = alpha,
                        colorFilter = colorFilter,
                    ),
                measurePolicy = { _, constraints ->
                    layout(constraints.minWidth, constraints.minHeight) {}
                },
            )
        }
        /**
         * Valid indexes are 0 through size-1, so any index fails on an empty list.
         */
        @JvmStatic
        fun checkIndex(index: Int, list: List<*>) {
            val size = list.size
            if (index !in 0..<size) {
                throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
            }
        }

        /**
         * Order is checked first, so a reversed pair throws IllegalArgumentException even when it
         * is also out of bounds. fromIndex == toIndex == size passes as an empty range.
         */
        @JvmStatic
        fun checkRange(fromIndex: Int, toIndex: Int, list: List<*>) {
            val size = list.size
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
            }
        }

        /**
         * Does no bounds checking of its own, so the caller must keep both offsets plus byteCount
         * in range. A byteCount of 0 returns true.
         */
        @JvmStatic
        fun arrayRangeEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing the two values tests both for a negative sign at once. size - offset <
            // byteCount avoids the overflow that offset + byteCount could cause.
            if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        /**
         * For example, Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE: both operands are positive and
         * the result is not, so this throws.
         */
        @JvmStatic
        fun checkedAdd(a: Long, b: Long): Long {
            val result = a + b
            // overflow only when both operands share a sign that the result lost
            if (!(((a xor b) < 0L) or ((a xor result) >= 0L))) {
                throw ArithmeticException("overflow: checkedAdd($a, $b)")
            }
            return result
        }

        /**
         * Builds a 24 by 24 single-path vector filled black on first access and stores it in
         * cachedRefreshIcon, so later reads return the same instance.
         */
        @JvmStatic
        val refreshIcon: ImageVector
            get() {
                val existing = cachedRefreshIcon
                if (existing != null) return existing
                val built = ImageVector.Builder(
                    name = "Outlined.Refresh",
                    defaultWidth = 24.0.dp,
                    defaultHeight = 24.0.dp,
                    viewportWidth = 24.0f,
                    viewportHeight = 24.0f,
                ).apply {
                    path(fill = SolidColor(Color.Black)) {
                        moveTo(17.65f, 6.35f)
                        curveTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f)
                        curveToRelative(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f)
                        reflectiveCurveToRelative(3.57f, 8.0f, 7.99f, 8.0f)
                        curveToRelative(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f)
                        horizontalLineToRelative(-2.08f)
                        curveToRelative(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f)
                        curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                        reflectiveCurveToRelative(2.69f, -6.0f, 6.0f, -6.0f)
                        curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
                        lineTo(13.0f, 11.0f)
                        horizontalLineToRelative(7.0f)
                        verticalLineTo(4.0f)
                        lineToRelative(-2.35f, 2.35f)
                        close()
                    }
                }.build()
                cachedRefreshIcon = built
                return built
    // Subclasses supply these operations on waiter links, waiter threads and future fields. Each
    // compareAndSet variant reports through its Boolean whether the expected value was replaced.
    abstract fun linkNode(waiter: FutureWaiter, next: FutureWaiter?)

    abstract fun assignOwner(waiter: FutureWaiter, thread: Thread?)

    abstract fun reset()

    abstract fun compareAndSetPair(future: ResolvableFuture, expect: FutureListener?, update: FutureListener?): Boolean

    abstract fun compareAndSetValue(future: ResolvableFuture, expect: Any?, update: Any?): Boolean

    abstract fun compareAndSetLink(future: ResolvableFuture, expect: FutureWaiter?, update: FutureWaiter?): Boolean
            }
