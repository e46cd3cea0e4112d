package app.viewer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits three seconds, then marks the state as set and runs the callback. */
class DelayedVisibilityTask(
    private val onDelayed: () -> Unit,
    private val visibleState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The delay is cancellable: if the scope is cancelled within the 3000 ms, neither the state
     * nor the callback is touched.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000L)
        // The state is set before the callback runs, so the callback already sees it as true.
        visibleState.value = true
        onDelayed()
    }
}
