/*
 * Wraps a ShaderBrush and an alpha as a TextForegroundStyle. Its packed color is
 * Color.Unspecified, so the paint comes only from the brush returned by getBrush. Equality and
 * hashing use both the brush and the alpha.
 */
package ui.brush

import graphics.Brush
import graphics.Color
import graphics.ShaderBrush

/** Foreground style that paints with a shader brush at a fixed alpha. */
class BrushStyle(val value: ShaderBrush, override val alpha: Float) : TextForegroundStyle {

    override val packedValue: Long
        get() = Color.Unspecified.value

    override fun getBrush(): Brush {
        return value
    }

    override fun toString(): String {
        return "BrushStyle(value=$value, alpha=$alpha)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false

        // Float.compareTo treats two NaN alphas as equal, which == would not.
        return this.value == other.value && this.alpha.compareTo(other.alpha) == 0
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }
}
