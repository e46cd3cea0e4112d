/*
 * Holds one immutable snapshot of the live screen: loading flags, search queries, the provider,
 * child and channel selection, paged channels with their programme guide data, and preview
 * playback. Updates go through the data class copy, which changes only the fields that move.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgBatchItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo

/**
 * With no arguments it starts on the Providers view with empty lists, no selection and page 0 of
 * 0, and categories is typed List<*>, so its elements are unchecked.
 */
data class LiveScreenState(
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val categoryQuery: String = "",
    val channelQuery: String = "",
    val categories: List<*> = emptyList<Any>(),
    val selectedCategoryKey: String = "",
    val view: LiveScreenView = LiveScreenView.Providers,
    val providers: List<LiveProviderUiItem> = emptyList(),
    val children: List<LiveChildUiItem> = emptyList(),
    val selectedProviderId: Int? = null,
    val selectedProviderName: String? = null,
    val selectedProviderLogo: String? = null,
    val selectedChildId: Int? = null,
    val selectedChildName: String? = null,
    val isAggregateView: Boolean = false,
    val channels: List<ZenteVelCatalogItem> = emptyList(),
    val epgMap: Map<Int, ZenteVelLiveEpgBatchItem> = emptyMap(),
    val currentPage: Int = 0,
    val totalPages: Int = 0,
    val selectedChannelId: Int? = null,
    val selectedEpg: ZenteVelLiveEpgResponse? = null,
    val previewEnabled: Boolean = false,
    val previewPlayback: ZenteVelLivePlaybackInfo? = null,
)
