/*
 * Fetches playback info for a movie item. If the link is usable, it starts playback resuming from
 * the item's watched duration; if the link is blank or the request throws, it shows a status
 * message instead.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem

class PlaybackStarter(
    private val viewModel: MainViewModel,
    private val token: String,
    private val baseUrl: String,
    private val item: ZenteVelCatalogItem,
) {
    suspend fun start() {
        runCatching { viewModel.apiClient.fetchMoviePlaybackInfo(token, baseUrl, item.id) }
            .onSuccess { playbackInfo ->
                if (playbackInfo.href.isBlank()) {
                    ViewerUtils.setStatusMessage(viewModel, "Playback link unavailable for this title.")
                } else {
                    // This is in seconds. Null or negative values become 0 below, and 95 becomes
                    // 95 * 1_000L = 95000 ms as a Long.
                    val resumeSeconds = item.viewer?.watchedDuration
                    // The current screen is captured as the return target, so playback goes back
                    // to wherever the user started it from.
                    ViewerPlayHelpers.startPlayback(
                        viewModel = viewModel,
                        title = item.title,
                        playbackInfo = playbackInfo,
                        returnScreen = viewModel.uiState.value.screen,
                        mode = PlaybackMode.Movie,
                        initialPositionMs = ((resumeSeconds ?: 0).coerceAtLeast(0)) * 1_000L,
                        watchedItem = item,
                    )
                }
            }.onFailure { error ->
                ViewerUtils.setStatusMessage(viewModel, error.message ?: "Unable to start playback.")
            }
    }
}
