/*
 * Fills the view model's EPG caches from a batch fetch plus an optional single-channel fetch, then
 * copies the cached data into the live screen state.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem

internal class LiveEpgLoadJob(
    private val repository: MainViewModel,
    private val accountId: String,
    private val channelId: String,
    private val items: List<ZenteVelCatalogItem>,
    private val initialId: Int?,
) {
    suspend fun run() {
        // Failures are ignored; the state keeps its previous EPG data.
        runCatching {
            val batch = repository.apiClient.fetchLiveEpgBatch(
                baseUrl = accountId,
                token = channelId,
                channelIds = items.map { item -> item.id },
            )
            batch.items.forEach { messages ->
                repository.playlistsById[messages.streamId] = messages
            }
            repository.lastEpgRefresh = System.currentTimeMillis()
            // The single fetch runs only when initialId is among the loaded items, and its own
            // runCatching keeps a failure from skipping the state update below.
            initialId?.let { id ->
                if (items.any { item -> item.id == id }) {
                    runCatching {
                        val selectedEpg = repository.apiClient.fetchLiveEpg(
                            baseUrl = accountId,
                            token = channelId,
                            channelId = id,
                        )
                        repository.moviesById[id] = selectedEpg
                    }
                }
            }
            // The loop rebuilds the state from the latest value and retries when another writer
            // changed uiState in between; it stops once the screen is no longer Live.
            while (true) {
                val current = repository.uiState.value
                if (current.screen != ContentType.Live) break
                val state = current.liveState
                // Only channels in the current live state that have a cached entry appear in the
                // map.
                val epgMap = state.channels.mapNotNull { item ->
                    repository.playlistsById[item.id]?.let { epg -> item.id to epg }
                }.toMap()
                // The previous selection stays when there is no initialId or nothing is cached for
                // it.
                val selectedEpg = initialId
                    ?.let { id -> repository.moviesById[id] }
                    ?: state.selectedEpg
                val next = current.copy(
                    liveState = state.copy(
                        epgMap = epgMap,
                        selectedEpg = selectedEpg,
                    ),
                )
                if (repository.uiState.compareAndSet(current, next)) {
                    break
                }
            }
        }
    }
}
