// Library code (R8 merged it into ViewerUtils.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.ui.catalog

import A.A_2
import M0.B_2
import M0.C_2
import M0.D_2
import M0.J_2
import M0.s_2
import M0.t_2
import R0.r_2
import S.S0_2
import S.y_2
import U1.F_2
import X0.o_2
import X0.p_2
import X0.q_2
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.os.Process
import android.os.StrictMode
import l0.U_2
import v.Q_2
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.MappedByteBuffer
import java.util.Arrays
import java.util.Collections
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.media3.exoplayer.ExoPlayer
import widgets.CastButtonFactory
import widgets.CastButtonRestart
import widgets.CastEffectRestart
import widgets.CastSessionObserver
        /**
         * Static helpers for fonts, files, integers and text, plus composables, on a companion
         * that also holds three shared nullable drawing fields. The font helpers create temp files
         * named per process and thread, adjust typeface weight from the configuration, and map
         * content URIs read-only into memory. The stream helpers copy into files under a relaxed
         * StrictMode policy and close through closeQuietly. resolveTextStyleDefaults fills every
         * unset span and paragraph field, caching the locale list under a lock. The composables
         * mark each changed parameter in bit slots and rebuild their remembered objects only when
         * the relevant slots report a change. An abstract decode path checks a buffer's layout
         * before handing it to decodeBuffer.
         */
        @JvmField
        var sharedImage: l0.h_2? = null

        @JvmField
        var sharedCanvas: l0.d_2? = null

        @JvmField
        var sharedDrawScope: n0.b_2? = null

        @JvmStatic
        fun regularFontWeight(): R0.k_2 {
            return R0.k_2.q
        }

        @JvmStatic
        fun semiBoldFontWeight(): R0.k_2 {
            return R0.k_2.s
        }

        @JvmStatic
        fun mediumFontWeight(): R0.k_2 {
            return R0.k_2.r
        }

        /**
         * The process and thread ids in the prefix keep concurrent callers apart. createNewFile
         * returns false for a name that already exists, and an IOException counts the same way, so
         * with pid 1234 and tid 5678 the candidates are ".font1234-5678-0" up to "-99". The method
         * returns null when there is no cache directory or when all 100 names fail.
         */
        @JvmStatic
        fun createFontTempFile(context: Context): File? {
            val cacheDir = context.cacheDir ?: return null
            val prefix = ".font${Process.myPid()}-${Process.myTid()}-"
            for (i in 0..99) {
                val f = File(cacheDir, "$prefix$i")
                if (try { f.createNewFile() } catch (ex: IOException) { false }) {
                    return f
                }
            }
            return null
        }

        /**
         * Scans the half-open range [start, end) in order and returns the first matching index, or
         * -1. A null array throws only when the range is non-empty, because an empty range never
         * enters the loop.
         */
        @JvmStatic
        fun indexOfInt(arr: IntArray?, target: Int, start: Int, end: Int): Int {
            for (i in start until end) {
                if (arr!![i] == target) {
                    return i
                }
            }
            return -1
        }

        @JvmStatic
        fun isDebugBuild(): Boolean {
            return BuildConfigHolder.debug
        }

        /**
         * Returns null below API 31, when the adjustment is 0 or Int.MAX_VALUE (the platform's
         * undefined marker), or when there is no base. Otherwise the base weight plus the
         * adjustment goes to n3.a_2.e together with 1 and 1000. For example, 400 + 300 passes 700.
         */
        @JvmStatic
        fun createWeightAdjustedTypeface(config: Configuration, base: Typeface?): Typeface? {
            if (Build.VERSION.SDK_INT < 31 || config.fontWeightAdjustment == Int.MAX_VALUE || config.fontWeightAdjustment == 0 || base == null) {
                return null
            }
            return Typeface.create(base, n3.a_2.e(base.weight + config.fontWeightAdjustment, 1, 1000), base.isItalic)
        }

        /**
         * Maps the whole file read-only from offset 0 to its size. The descriptor and the stream
         * are closed by use once mapping ends, but a MappedByteBuffer stays valid after its
         * channel closes. A null descriptor or any IOException gives null; other exceptions, such
         * as a SecurityException, propagate.
         */
        @JvmStatic
        fun mapUriToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            val resolver = context.contentResolver
            return try {
                val pfd = resolver.openFileDescriptor(uri, "r", null)
                pfd?.use { descriptor ->
                    java.io.FileInputStream(descriptor.fileDescriptor).use { stream ->
                        val channel = stream.channel
                        channel.map(java.nio.channels.FileChannel.MapMode.READ_ONLY, 0L, channel.size())
                    }
                }
            } catch (e: IOException) {
                null
            }
        }

        /**
         * Every unset field is replaced by a default. Floats are tested with K5.l_2.I and colors
         * with the 16L marker, and the paragraph sentinels are Int.MIN_VALUE or 0. The result is a
         * new J_2 with style.c_3 carried over unchanged.
         */
        @JvmStatic
        fun resolveTextStyleDefaults(style: J_2, direction: Y0.k_2): J_2 {
            val spanStyle = style.a
            val foreground = spanStyle.a
            val resolvedForeground = if (foreground == X0.l_2.a) C_2.o.invoke() as X0.n_2 else foreground
            val fontSize = if (K5.l_2.I(spanStyle.b)) D_2.a else spanStyle.b
            val fontWeight = spanStyle.c_3 ?: R0.k_2.r
            val fontStyle = R0.i(spanStyle.d?.a ?: 0)
            val fontSynthesis = R0.j(spanStyle.e?.a ?: 1)
            val fontFamily = spanStyle.f ?: r_2.a
            val fontFeatureSettings = spanStyle.g ?: ""
            var letterSpacing = spanStyle.h
            if (K5.l_2.I(letterSpacing)) {
                letterSpacing = D_2.b
            }
            val baselineShift = X0.a_2(spanStyle.i?.a ?: 0.0f)
            val geometricTransform = spanStyle.j ?: o_2.c_3
            var localeList = spanStyle.k
            // The default LocaleList is wrapped once and cached in platformLocale under the lock
            // on platformLocale.r. The list is rebuilt only when no list is cached or when the
            // default LocaleList instance differs by identity from the cached one.
            if (localeList == null) {
                val platformLocale = T0.c_2.a
                val current = LocaleList.getDefault()
                synchronized(platformLocale.r as B4.e) {
                    localeList = platformLocale.q as T0.b_2?
                    if (localeList == null || current !== platformLocale.p as LocaleList?) {
                        val size = current.size()
                        val locales = ArrayList<T0.a_2>(size)
                        for (index in 0 until size) {
                            locales.add(T0.a_2(current.get(index)))
                        }
                        localeList = T0.b_2(locales)
                        platformLocale.p = current
                        platformLocale.q = localeList
                    }
                }
            }
            // 16L is the unspecified color value
            val background = if (spanStyle.l == 16L) D_2.c else spanStyle.l
            val decoration = spanStyle.m ?: X0.j.b
            val shadow = spanStyle.n ?: U_2.d
            val drawStyle = spanStyle.p ?: n0.h_2.a
            val resolvedSpan = B_2(
                resolvedForeground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
                letterSpacing, baselineShift, geometricTransform, localeList, background, decoration, shadow,
                spanStyle.o, drawStyle
            )
            val paragraphStyle = style.b
            val textAlign = if (X0.i.a(paragraphStyle.a, Int.MIN_VALUE)) 5 else paragraphStyle.a
            var textDirection = paragraphStyle.b
            // A direction of 3 resolves by layout direction ordinal: 0 becomes 4 and 1 becomes 5.
            // Int.MIN_VALUE likewise becomes 1 or 2. For any other ordinal the method throws
            // I0.e(0).
            if (X0.k_2.a(textDirection, 3)) {
                val ordinal = direction.ordinal
                if (ordinal == 0) {
                    textDirection = 4
                } else {
                    if (ordinal != 1) {
                        throw I0.e(0)
                    }
                    textDirection = 5
                }
            } else if (X0.k_2.a(textDirection, Int.MIN_VALUE)) {
                val ordinal = direction.ordinal
                if (ordinal == 0) {
                    textDirection = 1
                } else {
                    if (ordinal != 1) {
                        throw I0.e(0)
                    }
                    textDirection = 2
                }
            }
            val lineHeight = if (K5.l_2.I(paragraphStyle.c_3)) t_2.a else paragraphStyle.c_3
            val textIndent = paragraphStyle.d ?: p_2.c
            val lineBreak = if (paragraphStyle.g == 0) X0.e.b else paragraphStyle.g
            val hyphens = if (X0.d_2.a(paragraphStyle.h, Int.MIN_VALUE)) 1 else paragraphStyle.h
            val textMotion = paragraphStyle.i_2 ?: q_2.c
            val resolvedParagraph = s_2(
                textAlign, textDirection, lineHeight, textIndent, paragraphStyle.e_2, paragraphStyle.f, lineBreak,
                hyphens, textMotion
            )
            return J_2(resolvedSpan, resolvedParagraph, style.c_3)
        }

        /**
         * Saturates instead of truncating: for example, 3000000000L returns Int.MAX_VALUE and
         * -3000000000L returns Int.MIN_VALUE.
         */
        @JvmStatic
        fun clampToInt(value: Long): Int {
            return if (value > Int.MAX_VALUE) Int.MAX_VALUE else if (value < Int.MIN_VALUE) Int.MIN_VALUE else value.toInt()
        }

        /**
         * A K4.b_2 is copied straight from its array o over the range p until q. Any other
         * collection is unboxed element by element, so a null or non-Number element throws.
         */
        @JvmStatic
        fun toIntArray(list: Collection<*>): IntArray {
            if (list is K4.b_2) {
                return Arrays.copyOfRange(list.o, list.p, list.q)
            }
            return list.map { it as Number }.map(Number::toInt).toIntArray()
        }

        /**
         * Splits the long into its high 32 bits and low 32 bits and passes them to v0.d_2.d; for
         * example, 0x0000000500000007 passes 5 and 7.
         */
        @JvmStatic
        fun mapPackedLong(packed: Long): Long {
            return v0.d_2.d((packed shr 32).toInt(), (packed and 4294967295L).toInt())
        }

        /**
         * The original string is returned as is when it holds no lowercase ASCII letter. Copying
         * starts only at the first lowercase letter. The xor 32 clears the case bit, turning 'a'
         * (97) into 'A' (65), and non-ASCII letters are left alone.
         */
        @JvmStatic
        fun toUpperCaseAscii(s: String): String {
            val len = s.length
            for (i in 0 until len) {
                val c = s[i].code
                if (c in 97..122) {
                    val arr = s.toCharArray()
                    for (j in i until len) {
                        val cj = arr[j].code
                        if (cj in 97..122) {
                            arr[j] = (cj xor 32).toChar()
                        }
                    }
                    return String(arr)
                }
            }
            return s
        }

        /**
         * The low int is masked so that a negative value does not sign-extend over the high half.
         * For example, hi = 1 and lo = -1 give 0x00000001FFFFFFFF.
         */
        @JvmStatic
        fun packLongFromInts(hi: Int, lo: Int): Long {
            return ((hi.toLong() shl 32) or (lo.toLong() and 4294967295L))
        }

        /**
         * Each parameter owns a 3-bit slot in dirty, and parameter 0 sits at bits 1 to 3. When the
         * caller's changed bits for a slot are 0, the argument is compared through comp.f, comp.g
         * or comp.h. The slot's upper bit (4, 32, 256, …) is then set for a difference, or its
         * lower bit (2, 16, 128, …) for a match.
         */
        @JvmStatic
        fun LazyGridLayout(
            modifier: e0.q_2,
            state: A.T_2,
            slots: A.g_2,
            padding: y.N,
            reverse: Boolean,
            fling: v.m_2,
            scrollEnabled: Boolean,
            verticalArrangement: y.g_2,
            horizontalArrangement: y.e,
            content: m5.c_2,
            composer: S.m_2,
            changed: Int,
            changed1: Int
        ) {
            val comp = composer as S.q_2
            comp.Y(-649686062)
            var dirty = if ((changed and 6) == 0) (if (comp.f(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (comp.f(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (if ((changed and 0x200) == 0) comp.f(slots) else comp.h(slots)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (comp.f(padding)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (comp.g(reverse)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (comp.g(true)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (comp.f(fling)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (comp.g(scrollEnabled)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (comp.f(verticalArrangement)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (comp.f(horizontalArrangement)) 536870912 else 268435456)
            }
            val dirty1 = if ((changed1 and 6) == 0) changed1 or (if (comp.h(content)) 4 else 2) else changed1
            // The mask picks bit 0 and the lower bit of every slot; 306783378 is 0x12492492, so it
            // requires bit 0 clear and every slot marked as matching. Only then, and only when
            // comp.D() returns true, does comp.R() run instead of the body.
            if ((dirty and 0x12492493) == 306783378 && (dirty1 and 3) == 2 && comp.D()) {
                comp.R()
            } else {
                comp.T()
                if ((changed and 1) != 0 && !comp.B()) {
                    comp.R()
                }
                comp.q()
                // Shifting by 3 moves the state slot down to bits 1 to 3, and content's slot from
                // dirty1 is moved up beside it, so the remember checks below read both slots.
                val shifted3 = dirty shr 3
                val stateDirty = shifted3 and 0xe
                val providerDirty = stateDirty or ((dirty1 shl 3) and 0x70)
                val latestContent = S.d_2.S(content, comp)
                // A slot value of 4 means changed. A value that xors with 6 to more than 4 (0 or
                // 8) is undecided and falls back to comp.f(state), while 2 means unchanged and
                // skips the check.
                val providerChanged = (((providerDirty and 0xe) xor 6) > 4 && comp.f(state)) || (providerDirty and 6) == 4
                var remembered1 = comp.M()
                val empty = S.l_2.a
                // The remembered value read through comp.M() is rebuilt and stored with comp.g0
                // only when an input changed or the slot still holds S.l_2.a. The later remember
                // blocks follow the same pattern.
                if (providerChanged || remembered1 == empty) {
                    val stateClass = S0_2::class.java
                    val policy = S.U_2.r
                    val contentState = S.d_2.E(policy, A.t_2(latestContent, 0))
                    val providerState = S.d_2.E(policy, A.u_2(0, contentState, state))
                    remembered1 = A.s_2(0, 0, stateClass, providerState, "value", "getValue()Ljava/lang/Object;")
                    comp.g0(remembered1)
                }
                val itemProvider = remembered1 as q5.g_2
                val shifted9 = dirty shr 9
                val semanticsDirty = stateDirty or (shifted9 and 0x70)
                val semanticsStateChanged = (((semanticsDirty and 0xe) xor 6) > 4 && comp.f(state)) || (semanticsDirty and 6) == 4
                val semanticsChanged = semanticsStateChanged or
                    ((((semanticsDirty and 0x70) xor 0x30) > 32 && comp.g(reverse)) || (semanticsDirty and 0x30) == 32)
                var remembered2 = comp.M()
                if (semanticsChanged || remembered2 == empty) {
                    remembered2 = A.X_2(state)
                    comp.g0(remembered2)
                }
                val semanticState = remembered2 as A.X_2
                var remembered3 = comp.M()
                // This holder is keyed on nothing, so it is created once and kept across
                // recompositions whatever the parameters do.
                if (remembered3 == empty) {
                    val created = S.d_2.A(comp)
                    val holder = y_2(created)
                    comp.g0(holder)
                    remembered3 = holder
                }
                val coroutineScope = (remembered3 as y_2).o
                val graphicsContext = comp.k(E0.y0_2.e) as l0.E_2
                // The dirty bits are regrouped so that state, slots, padding, reverse, the
                // constant true and both arrangements each line up with the slot positions tested
                // next.
                val measureDirty = (dirty and 0x7fff0) or (shifted9 and 0x380000) or (shifted3 and 0x1c00000)
                val stateArgChanged = (((measureDirty and 0x70) xor 0x30) > 32 && comp.f(state)) || (measureDirty and 0x30) == 32
                val measureChanged = ((((measureDirty and 0x380) xor 0x180) > 256 && comp.f(slots)) || (measureDirty and 0x180) == 256) or
                    stateArgChanged or
                    ((((measureDirty and 0x1c00) xor 0xc00) > 2048 && comp.f(padding)) || (measureDirty and 0xc00) == 2048) or
                    ((((0xe000 and measureDirty) xor 0x6000) > 16384 && comp.g(reverse)) || (measureDirty and 0x6000) == 16384) or
                    ((((0x70000 and measureDirty) xor 0x30000) > 131072 && comp.g(true)) || (measureDirty and 0x30000) == 131072) or
                    ((((measureDirty and 0x380000) xor 0x180000) > 1048576 && comp.f(horizontalArrangement)) || (measureDirty and 0x180000) == 1048576)
                val policyChanged = ((((0x1c00000 and measureDirty) xor 0xc00000) > 8388608 && comp.f(verticalArrangement)) || (measureDirty and 0xc00000) == 8388608) or
                    measureChanged or comp.f(graphicsContext)
                var remembered4 = comp.M()
                // The measure policy is rebuilt when any of those slots changes, or when comp.f
                // reports a different graphicsContext.
                if (policyChanged || remembered4 == empty) {
                    val measurePolicy = A_2(state, padding, reverse, itemProvider, slots, verticalArrangement, horizontalArrangement, coroutineScope, graphicsContext)
                    comp.g0(measurePolicy)
                    remembered4 = measurePolicy
                }
                val measurePolicy = remembered4 as m5.e
                val vertical = Q_2.Vertical
                val layoutModifier = androidx.compose.foundation.lazy.layout.c_2.a(
                    modifier.then(state.i).then(state.j), itemProvider, semanticState, vertical, scrollEnabled, reverse
                )
                // beyondBounds depends only on state, so changes to other parameters reuse the
                // stored instance.
                val beyondBoundsChanged = ((stateDirty xor 6) > 4 && comp.f(state)) || (shifted3 and 6) == 4
                var remembered5 = comp.M()
                if (beyondBoundsChanged || remembered5 == empty) {
                    remembered5 = A.h_2(state)
                    comp.g0(remembered5)
                }
                val beyondBounds = remembered5 as A.h_2
                val layoutDirection = comp.k(E0.y0_2.l) as Y0.k_2
                app.viewer.W5.b(
                    itemProvider,
                    e6.y6.L(
                        Z3.e.t(
                            layoutModifier, beyondBounds, state.l, reverse, layoutDirection, vertical, scrollEnabled, comp,
                            (shifted3 and 0x1c00) or 0x200 or (shifted3 and 0x380000)
                        ).then(state.k.i),
                        state, vertical, scrollEnabled, reverse, fling, state.d, comp
                    ),
                    state.m, measurePolicy, comp, 0
                )
            }
            // Whether the body ran or was skipped, a non-null scope from comp.u() receives a
            // lambda that captures every argument along with the original changed masks.
            val scope = comp.u()
            if (scope != null) {
                scope.d = A.i(modifier, state, slots, padding, reverse, fling, scrollEnabled, verticalArrangement, horizontalArrangement, content, changed, changed1)
            }
        }

        /**
         * Traced with start = 2 and end = 6: when not reversed, offset 3 gives 3 − 2 = 1, and when
         * reversed, offset 3 gives 3 and offset 5 gives 5 − 2 = 3. When start >= end, the result
         * is 0 if reversed and end − start otherwise. When start < end and neither test matches,
         * reversed input returns end − start.
         */
        @JvmStatic
        fun relativeOffset(offset: Int, start: Int, end: Int, reversed: Boolean): Int {
            if (start < end) {
                if (if (!reversed) start <= offset else end - start > offset) {
                    return if (reversed) offset else offset - start
                }
                if (if (reversed) start <= offset else end - start > offset) {
                    return if (!reversed) offset else offset - start
                }
                if (!reversed) {
                    return 0
                }
            } else if (reversed) {
                return 0
            }
            return end - start
        }

        /**
         * An empty vararg returns the shared empty list; otherwise values and the range 0 to size
         * go into a K4.b_2, the same type that toIntArray copies from.
         */
        @JvmStatic
        fun listOfInts(vararg values: Int): List<Int> {
            return if (values.isEmpty()) Collections.emptyList() else K4.b_2(0, values.size, values)
        }

        /**
         * The round trip compares false when value lies outside the Int range. For example,
         * 2147483648L turns into -2147483648, and the check receives false.
         */
        @JvmStatic
        fun checkedToInt(value: Long): Int {
            val i = value.toInt()
            com.google.android.gms.internal.cast.m_2.i(i.toLong() == value, "Out of range: %s", value)
            return i
        }

        /**
         * Without a pending throwable, an exception from close propagates. With one, any Throwable
         * from close is caught and passed to e6.f6_2.k along with action, so the close failure
         * does not take the place of the earlier error. A null closeable does nothing.
         */
        @JvmStatic
        fun closeWithSuppressed(closeable: Closeable?, action: Throwable?) {
            closeable?.apply {
                if (action == null) {
                    close()
                } else {
                    try {
                        close()
                    } catch (t: Throwable) {
                        e6.f6_2.k(action, t)
                    }
                }
            }
        }

        /**
         * Only IOException is swallowed; runtime exceptions from close still propagate, and null
         * is accepted.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (e: IOException) {
            }
        }

        /**
         * The finally block closes the stream even when the copy fails, and it also runs when
         * openRawResource itself throws while stream is still null.
         */
        @JvmStatic
        fun copyRawResourceToFile(dest: File, res: Resources, resId: Int): Boolean {
            var stream: InputStream? = null
            return try {
                stream = res.openRawResource(resId)
                copyStreamToFile(dest, stream)
            } finally {
                closeQuietly(stream)
            }
        }

        /**
         * Disk writes are allowed on this thread for the copy, and the previous policy is restored
         * in finally after the output is closed. The file is truncated rather than appended to and
         * is written in 1024-byte chunks. An IOException returns false and can leave a partial
         * file. The source is not closed here.
         */
        @JvmStatic
        fun copyStreamToFile(dest: File, source: InputStream): Boolean {
            val policy = StrictMode.allowThreadDiskWrites()
            var fos: FileOutputStream? = null
            return try {
                fos = FileOutputStream(dest, false)
                val buf = ByteArray(1024)
                while (true) {
                    val len = source.read(buf)
                    if (len == -1) break
                    fos.write(buf, 0, len)
                }
                true
            } catch (e: IOException) {
                e.message
                false
            } finally {
                closeQuietly(fos)
                StrictMode.setThreadPolicy(policy)
            }
        }

        /**
         * Only the first four bytes are read. Masking with 255 stops negative bytes from
         * sign-extending; byte 0 needs no mask because its high bits shift out. For example, 01 02
         * 03 04 gives 16909060.
         */
        @JvmStatic
        fun readBigEndianInt(arr: ByteArray): Int {
            if (arr.size < 4) {
                throw IllegalArgumentException(app.viewer.Z4_2.z("array too small: %s < %s", arr.size, 4))
            }
            return (arr[0].toInt() shl 24) or ((arr[1].toInt() and 255) shl 16) or ((arr[2].toInt() and 255) shl 8) or (arr[3].toInt() and 255)
        }

        @JvmStatic
        fun getDimensionForOrientation(context: Context): Int {
            val displayMetrics = context.resources.displayMetrics
            // A square screen counts as landscape, because only width < height selects the first
            // id.
            val isPortrait = displayMetrics.widthPixels < displayMetrics.heightPixels
            val typedValue = android.util.TypedValue()
            val id = if (isPortrait) 
                2131165852
            else 
                2131165851
            
            context.resources.getValue(id, typedValue, true)
            
            // A fraction resolves against the screen width for both its base and parent values.
            // Any other value type gives -2f, which the method returns as -2.
            val value = when (typedValue.type) {
                android.util.TypedValue.TYPE_DIMENSION -> {
                    typedValue.getDimension(displayMetrics)
                }
                android.util.TypedValue.TYPE_FRACTION -> {
                    val parent = displayMetrics.widthPixels.toFloat() // use screen width as base
                    typedValue.getFraction(parent, parent)
                }
                else -> -2f
            }
            return value.toInt()
        }


    /**
     * The buffer's data must be non-null, otherwise !! throws. Its position, array backing and
     * zero array offset are checked through X1.l_2.c before the subclass's decodeBuffer gets it.
     */
    open fun decode(buffer: C2.a_2): F_2? {
        val data = buffer.s!!
        X1.l_2.c(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0)
        return decodeBuffer(buffer, data)
    }

    abstract fun onFailure(error: Throwable)

    abstract fun onResult(result: A3.p_2)

    abstract fun decodeBuffer(buffer: C2.a_2, data: ByteBuffer): F_2?

// ---- Cast, not library code: CastSessionEffect and CastButton in compiled form, left out; their
// source forms are app/ui/catalog/CastEffects.kt, on the Cast stand-in in stubs/. They were members of
// ViewerUtils.Companion between MoviesScreen and DetailsButton; their imports are at the top.
        @JvmStatic
        fun CastSessionEffect(
            player: ExoPlayer,
            playbackUrl: String,
            imageUrl: String?,
            title: String,
            autoPlay: Boolean,
            composer: S.m_2,
            changed: Int
        ) {
            val comp = composer as S.q_2
            comp.Y(-1391900515)
            var dirty = if ((changed and 6) == 0) (if (comp.h(player)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (comp.f(playbackUrl)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (comp.f(imageUrl)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (comp.f(title)) 2048 else 1024)
            }
            val dirtyAll = if ((changed and 0x6000) == 0) dirty or (if (comp.g(autoPlay)) 16384 else 8192) else dirty
            // 0x2493 picks bit 0 and the lower bit of each of the five slots, and 9362 (0x2492)
            // needs all of them to match. When that holds and comp.D() returns true, comp.R()
            // replaces the body.
            if ((dirtyAll and 0x2493) == 9362 && comp.D()) {
                comp.R()
            } else {
                val context = comp.k(AndroidCompositionLocals_androidKt.b) as Context
                comp.W(49494491)
                val contextChanged = comp.f(context)
                var remembered1 = comp.M()
                val empty = S.l_2.a
                // Creation is retried only when the Context changes. A failure is remembered as
                // null, so later recompositions do not call I3.b_2.a again.
                if (contextChanged || remembered1 == empty) {
                    // The cast context is unavailable on devices without Play services
                    remembered1 = runCatching { I3.b_2.a(context) }.getOrNull()
                    comp.g0(remembered1)
                }
                val castContext = remembered1 as I3.b_2?
                comp.p(false)
                // Without a cast context, the restart lambda is registered with final argument 0
                // and the method returns early, skipping the observer setup.
                if (castContext == null) {
                    val scope = comp.u()
                    if (scope != null) {
                        scope.d = CastEffectRestart(player, playbackUrl, imageUrl, title, autoPlay, changed, 0)
                    }
                    return
                }
                S3.r_2.b()
                val sessionManager = castContext.c
                val urlState = S.d_2.S(playbackUrl, comp)
                val imageState = S.d_2.S(imageUrl, comp)
                val titleState = S.d_2.S(title, comp)
                val autoPlayState = S.d_2.S(autoPlay, comp)
                val playerState = S.d_2.S(player, comp)
                comp.W(49508287)
                var remembered2 = comp.M()
                // The connected flag is keyed on nothing, so it starts false once and keeps its
                // value across recompositions.
                if (remembered2 == empty) {
                    remembered2 = S.d_2.O(false, S.U_2.t)
                    comp.g0(remembered2)
                }
                val connected = remembered2 as c0_2
                comp.p(false)
                comp.W(49512857)
                val observerChanged = comp.f(playerState) or comp.f(urlState) or comp.f(imageState) or
                    comp.f(titleState) or comp.f(autoPlayState) or comp.h(sessionManager)
                var remembered3 = comp.M()
                // The observer is rebuilt when any of the five holders or the session manager
                // differs. It takes the holders rather than the raw arguments.
                if (observerChanged || remembered3 == empty) {
                    remembered3 = CastSessionObserver(sessionManager, playerState, connected, urlState, imageState, titleState, autoPlayState)
                    comp.g0(remembered3)
                }
                val observer = remembered3 as m5.c_2
                comp.p(false)
                S.d_2.d(sessionManager, playbackUrl, observer, comp)
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = CastEffectRestart(player, playbackUrl, imageUrl, title, autoPlay, changed, 1)
            }
        }

        @JvmStatic
        fun CastButton(modifier: e0.q_2, composer: S.m_2, changed: Int) {
            val comp = composer as S.q_2
            comp.Y(710059930)
            val dirty = if ((changed and 6) == 0) (if (comp.f(modifier)) 4 else 2) or changed else changed
            // The body is skipped only when bit 0 is clear, the modifier's slot reads as matching,
            // and comp.D() returns true.
            if ((dirty and 3) == 2 && comp.D()) {
                comp.R()
            } else {
                comp.k(AndroidCompositionLocals_androidKt.b) as Context
                comp.W(47444268)
                var remembered = comp.M()
                // The factory is remembered with no keys, so one instance serves every
                // recomposition.
                if (remembered == S.l_2.a) {
                    remembered = CastButtonFactory(0)
                    comp.g0(remembered)
                }
                val factory = remembered as m5.c_2
                comp.p(false)
                // Shifting dirty left by 3 and masking with 0x70 moves the modifier's slot to the
                // callee's second parameter position; the added 6 fills the first slot, where the
                // factory goes.
                androidx.compose.ui.viewinterop.a_2.a(factory, modifier, null, comp, ((dirty shl 3) and 0x70) or 6, 4)
            }
            val scope = comp.u()
            if (scope != null) {
                scope.d = CastButtonRestart(changed, 0, modifier)
            }
        }

