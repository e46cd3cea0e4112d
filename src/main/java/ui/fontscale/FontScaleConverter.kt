/*
 * Converts between sp and dp by interpolating over two parallel lookup tables. toSp uses dpValues
 * as keys and spValues as results, and toDp does the reverse. Entry i of one array must therefore
 * correspond to entry i of the other. Equality, hashing and toString all work from the array
 * contents.
 */
package ui.fontscale

import math.Interpolator

/** An implementation of [SpDpConverter] that uses paired arrays of dp and sp values. */
class FontScaleConverter(
    val spValues: FloatArray,
    val dpValues: FloatArray,
) : SpDpConverter {
    /**
     * Construction fails with IllegalArgumentException on empty or unequal-length arrays, so
     * interpolation always has at least one pair to work with.
     */
    init {
        require(spValues.size == dpValues.size && spValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun toSp(dp: Float): Float = Interpolator.interpolate(dp, dpValues, spValues)

    override fun toDp(sp: Float): Float = Interpolator.interpolate(sp, spValues, dpValues)

    /**
     * Compares array contents, so two converters built from separate but identical arrays are
     * equal and hash alike.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other == null || other !is FontScaleConverter -> false
            else ->
                spValues.contentEquals(other.spValues) && dpValues.contentEquals(other.dpValues)
        }

    override fun hashCode(): Int = spValues.contentHashCode() * 31 + dpValues.contentHashCode()

    override fun toString(): String {
        val fromSpValues = spValues.contentToString()
        val toDpValues = dpValues.contentToString()
        return "FontScaleConverter{fromSpValues=$fromSpValues, toDpValues=$toDpValues}"
    }
}
