/*
 * A TextPaint that remembers the last decoration, color, brush, shader, draw style and shadow it
 * applied. Each apply call returns early when nothing has changed, and only touches the underlying
 * paint on a real change. Color, shader and stroke settings go through a PaintDelegate that is
 * created lazily and then reused. A solid color or a null brush clears the shader cache, so a
 * later ShaderBrush does not reuse a stale shader.
 */
package app.ui.text

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint

class StyledTextPaint(
    flags: Int,
) : TextPaint(flags) {

    var textDecoration: TextDecoration? = null
    var paintColor: Int = 0
    var shadow: Shadow? = null
    var brush: Brush? = null
    var shaderState: State<Shader?>? = null
    var shaderSize: ShaderSize? = null
    var drawStyle: DrawStyle? = null
    var paintDelegate: PaintDelegate? = null

    fun getDelegate(): GraphicsPaint {
        // The delegate is created on first use and stored, so all later calls share one delegate
        // for this paint.
        return this.paintDelegate ?: PaintDelegate(this).also {
            paintDelegate = it
        }
    }

    fun applyColor(color: Int) {
        if (color != this.paintColor) {
            (getDelegate() as PaintDelegate).setPaintColor(color)
            this.paintColor = color
        }
    }

    fun applyBrush(
        brush: Brush?,
        size: Long,
        alpha: Float,
    ) {
        if (brush == null) {
            this.shaderState = null
            this.brush = null
            this.shaderSize = null
            setShader(null)
            return
        }

        if (brush is SolidBrush) {
            val colorWithAlpha = modulateAlpha(brush.value, alpha)
            applySolidColor(colorWithAlpha)
        } else if (brush is ShaderBrush) {
            // The shader state is rebuilt only when the brush or the size differs from the cached
            // pair. The same brush at the same size reuses the existing state.
            if (!(brush == this.brush && this.shaderSize != null && this.shaderSize!!.value == size)) {
                if (size != 9205357640488583168L) {
                    this.brush = brush
                    this.shaderSize = ShaderSize(size)
                    this.shaderState = createState<Shader?>(ShaderFactory(1, size, brush))
                }
            }
            // If no state has been built yet, a null shader is passed to the delegate.
            val shader = shaderState?.value
            (getDelegate() as PaintDelegate).setShader(shader)
            ShaderAlpha.applyAlpha(this, alpha)
        }
    }

    fun applySolidColor(color: Long) {
        if (color != 16L) {
            setColor(toArgb(color))
            this.shaderState = null
            this.brush = null
            this.shaderSize = null
            setShader(null)
        }
    }

    fun applyDrawStyle(style: DrawStyle?) {
        if (style == null) return

        if (this.drawStyle != style) {
            this.drawStyle = style
            if (style == DrawStyleDefaults.fill) {
                setStyle(Paint.Style.FILL)
            } else if (style is Stroke) {
                (getDelegate() as PaintDelegate).setPaintStyle(1)
                (getDelegate() as PaintDelegate).setStrokeWidth(style.width)
                ((getDelegate() as PaintDelegate).internalPaint as Paint).setStrokeMiter(style.miter)

                (getDelegate() as PaintDelegate).setStrokeJoin(style.join)
                (getDelegate() as PaintDelegate).setStrokeCap(style.cap)
                ((getDelegate() as PaintDelegate).internalPaint as Paint).setPathEffect(null)
            }
        }
    }

    fun applyShadow(shadow: Shadow?) {
        if (shadow == null) return

        if (this.shadow != shadow) {
            this.shadow = shadow
            if (shadow == Shadow.None) {
                clearShadowLayer()
            } else {
                // Android removes the shadow layer when the radius is zero, so a zero blur is sent
                // as the smallest positive float to keep the shadow drawn.
                setShadowLayer(
                    this.shadow!!.blurRadius.let { if (it == 0f) Float.MIN_VALUE else it },
                    Offset.x(this.shadow!!.offset),
                    Offset.y(shadow.offset),
                    toArgb(shadow.color),
                )
            }
        }
    }

    fun applyTextDecoration(decoration: TextDecoration?) {
        if (decoration == null) return
        if (this.textDecoration != decoration) {
            this.textDecoration = decoration

            // Bit 1 marks underline and bit 2 marks strike-through. Mask 3 sets both. Mask 2 gives
            // (2 or 1) = 3, which is not 2, so only strike-through is set.
            isUnderlineText =
                (decoration.mask or 1) == decoration.mask
            isStrikeThruText =
                (decoration.mask or 2) == decoration.mask
        }
    }
}
