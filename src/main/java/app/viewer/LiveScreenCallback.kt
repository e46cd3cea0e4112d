/*
 * Returns a handler for the live screen, chosen by an integer kind. Kind 0 plays an episode, 1
 * plays a live channel or an aggregate load for the selected provider, 2 leaves search mode, and 3
 * opens a search EPG result. Any other kind reports whether a stream id lacks a URL. Each handler
 * casts its argument to the type its kind expects, so a value of the wrong type throws
 * ClassCastException.
 */
package app.viewer

internal fun LiveScreenCallback(
    kind: Int,
    viewModel: ViewerPlayViewModel,
): (Any?) -> Any {
    return when (kind) {
        0 -> { value: Any? ->
            val item = value as EpisodeItem
            CatalogActions.playEpisode(viewModel, item)
        }
        1 -> { value: Any? ->
            val item = value as LiveChildUiItem
            val providerId = viewModel.uiState.value.liveState.selectedProviderId
            val providerName = viewModel.uiState.value.liveState.selectedProviderName
            val providerLogo = viewModel.uiState.value.liveState.selectedProviderLogo
            // With no selected provider the call does nothing and only Unit is returned.
            if (providerId != null) {
                if (!item.isAggregate) {
                    CatalogActions.playLiveChannel(
                        viewModel = viewModel,
                        providerId = providerId,
                        channelId = item.id,
                        providerName = providerName,
                        providerLogo = providerLogo,
                        channelTitle = item.name,
                        isAggregateLoad = false,
                    )
                } else {
                    // An aggregate entry loads the whole provider, so no channel id is passed.
                    CatalogActions.playLiveChannel(
                        viewModel = viewModel,
                        providerId = providerId,
                        channelId = null,
                        providerName = providerName,
                        providerLogo = providerLogo,
                        channelTitle = item.name,
                        isAggregateLoad = true,
                    )
                }
            }
            Unit
        }
        2 -> { _: Any? ->
            setSearching(viewModel, false)
        }
        3 -> { value: Any? ->
            val result = value as SearchEpgResult
            CatalogActions.openSearchResult(viewModel, result.channel, result.epgEntry)
        }
        else -> { value: Any? ->
            val id = value as Int
            // An id missing from streamsById counts as having no URL, as does a null or blank href
            // such as "  "; both give true.
            val hasNoUrl = viewModel.streamsById[id]?.let { it.href.isNullOrBlank() } ?: true
            hasNoUrl
        }
    }
}
