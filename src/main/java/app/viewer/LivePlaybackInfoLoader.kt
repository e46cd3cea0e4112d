/*
 * Loads live playback info for a channel item, reusing a cached streamsById entry when present,
 * and attaches it to the UI state as a preview only while that item is still selected. Errors from
 * the lookup or fetch go to ViewerUtils.notifyNewState instead of propagating.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo

class LivePlaybackInfoLoader(
    private val viewModel: MainViewModel,
    private val channelId: String,
    private val streamId: String,
    private val item: ZenteVelCatalogItem,
) {
    suspend operator fun invoke() {
        val result = runCatching {
            // A fetched result is cached under the item id, and a cache hit returns without
            // another fetch.
            viewModel.streamsById[item.id] ?: viewModel.apiClient.fetchLivePlaybackInfo(channelId, streamId, item.id)
                .also { info -> viewModel.streamsById[item.id] = info }
        }
        result.onSuccess { info: ZenteVelLivePlaybackInfo ->
            while (true) {
                val stateFlow = viewModel.uiState
                val current = stateFlow.value
                val uiState = current as ViewerPlayUiState
                val selectedId = uiState.liveState.selectedChannelId
                val itemId = item.id
                // Only attach the info while this item is still the selected channel.
                val updated = if (selectedId == null || selectedId != itemId) {
                    uiState
                } else {
                    uiState.copy(
                        liveState = uiState.liveState.copy(previewEnabled = true, previewPlayback = info)
                    )
                }
                if (stateFlow.compareAndSet(current, updated)) break
            }
        }
        result.exceptionOrNull()?.let { error ->
            ViewerUtils.notifyNewState(
                viewModel,
                error.message ?: "Unable to prepare live preview.",
            )
        }
    }
}
