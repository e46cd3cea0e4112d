/*
 * Stores whether either check on each received value holds into the shared visible state. When
 * that is true, it launches a coroutine on the given scope with the controller.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

private class PlayerStateCollector(
    private val scope: y5.c_2,
    private val visibleState: MutableState<Boolean>,
    private val controller: C.c_2,
    private val kind: Int,
) : Function1<j0.r_2, Unit> {
    override fun invoke(it: j0.r_2) {
        val focused = it.b() || it.a()
        visibleState.value = focused
        if (visibleState.value) {
            // Kind 0 launches LoaderCoroutine; every other kind launches CoroutineTrigger.
            when (kind) {
                0 -> scope.launch(block = LoaderCoroutine(controller))
                else -> scope.launch(block = CoroutineTrigger(controller))
            }
        }
    }
}
