// Library code (R8 merged it into HomeContent.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.home

import android.os.Looper
import android.view.inputmethod.ExtractedText
import okio.ByteString.Companion.toByteString
import java.security.cert.X509Certificate
/**
 * Cached result of getDynamiteClassLoader; it stays null while no thread is found or the found
 * thread's context class loader is null, so later calls retry.
 */
@JvmField
var dynamiteClassLoader: ClassLoader? = null

/**
 * Thread found or started by getDynamiteClassLoader; once non-null, the thread-group search is
 * skipped on later calls, while a null keeps the search running on every call.
 */
@JvmField
var dynamiteLoaderThread: Thread? = null

// Finds or starts the "GmsDynamite" thread and caches its context class loader.
@Synchronized
fun getDynamiteClassLoader(): ClassLoader? {
    if (dynamiteClassLoader == null) {
        var thread = dynamiteLoaderThread
        var loader: ClassLoader? = null
        if (thread == null) {
            val mainGroup = Looper.getMainLooper().thread.threadGroup
            if (mainGroup != null) {
                // Locking on Void::class.java gives one lock per process for this class object, so
                // lookups serialised on it do not create duplicate groups or threads.
                synchronized(Void::class.java) {
                    var loaderGroup: ThreadGroup? = null
                    try {
                        // Scans the groups enumerated under the main thread's group for the first
                        // one named "dynamiteLoader", creating it as a child of that group when
                        // none matches; the thread search below likewise takes the first thread
                        // named "GmsDynamite".
                        val groupCount = mainGroup.activeGroupCount()
                        val groups = arrayOfNulls<ThreadGroup>(groupCount)
                        mainGroup.enumerate(groups)
                        var group: ThreadGroup? = null
                        for (index in 0 until groupCount) {
                            if ("dynamiteLoader" == groups[index]!!.name) {
                                group = groups[index]
                                break
                            }
                        }
                        if (group == null) {
                            group = ThreadGroup(mainGroup, "dynamiteLoader")
                        }
                        val threadCount = group.activeCount()
                        val threads = arrayOfNulls<Thread>(threadCount)
                        group.enumerate(threads)
                        for (index in 0 until threadCount) {
                            if ("GmsDynamite" == threads[index]!!.name) {
                                thread = threads[index]
                                break
                            }
                        }
                        loaderGroup = group
                    } catch (e: SecurityException) {
                        e.message
                        thread = null
                    }
                    // A new thread is taken from P5.b_2 and started only when the search finished
                    // without a SecurityException and found no thread; its context class loader is
                    // cleared before it starts.
                    if (thread == null && loaderGroup != null) {
                        try {
                            val created: Thread = P5.b_2(loaderGroup, "GmsDynamite")
                            thread = created
                            created.contextClassLoader = null
                            created.start()
                        } catch (e: SecurityException) {
                            e.message
                        }
                    }
                }
            }
            dynamiteLoaderThread = thread
        }
        // The loader is read under the thread's monitor from dynamiteLoaderThread, which at this
        // point holds the same thread as the local variable.
        if (thread != null) {
            synchronized(thread) {
                try {
                    loader = dynamiteLoaderThread!!.contextClassLoader
                } catch (e: SecurityException) {
                    e.message
                }
            }
        }
        dynamiteClassLoader = loader
    }
    return dynamiteClassLoader
}


/**
 * Valid indices are 0 until size, so with size 3, index 2 passes and index 3 throws; size 0
 * rejects every index.
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

/**
 * Also accepts index == size, the slot just past the last element, so size 3 accepts 0..3 and size
 * 0 accepts only 0.
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

/**
 * Checks the half-open range fromIndex until toIndex, testing bounds before order, so (2, 4, 3)
 * throws IndexOutOfBoundsException while (3, 2, 3) passes the bounds and then throws
 * IllegalArgumentException.
 */
fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

fun createEnumEntries(entries: Array<Enum<*>>): h5.b_2 = h5.b_2(entries)

// Compares two strings, ignoring case only for the ASCII letters a-z.
fun equalsIgnoreAsciiCase(first: String, second: String): Boolean {
    val length = first.length
    // Identity and length checks settle the quick cases before the per-character loop.
    if (first === second) {
        return true
    }
    if (length != second.length) {
        return false
    }
    for (index in 0 until length) {
        val firstChar = first[index]
        val secondChar = second[index]
        if (firstChar != secondChar) {
            // Mismatched characters are folded by setting bit 0x20 and subtracting 'a', so any
            // letter maps into 0..25 and anything else lands outside. 'A' and 'a' both give 0 and
            // match, while '@' gives -1, which as a Char wraps to 0xFFFF and fails the 0x1a bound.
            val folded = ((firstChar.code or 0x20) - 97).toChar()
            if (folded >= '\u001a' || folded != ((secondChar.code or 0x20) - 97).toChar()) {
                return false
            }
        }
    }
    return true
}

@Composable
fun rememberDefaultFlingBehavior(): v.m_2 {
    val density = LocalDensity.current
    // decay is rebuilt only when the density value changes, and the returned object only when the
    // decay instance changes, so recompositions at the same density keep the same object.
    val decay = remember(density.density) { s.x_2(i2.w(density)) }
    return remember(decay) { v.m_2(decay) }
}

// Uses the paragraph direction when the offset shares a line with a neighbouring offset.
fun textDirectionForOffset(layoutResult: M0.G_2, offset: Int): X0.h_2 {
    val input = layoutResult.a
    // Empty text skips the neighbour test and goes straight to layoutResult.i.
    if (input.a.o.length != 0) {
        val line = layoutResult.e(offset)
        // The offset counts as sharing a line when layoutResult.e gives the same value for it as
        // for offset - 1 or offset + 1. At offset 0 only offset + 1 is compared, and at the text
        // end only offset - 1.
        if (offset != 0 && line == layoutResult.e(offset - 1) ||
            offset != input.a.o.length && line == layoutResult.e(offset + 1)
        ) {
            return layoutResult.a(offset)
        }
    }
    return layoutResult.i(offset)
}

/**
 * The block runs lazily: it suspends at each yield and is resumed by hasNext or next on the
 * returned iterator, so nothing runs before the first call.
 */
fun <T> sequenceIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> = iterator(block)

@Composable
fun Modifier.withBeyondBoundsModifier(
    state: B.s_2,
    info: B.o_2,
    reverseLayout: Boolean,
    layoutDirection: Y0.k_2,
    orientation: v.Q_2,
    enabled: Boolean
): Modifier {
    // When disabled, the receiver is returned before remember runs, so the remembered element
    // leaves composition and a new one is created when enabled turns true again.
    if (!enabled) {
        return this
    }
    val element = remember(state, info, reverseLayout, layoutDirection, orientation) {
        B.r_2(state, info, reverseLayout, layoutDirection, orientation)
    }
    return this.then(element)
}

fun createSessionHolder(
    factory: Function2<Any?, Any?, Any?>,
    onDispose: Function1<Any?, Unit>
): S0.j {
    return S0.j(11, D0.c0_2(factory), onDispose)
}

/**
 * The pin hashes only the encoded public key, so a reissued certificate with the same key keeps
 * the same pin; the SHA-256 digest is base64 encoded and prefixed with "sha256/".
 */
fun certificatePin(certificate: X509Certificate): String =
    "sha256/" + certificate.publicKey.encoded.toByteString().sha256().base64()

/**
 * With no style, a single id returns the map's stored instance, several ids are applied in order
 * through W2.g_2.a to a new W2.g_2, and null or empty ids give null.
 */
fun resolveStyle(style: W2.g_2?, styleIds: Array<String>?, globalStyles: Map<String, W2.g_2>): W2.g_2? {
    if (style == null) {
        if (styleIds == null) {
            return null
        }
        if (styleIds.size == 1) {
            return globalStyles[styleIds[0]]
        }
        if (styleIds.size > 1) {
            val chained = W2.g_2()
            for (id in styleIds) {
                // Ids missing from globalStyles pass null to a, since the lookup result is not
                // checked.
                chained.a(globalStyles[id])
            }
            return chained
        }
    } else {
        // With an existing style, the ids are applied to that object itself, so the caller's style
        // is modified; null or empty ids return it untouched.
        if (styleIds != null && styleIds.size == 1) {
            style.a(globalStyles[styleIds[0]])
            return style
        }
        if (styleIds != null && styleIds.size > 1) {
            for (id in styleIds) {
                style.a(globalStyles[id])
            }
        }
    }
    return style
}

fun toExtractedText(value: S0.z_2): ExtractedText {
    val extracted = ExtractedText()
    val text = value.a.o
    extracted.text = text
    extracted.startOffset = 0
    extracted.partialEndOffset = text.length
    // -1 marks the whole text as extracted.
    extracted.partialStartOffset = -1
    val selection = value.b
    // selectionStart and selectionEnd come from M0.I_2.e and M0.I_2.d applied to value.b.
    extracted.selectionStart = M0.I_2.e(selection)
    extracted.selectionEnd = M0.I_2.d(selection)
    // FLAG_SINGLE_LINE is set only for text without '\n', so "ab" is single-line and "a\nb" has
    // flags 0.
    extracted.flags = if (!value.a.o.contains('\n')) ExtractedText.FLAG_SINGLE_LINE else 0
    return extracted
}

/**
 * Scans until the first 'A'..'Z'. Text without one is returned as the same instance with no copy;
 * otherwise the array is copied once and only positions from that index on are converted.
 */
fun toAsciiLowercase(text: String): String {
    val length = text.length
    for (index in 0 until length) {
        val current = text[index]
        if (current >= 'A' && current <= 'Z') {
            val chars = text.toCharArray()
            for (position in index until length) {
                val ch = chars[position]
                if (ch >= 'A' && ch <= 'Z') {
                    // Flipping bit 0x20 turns 'A' (65) into 'a' (97); non-ASCII letters such as
                    // 'É' are left as they are.
                    chars[position] = (ch.code xor 0x20).toChar()
                }
            }
            return String(chars)
        }
    }
    return text
}

/**
 * Same scheme as toAsciiLowercase for 'a'..'z', so "abc1" becomes "ABC1", and "ÄB" is returned
 * unchanged as the same instance.
 */
fun toAsciiUppercase(text: String): String {
    val length = text.length
    for (index in 0 until length) {
        val current = text[index]
        if (current >= 'a' && current <= 'z') {
            val chars = text.toCharArray()
            for (position in index until length) {
                val ch = chars[position]
                if (ch >= 'a' && ch <= 'z') {
                    chars[position] = (ch.code xor 0x20).toChar()
                }
            }
            return String(chars)
        }
    }
    return text
}
