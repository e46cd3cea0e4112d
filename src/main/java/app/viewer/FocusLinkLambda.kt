/*
 * Sets focus links on a j0.j object, and direction decides which of c, g and a receive down and
 * left.
 */
package app.viewer

internal class FocusLinkLambda(
    private val down: j0.o_2,
    private val left: j0.o_2?,
    private val direction: Int
) : (j0.j) -> Unit {

    override fun invoke(focusProperties: j0.j) {
        when (direction) {
            0 -> {
                focusProperties.c(down)
                // Directions 0 and 1 require left to be non-null, and a null left throws here.
                focusProperties.a(left!!)
            }
            1 -> {
                focusProperties.g(down)
                focusProperties.c(left!!)
            }
            else -> {
                focusProperties.g(down)
                // Any other direction accepts a null left and simply skips the a call.
                left?.let { focusProperties.a(it) }
            }
        }
    }
}
