/*
 * Raises a countdown flag for ten minutes when the block starts while the Home screen is shown.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class HomeVisibilityDelay(
    private val state: MutableState<ViewerPlayUiState>,
    private val homeVisibilityCountdownRemaining: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The screen is checked only once, so leaving Home during the wait does not clear the flag
        // early.
        if (state.value.screen != ViewerScreen.Home) return

        // Flag stays set for ten minutes when started on the home screen.
        homeVisibilityCountdownRemaining.value = true

        delay(600_000L)

        // Reached only if the delay completes, so cancelling the coroutine mid-wait leaves the
        // flag true.
        homeVisibilityCountdownRemaining.value = false
    }
}
