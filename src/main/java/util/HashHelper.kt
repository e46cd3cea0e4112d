package util

/** The hash step of a value class with several fields, as R8 outlined it. */
object HashHelper {
    /** Adds [value]'s hash to [hash] and multiplies the sum by [factor]. */
    @JvmStatic
    fun hashCombine(value: Any?, hash: Int, factor: Int): Int = (hash + (value?.hashCode() ?: 0)) * factor
}
