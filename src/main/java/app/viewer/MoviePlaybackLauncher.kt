/*
 * Starts movie playback for one catalog title at a given offset. It fetches playback info and
 * shows a status message when the link is blank or the fetch throws. Otherwise it passes the info
 * and the offset to the shared playback starter.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem

private class MoviePlaybackLauncher(
    private val host: MainViewModel,
    private val channelId: String,
    private val sourceUrl: String,
    private val catalogItem: ZenteVelCatalogItem,
    private val startOffset: Long,
) {
    suspend fun launch() {
        runCatching {
            host.apiClient.fetchMoviePlaybackInfo(channelId, sourceUrl, catalogItem.id)
        }.onSuccess { playbackInfo ->
            if (playbackInfo.href.isBlank()) {
                ViewerUtils.setStatusMessage(host, "Playback link unavailable for this title.")
            } else {
                ViewerPlayHelpers.startPlayback(
                    host = host,
                    title = catalogItem.title,
                    playbackInfo = playbackInfo,
                    contentType = ContentType.Home,
                    mode = PlaybackMode.Movie,
                    startOffsetMillis = startOffset,
                    catalogItem = catalogItem,
                )
            }
        }.onFailure { error ->
            ViewerUtils.setStatusMessage(host, error.message ?: "Unable to resume playback.")
        }
    }
}
