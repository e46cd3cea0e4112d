package app.viewer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo

class LivePreviewStopCoroutine(
    private val viewModel: ViewerPlayUiState,
    private val uiState: LiveScreenState,
    private val focusController: j0.g_2,
    private val player: j0.o_2,
    private val visibleState: MutableState<ZenteVelLivePlaybackInfo?>,
) {
    suspend operator fun invoke() {
        // Does nothing unless the screen is Live and the view is Channels.
        if (viewModel.screen != ContentType.Live) {
            return
        }
        if (uiState.view != LiveViewMode.Channels) {
            return
        }
        // Clears the visible playback info before moving focus, so no stale preview stays shown
        // during the delay.
        visibleState.value = null
        (focusController as j0.i).a(8, true, true)
        delay(120L)
        // After the delay the call runs only if channels exist, and any failure it throws is
        // ignored.
        if (!uiState.channels.isEmpty()) {
            runCatching {
                player.b()
            }
        }
    }
}
