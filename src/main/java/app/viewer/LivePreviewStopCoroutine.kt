/*
 * Resets the live channels view: it clears the visible preview, drops focus, waits 120 ms, then
 * moves focus to the player requester if any channels exist.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo

class LivePreviewStopCoroutine(
    private val viewModel: ViewerPlayUiState,
    private val uiState: LiveScreenState,
    private val focusController: FocusManager,
    private val player: FocusRequester,
    private val visibleState: MutableState<ZenteVelLivePlaybackInfo?>,
) {
    suspend operator fun invoke() {
        if (viewModel.screen != ContentType.Live) {
            return
        }
        if (uiState.view != LiveViewMode.Channels) {
            return
        }
        visibleState.value = null
        // Passing true forces focus to clear even when a focused child would otherwise keep it.
        focusController.clearFocus(true)
        delay(120L)
        // With no channels the focus request is skipped, and any exception thrown by requestFocus
        // is swallowed.
        if (!uiState.channels.isEmpty()) {
            runCatching {
                player.requestFocus()
            }
        }
    }
}
