/*
 * Callback whose behaviour depends on kind: kinds 0 and 1 hand the stored target to h or g on a
 * j0.j argument, and other kinds write a Boolean into the target flag.
 */
package app.viewer

import app.ui.BooleanFlag

class FocusPropertiesAction(
    var target: Any?,
    private val kind: Int,
) : Function1<Any?, Any> {
    /**
     * The no-argument form builds the flag-writing kind with no target; because target is a var it
     * can be set later, and a null target makes the write a no-op.
     */
    constructor() : this(null, 2)

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val properties = value as j0.j
                properties.h(target as j0.o_2)
            }
            1 -> {
                val properties = value as j0.j
                properties.g(target as j0.o_2)
            }
            else -> {
                val enabled = value as Boolean
                (target as BooleanFlag?)?.value = enabled
            }
        }
        // Always returns Unit to match the Function1<Any?, Any> shape.
        return Unit
    }
}
