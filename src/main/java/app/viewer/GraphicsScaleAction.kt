/*
 * Callback that, for kinds 0 and 1, sets the same scale through both e and f from a Boolean state,
 * and for other kinds passes h either the stored state or j0.o_2.b.
 */
package app.viewer

import androidx.compose.runtime.MutableState

class GraphicsScaleAction(
    private val kind: Int,
    private val state: Any?,
    private val emphasized: Boolean,
) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val scope = value as l0.S_2
                // Example: state true and emphasized gives 1.06, state true and not emphasized
                // gives 1.03, and state false gives 1.0 either way.
                val scale = if ((state as MutableState<Boolean>).value) {
                    if (emphasized) 1.06f else 1.03f
                } else {
                    1.0f
                }
                scope.e(scale)
                scope.f(scale)
            }
            1 -> {
                val scope = value as l0.S_2
                val scale = if ((state as MutableState<Boolean>).value) {
                    // Kind 1 differs from kind 0 only in its emphasized factor, 1.07 instead of
                    // 1.06.
                    if (emphasized) 1.07f else 1.03f
                } else {
                    1.0f
                }
                scope.e(scale)
                scope.f(scale)
            }
            else -> {
                val properties = value as j0.j
                // Here state is treated as a j0.o_2 instead of a MutableState, and it is cast only
                // when emphasized is true.
                properties.h(
                    if (emphasized) state as j0.o_2 else j0.o_2.b
                )
            }
        }
        return Unit
    }
}
