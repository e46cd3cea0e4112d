/*
 * Reads layoutDirection from a host view for kind 0, otherwise value from a value source.
 */
package app.ui.actions

internal class PropertyGetAdapter(private val kind: Int, private val receiver: Any) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> (receiver as FocusHostView).layoutDirection
        else -> (receiver as ValueSource).value
    }
}
