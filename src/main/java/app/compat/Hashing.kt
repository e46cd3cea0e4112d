/*
 * Small static helpers with no shared state. They cover hash-combining steps of the form (h +
 * hashCode) * multiplier, string and StringBuilder concatenation, exception builders, and
 * name-to-number mappings for SVG alignment, gradient spread and unit names.
 */
package app.compat

import app.source.SeekableSource
import app.svg.SvgAttribute
import app.ui.PackedValue
import com.google.android.gms.internal.cast.G2_2
import com.google.android.gms.internal.cast.Y1_2
import org.xml.sax.Attributes

object Hashing {
    /**
     * Offsets t by start, scales by d, then adds e. For example, lerp(3, 1, 2, 5) = (3 - 1) * 2 +
     * 5 = 9.
     */
    fun lerp(t: Float, start: Float, d: Float, e: Float): Float {
        return (t - start) * d + e
    }

    fun hashFloat(x: Float, h: Int, p: Int): Int {
        return (h + x.hashCode()) * p
    }

    fun hashDimension(n: Int, d: Int, e: Int): Int {
        return d + Y1_2.g0(n) + e
    }

    /**
     * One step of a running hash: add the value's hash to the accumulator, then multiply. For
     * example, h = 1, k = 31, l = 5L gives (1 + 5) * 31 = 186.
     */
    fun hashLong(h: Int, k: Int, l: Long): Int {
        return (h + l.hashCode()) * k
    }

    /**
     * Uses the list's own hashCode, so lists with equal elements in the same order give the same
     * result.
     */
    fun hashList(h: Int, k: Int, l: List<*>): Int {
        return (h + l.hashCode()) * k
    }

    fun hashBoolean(h: Int, k: Int, b: Boolean): Int {
        return (h + b.hashCode()) * k
    }

    fun attributeEnumOrdinal(attributes: Attributes, index: Int): Int {
        return SvgAttribute.fromName(attributes.getLocalName(index)).ordinal
    }

    // Touches the next element, then hands back an exception for the caller to throw.
    fun throwClassCast(iterator: Iterator<*>): ClassCastException {
        // Consumes one element from the iterator. The !! throws NullPointerException if that
        // element is null. The returned exception is not thrown here.
        iterator.next()!!::class.java
        return ClassCastException()
    }

    fun peekFromEnd(depth: Int, stack: ArrayList<*>): Any? {
        // Depth 1 is the last element and depth 2 the one before it. A depth of 0, or one larger
        // than the size, throws IndexOutOfBoundsException.
        return stack[stack.size - depth]
    }

    fun appendInt(currentValue: Int, prefix: String): String = prefix + currentValue

    fun concat2(hashCode: String, s2: String): String = hashCode + s2

    fun appendFloatChar(
        sb: StringBuilder,
        value: Float,
        suffix: Char
    ): String {
        sb.append(value)
        sb.append(suffix)
        // Mutates sb and returns the whole buffer, not only the appended part. For example, with
        // sb holding "a", appending 1.5f and 'x' returns "a1.5x".
        return sb.toString()
    }

    fun appendStrings(
        sb: StringBuilder,
        first: String,
        second: String
    ): String {
        sb.append(first)
        sb.append(second)
        return sb.toString()
    }

    fun newBuilderWith(current: Int, key: String, suffix: String): StringBuilder {
        // Produces key, then the number, then the suffix. For example, newBuilderWith(7, "w=",
        // "px") holds "w=7px".
        return StringBuilder(key).append(current).append(suffix)
    }

    fun appendLong(currentValue: Long, sb: StringBuilder, suffix: String) {
        // The long is appended as the object PackedValue.box returns, so its text comes from that
        // object's toString.
        sb.append(PackedValue.box(currentValue) as Any)
        sb.append(suffix)
    }

    fun checkNoValue(g2: G2_2?) {
        // Only null passes. Any non-null value throws.
        if (g2 != null) throw ClassCastException()
    }

    fun resetAndSeek(source: SeekableSource, position: Long) {
        // Reset runs on the current element before the seek to position.
        source.current().reset()
        source.seek(position)
    }

    fun throwCast(value: Any?) {
        throw ClassCastException()
    }
    
    fun concatStrings(first: String, firstSecond: String) = StringBuilder(first).append(firstSecond).toString()

    /**
     * Codes 1 to 9 map to names. Any other value, including 0, throws NullPointerException.
     */
    fun alignmentName(a: Int): String = when (a) {
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "TOP"
        4 -> "RIGHT"
        5 -> "BOTTOM"
        6 -> "BASELINE"
        7 -> "CENTER"
        8 -> "CENTER_X"
        9 -> "CENTER_Y"
        else -> throw NullPointerException()
    }

    /**
     * Matching is exact and case-sensitive, and codes start at 1: "reflect" gives 2, while "Pad"
     * throws IllegalArgumentException.
     */
    fun parseGradientSpread(name: String?): Int = when (name) {
        null -> throw NullPointerException("Name is null")
        "pad" -> 1
        "reflect" -> 2
        "repeat" -> 3
        else -> throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.GradientSpread.$name")
    }

    /**
     * Same pattern as parseGradientSpread: "px" gives 1 and "percent" gives 9. Any other name
     * throws.
     */
    fun parseUnit(name: String?): Int = when (name) {
        null -> throw NullPointerException("Name is null")
        "px" -> 1
        "em" -> 2
        "ex" -> 3
        "in" -> 4
        "cm" -> 5
        "mm" -> 6
        "pt" -> 7
        "pc" -> 8
        "percent" -> 9
        else -> throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.Unit.$name")
    }
}
