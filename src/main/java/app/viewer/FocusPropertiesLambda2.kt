/*
 * Sets three focus targets on a j0.j object. With direction 0, focusUp goes to c and focusDown
 * goes to g. Any other direction swaps those two, and focusLeft always goes to a.
 */
package app.viewer

internal class FocusPropertiesLambda2(
    private val focusUp: j0.o_2,
    private val focusDown: j0.o_2,
    private val focusLeft: j0.o_2,
    private val direction: Int
) : (j0.j) -> Unit {

    override fun invoke(focusProperties: j0.j) {
        when (direction) {
            0 -> {
                focusProperties.c(focusUp)
                focusProperties.g(focusDown)
                focusProperties.a(focusLeft)
            }
            else -> {
                focusProperties.g(focusUp)
                focusProperties.c(focusDown)
                focusProperties.a(focusLeft)
            }
        }
    }
}
