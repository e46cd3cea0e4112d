/*
 * Fills the view model's guide caches in two stages: a batch call fills channelsById, then
 * per-channel calls fill epgResponses, and each success stamps lastContentRefresh. Without force,
 * only uncached ids are fetched, at most 12 in the batch and 6 single fetches per call, so
 * repeated calls fill the caches a little at a time.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

suspend fun CoroutineScope.loadEpgBatches(
    force: Boolean,
    channels: List<ZenteVelCatalogItem>,
    viewModel: LiveTvViewModel,
    apiKey: String,
    baseUrl: String,
) {
    // Failures are swallowed; the guide simply keeps whatever is already cached.
    runCatching {
        // With force, every channel id goes into one uncapped batch, even ones already cached.
        val batchIds = if (force) {
            channels.map { it.id }
        } else {
            channels.map { it.id }
                .filter { !viewModel.channelsById.containsKey(it) }
                .take(12)
        }
        if (batchIds.isNotEmpty()) {
            val batch = viewModel.apiClient.fetchLiveEpgBatch(apiKey, baseUrl, batchIds).items
            batch.forEach {
                viewModel.channelsById[it.streamId] = it
            }
            viewModel.lastContentRefresh = System.currentTimeMillis()
        }

        val ids = channels.map { it.id }
            .filter { force || !viewModel.epgResponses.containsKey(it) }
        // Each single fetch has its own runCatching, so one failed channel does not stop the rest.
        // The 120ms delay spaces the requests out.
        ids.take(6).forEach { streamId ->
            runCatching {
                val response = viewModel.apiClient.fetchLiveEpg(apiKey, baseUrl, streamId)
                viewModel.epgResponses[streamId] = response
                viewModel.lastContentRefresh = System.currentTimeMillis()
            }
            delay(120)
        }
    }
}
