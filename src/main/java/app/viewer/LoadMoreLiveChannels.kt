/*
 * Loads another page of live channels and merges it into liveState. It sets loadingMore, requests
 * 54 items, fetches EPG for the new channels, then in one state update appends deduplicated
 * channels, merges EPG by streamId and updates the page counters. Any failure goes to
 * applyLoadMoreError.
 */
package app.viewer

import kotlinx.coroutines.flow.update

suspend fun ViewerPlayViewModel.loadMoreLiveChannels(
    providerId: String,
    profileId: String,
    page: Int,
    sortMode: String,
    initialPage: Int,
    includeAdultContent: Boolean,
) {
    uiState.update {
        it.copy(liveState = it.liveState.copy(loadingMore = true))
    }
    try {
        // takeIf gives true or null, so a false flag is sent as null.
        val includeAdult = includeAdultContent.takeIf { it }
        val response = api.fetchCatalog(
            baseUrl = providerId,
            token = profileId,
            type = "live",
            categoryId = page,
            filter = sortMode,
            sort = "sort_order",
            page = initialPage,
            pageSize = 54,
            includeCategories = includeAdult,
        )
        val moreItems = response.items.orEmpty()
        // EPG is requested only for the first 24 channels of the new page, and skipped when there are none
        val liveIds = moreItems.map { it.id }.take(24).ifEmpty { null }
        val epgItems = liveIds?.let {
            api.fetchLiveEpgBatch(
                baseUrl = providerId,
                token = profileId,
                channelIds = it,
            ).items
        }.orEmpty()
        playlistsById.putAll(epgItems.associateBy { it.streamId })
        uiState.update { state ->
            val liveState = state.liveState
            // distinctBy keeps the first occurrence, so existing channels win over repeats from
            // the new page and order is kept.
            val merged = (liveState.channels + moreItems).distinctBy { it.stableKey() }
            // New EPG entries replace older ones with the same streamId.
            val mergedEpg = liveState.epgMap.toMutableMap().apply {
                putAll(epgItems.associateBy { it.streamId })
            }
            // Without pagination, currentPage falls back to initialPage and totalPages keeps its
            // previous value.
            state.copy(
                liveState = liveState.copy(
                    loadingMore = false,
                    channels = merged,
                    epgMap = mergedEpg,
                    currentPage = response.pagination?.page ?: initialPage,
                    totalPages = response.pagination?.totalPages ?: liveState.totalPages,
                ),
            )
        }
    } catch (e: Throwable) {
        applyLoadMoreError(e)
    }
}

/**
 * Uses a fixed message when the exception has none and always clears loadingMore.
 */
private fun ViewerPlayViewModel.applyLoadMoreError(error: Throwable) {
    uiState.update {
        it.copy(
            errorMessage = error.message ?: "Unable to load more live channels right now.",
            liveState = it.liveState.copy(loadingMore = false),
        )
    }
}
