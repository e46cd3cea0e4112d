/*
 * Resumes an episode at a caller-given position. In the view model's scope, it fetches playback
 * info from the API client. A blank link becomes a status message; otherwise the result goes to
 * ViewerPlayHelpers.startPlayback in episode mode, returning to Home.
 */
package app.viewer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelSeriesEpisode

fun resumeEpisodePlayback(
    viewModel: MainViewModel,
    deviceId: String,
    sessionToken: String,
    catalogItem: ZenteVelCatalogItem,
    episode: ZenteVelSeriesEpisode,
    startPositionMs: Long
) {
    // The caller returns at once, and the work is cancelled along with the view model's scope.
    viewModel.viewModelScope.launch {
        runCatching {
            viewModel.apiClient.fetchEpisodePlaybackInfo(
                baseUrl = deviceId,
                token = sessionToken,
                episodeId = catalogItem.id
            )
        }.onSuccess { playback ->
            if (playback.href.isBlank()) {
                ViewerUtils.setStatusMessage(viewModel, "Playback link unavailable for this episode.")
            } else {
                // The title prefers the series title from the catalog item's metadata and falls
                // back to the item's own title. The start position passes through unchanged.
                ViewerPlayHelpers.startPlayback(
                    viewModel = viewModel,
                    title = catalogItem.meta?.seriesTitle ?: catalogItem.title,
                    playback = playback,
                    returnScreen = ContentType.Home,
                    mode = PlaybackMode.Episode,
                    startPositionMs = startPositionMs,
                    item = catalogItem,
                    seriesTitle = catalogItem.meta?.seriesTitle,
                    currentEpisode = episode
                )
            }
        }.onFailure {
            // Any error thrown by the fetch is shown as a status message, with fixed text when the
            // error has no message.
            ViewerUtils.setStatusMessage(viewModel, it.message ?: "Unable to resume playback.")
        }
    }
}
