/*
 * Implements Density by sending sp and dp conversion through an SpDpConverter rather than scaling
 * by fontScale. Within this class, density and fontScale are used only for equality, hashing and
 * toString. toSp packs the converted number as an Sp TextUnit, and toPx unpacks one.
 */
package ui.density

import ui.fontscale.SpDpConverter
import units.TextUnitPacking

class ConvertingDensity(
    override val density: Float,
    override val fontScale: Float,
    val converter: SpDpConverter,
) : Density {

    // 4294967296L is the packed unit type for Sp.
    override fun toSp(dp: Float): Long =
        TextUnitPacking.pack(4294967296L, converter.toSp(dp))

    /**
     * Throws IllegalStateException for any packed value whose unit type is not Sp. Otherwise it
     * returns the converter's toDp result for the unpacked number.
     */
    override fun toPx(sp: Long): Float {
        check(TextUnitType.areEqual(TextUnit.getType(sp), 4294967296L)) { "Only Sp can convert to Px" }
        return converter.toDp(TextUnit.getValue(sp))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConvertingDensity) return false

        // Floats are compared with compareTo so that NaN fields still count as equal. The
        // converter is compared by its own equals.
        return this.density.compareTo(other.density) == 0 &&
            this.fontScale.compareTo(other.fontScale) == 0 &&
            this.converter == other.converter
    }

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + fontScale.hashCode()
        result = 31 * result + converter.hashCode()
        return result
    }

    override fun toString(): String {
        return "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"
    }
}
