/*
 * Loads the first page of live channels for one category and publishes it to the view model's UI
 * state. It fetches the catalog and normalizes the items. It then batch-fetches EPG for up to 24
 * channel ids into the view model's caches, replaces the live state in one update and selects the
 * first channel. Next it loads that channel's EPG and reports the loaded ids. Any failure other
 * than cancellation becomes an error message and clears the loading flag.
 */
package app.viewer

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class LiveChannelLoader(
    private val categoryId: Int,
    private val viewModel: MainViewModel,
    private val providerId: String,
    private val username: String,
    private val useSortOrder: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            // Requests page 1 with 54 items sorted by sort_order; the last argument is true when
            // useSortOrder is set and null, not false, otherwise.
            val page = viewModel.apiClient.fetchCatalog(
                providerId,
                username,
                "live",
                categoryId,
                null,
                "sort_order",
                1,
                54,
                if (useSortOrder) true else null,
            )
            val items = CatalogSuspendLambdas.normalizeItems(page.items)
            // The EPG batch request covers at most the first 24 channels.
            val channelIds = items.map { it.id }.take(24).ifEmpty { null }
            // ifEmpty turns an empty list into null, so a page with no channels makes no EPG
            // request and epgItems falls back to an empty list.
            val epgItems = channelIds?.let { ids ->
                viewModel.apiClient.fetchLiveEpgBatch(providerId, username, ids).items
            } ?: emptyList()
            // Entries are merged into the shared batch cache by stream id, and a later duplicate
            // id overwrites an earlier one.
            for (item in epgItems) {
                viewModel.epgBatchItems[item.streamId] = item
            }
            // The fetch time is stamped only when something came back, so an empty response leaves
            // the staleness timestamp as it was.
            if (epgItems.isNotEmpty()) {
                viewModel.epgFetchedAt = System.currentTimeMillis()
            }
            val selectedChannelId = items.firstOrNull()?.id
            // selectedEpg comes from epgResponses, not from the batch just fetched, so it stays
            // null unless that channel's EPG was cached before; pagination falls back to page 1 of
            // 1 when the response has none.
            viewModel.mutableUiState.update { state ->
                state.copy(
                    errorMessage = null,
                    liveState = state.liveState.copy(
                        loading = false,
                        channels = items,
                        epgMap = epgItems.associateBy { it.streamId },
                        currentPage = page.pagination?.page ?: 1,
                        totalPages = page.pagination?.totalPages ?: 1,
                        selectedChannelId = selectedChannelId,
                        selectedEpg = selectedChannelId?.let { viewModel.epgResponses[it] },
                    ),
                )
            }
            if (selectedChannelId != null) {
                CatalogSuspendLambdas.loadChannelEpg(viewModel, selectedChannelId, true)
            }
            CatalogSuspendLambdas.onChannelsLoaded(
                viewModel,
                providerId,
                username,
                items.map { it.id },
                selectedChannelId,
            )
        }.onFailure { error ->
            if (error is CancellationException) throw error
            // Cancellation was rethrown above, so only real errors reach this update, and the
            // existing channel list is kept.
            viewModel.mutableUiState.update { state ->
                state.copy(
                    errorMessage = error.message ?: "Unable to load channels for this provider.",
                    liveState = state.liveState.copy(loading = false),
                )
            }
        }
    }
}
