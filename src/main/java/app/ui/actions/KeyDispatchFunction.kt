package app.ui.actions

/**
 * Forwards a focus move request with its source rectangle to the host view.
 */
internal class KeyDispatchFunction(
    private val receiver: Any
) : (Any?, Any?) -> Any? {

    /**
     * p2 may be null, in which case no source rectangle is passed.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val direction = p1 as FocusDirectionKey
        return (receiver as FocusHostView).moveFocusFrom(direction, p2 as FocusRectSource?)
    }
}
