/*
 * Starts live playback for one catalog channel. It fetches the playback info and then the program
 * guide, and shows a status message when the link is blank. Otherwise it passes both to the shared
 * playback starter, along with the current program and a logo taken from the guide. An exception
 * from either fetch goes to onFailure and becomes a status message.
 */
package app.viewer

import kotlinx.coroutines.coroutineScope
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

internal class LivePlaybackLauncher(
    private val host: MainViewModel,
    private val channelId: String,
    private val sourceUrl: String,
    private val catalogItem: ZenteVelCatalogItem,
) {
    suspend fun launch() {
        runCatching {
            coroutineScope {
                // The two requests run one after the other. The guide is requested only once
                // playback info has returned, and a failure here skips the guide request.
                val playbackInfo = host.apiClient.fetchLivePlaybackInfo(channelId, sourceUrl, catalogItem.id)
                val epg = host.apiClient.fetchLiveEpg(channelId, sourceUrl, catalogItem.id)
                playbackInfo to epg
            }
        }.onSuccess { (playbackInfo, epg) ->
            if (playbackInfo.href.isBlank()) {
                ViewerUtils.setStatusMessage(host, "Playback link unavailable for this channel.")
            } else {
                // Entry flagged live or spanning the current time (in seconds); otherwise the list's fallback pick.
                val currentProgram = epg.entries.firstOrNull { entry ->
                    val currentTime = System.currentTimeMillis() / 1000
                    val start = entry.startTime
                    val end = entry.endTime
                    entry.isLive || (start != null && end != null && start <= currentTime && currentTime <= end)
                } ?: epg.entries.firstOrNull()
                ViewerPlayHelpers.startPlayback(
                    host = host,
                    title = catalogItem.title,
                    playbackInfo = playbackInfo,
                    contentType = ContentType.Home,
                    mode = PlaybackMode.Live,
                    catalogItem = catalogItem,
                    currentProgram = currentProgram,
                    epgLogo = epg.stream.logo ?: catalogItem.poster,
                    sourceLabel = "Viewer-X aligned",
                )
            }
        }.onFailure { error ->
            ViewerUtils.setStatusMessage(host, error.message ?: "Unable to start live playback.")
        }
    }
}
