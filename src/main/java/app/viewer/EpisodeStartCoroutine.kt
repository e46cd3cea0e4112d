/*
 * Starts an episode from the beginning or from its saved progress. In the view model's scope, it
 * fetches playback info for the episode, shows a status message when the link is blank or the
 * fetch fails, and otherwise hands everything to ViewerPlayHelpers.startPlayback in episode mode.
 * The caller chooses the screen to return to and may pass the next episode.
 */
package app.viewer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelSeriesEpisode

fun startEpisodePlayback(
    viewModel: MainViewModel,
    deviceId: String,
    sessionToken: String,
    catalogItem: ZenteVelCatalogItem,
    episode: ZenteVelSeriesEpisode,
    seriesTitle: String?,
    nextEpisode: ZenteVelSeriesEpisode?,
    returnScreen: ContentType
) {
    viewModel.viewModelScope.launch {
        runCatching {
            // Unlike resume, the request uses the episode's own id rather than the catalog item's
            // id.
            viewModel.apiClient.fetchEpisodePlaybackInfo(
                baseUrl = deviceId,
                token = sessionToken,
                episodeId = episode.id
            )
        }.onSuccess { playback ->
            if (playback.href.isBlank()) {
                ViewerUtils.setStatusMessage(viewModel, "Playback link unavailable for this episode.")
            } else {
                // The start position comes from the catalog item's viewer record, so a watched
                // duration of 95 becomes 95000, and a missing viewer or duration gives 0. The
                // title prefers the caller's series title over the episode title.
                ViewerPlayHelpers.startPlayback(
                    viewModel = viewModel,
                    title = seriesTitle ?: episode.title,
                    playback = playback,
                    returnScreen = returnScreen,
                    mode = PlaybackMode.Episode,
                    // Watched duration is in seconds; negative values start from the beginning.
                    startPositionMs = ((catalogItem.viewer?.watchedDuration ?: 0).coerceAtLeast(0) * 1000L),
                    item = catalogItem,
                    seriesTitle = seriesTitle,
                    currentEpisode = episode,
                    nextEpisode = nextEpisode
                )
            }
        }.onFailure {
            // A thrown error shows its own message, or fixed text when it has none.
            ViewerUtils.setStatusMessage(viewModel, it.message ?: "Unable to start playback.")
        }
    }
}
