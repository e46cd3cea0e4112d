/*
 * Loads the live preview for one channel, fetching the cached EPG preview and the playback info in
 * parallel, then writes both into the view model's UI state. Playback info comes from the view
 * model's stream cache when present and is stored there after a fetch.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo

class LivePreviewLoader(
    private val viewModel: MainViewModel,
    private val channelId: Int,
    private val profileId: String,
    private val authToken: String,
    private val loadPlayback: Boolean
) {

    suspend fun CoroutineScope.fetchCachedPreviewWithPlayback() {
        val epgDeferred = async {
            viewModel.fetchCachedPreview(
                channelId,
                profileId,
                authToken,
            )
        }
        val playbackDeferred = async {
            loadLivePreviewPlayback()
        }

        // A failure from either awaited result is captured here, so success and failure are
        // handled below as separate branches.
        val result = runCatching {
            epgDeferred.await() to playbackDeferred.await()
        }
        val uiState = viewModel._uiState
        // A result is applied only while this channel is still selected, so a late response for an
        // earlier channel does not overwrite the current preview. Null playback keeps the playback
        // already shown.
        result.onSuccess { (epg, playback) ->
            uiState.update { state ->
                if (state.liveState.selectedChannelId != channelId) return@update state

                state.copy(
                    errorMessage = null,
                    liveState = state.liveState.copy(
                        previewEpg = epg,
                        previewPlayback = playback ?: state.liveState.previewPlayback
                    )
                )
            }
        }
        // Failures set an error message whatever channel is selected, with fixed text when the
        // error has no message.
        result.onFailure { error ->
            uiState.update { state ->
                state.copy(
                    errorMessage = error.message ?: "Unable to load live preview right now."
                )
            }
        }
    }

    /**
     * Returns null without a request when playback loading is off.
     */
    private suspend fun loadLivePreviewPlayback(): ZenteVelLivePlaybackInfo? {
        if (!loadPlayback) return null

        val cached = viewModel.streamsById[channelId]
        if (cached != null) return cached

        return viewModel.apiClient.loadLivePlayback(
            profileId,
            authToken,
            channelId,
        ).also { playback ->
            viewModel.streamsById[channelId] = playback
        }
    }
}
