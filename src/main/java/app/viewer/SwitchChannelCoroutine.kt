/*
 * Switches live playback to another channel. The channel's live detail and its programme guide are
 * fetched in parallel. On success, the currently airing programme is picked and startPlayback is
 * called with the channel list from the player UI state. Any failure from either request becomes a
 * status message on the view model instead.
 */
package app.viewer

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

internal suspend fun switchChannelCoroutine(
    viewModel: ViewerPlayViewModel, backendBaseUrl: String?, token: String?,
    channel: ZenteVelCatalogItem, uiState: PlayerUiState
) {
    runCatching {
        // Inside coroutineScope, a failure in one async cancels the other and is rethrown.
        // runCatching then turns it into the onFailure branch.
        coroutineScope {
            val liveDef = async {
                viewModel.repository.getLiveDetail(
                    baseUrl = backendBaseUrl, bearerToken = token,
                    channelId = channel.id
                )
            }
            val epgDef = async {
                viewModel.repository.getLiveEpg(
                    baseUrl = backendBaseUrl, bearerToken = token,
                    channelId = channel.id, from = null, to = null
                )
            }
            liveDef.await() to epgDef.await()
        }
    }.onSuccess { (live, epg) ->
        val airing = epg.entries.firstOrNull { it.isLive || it.isAiringNow() }
            ?: epg.entries.firstOrNull()
        // Playback is stored for resume under the channel title. The logo comes from the guide
        // stream when present, else the channel poster.
        startPlayback(
            viewModel,
            resumeStoreKey = channel.title,
            playback = live,
            config = uiState.playbackConfig,
            kind = PlaybackKind.Live,
            detail = channel,
            channels = uiState.channels,
            channelLookup = uiState.channelLookup,
            sourceId = channel.id,
            program = airing,
            logoUrl = epg.stream.logo ?: channel.poster,
            statusMessage = "Channel switched"
        )
    }.onFailure { viewModel.setStatusMessage(it.message ?: "Unable to switch channel right now.") }
}
