package app.viewer

import app.zentevel.ZenteVelService
import software.brareza.vxplay.data.model.ZenteVelCatalogCollectionResponse
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse
import software.brareza.vxplay.data.model.ZenteVelHomeResponse

/** A programme that matched a search, with its channel. */
data class EpgSearchResult(val item: ZenteVelCatalogItem, val entry: ZenteVelLiveEpgEntry)

// The searches of the three result groups, 40 hits each.
suspend fun ZenteVelService.searchLive(baseUrl: String, token: String, query: String) = search(40, baseUrl, token, query, "live").items
suspend fun ZenteVelService.searchVod(baseUrl: String, token: String, query: String) = search(40, baseUrl, token, query, "vod").items
suspend fun ZenteVelService.searchCatalog(baseUrl: String, token: String, query: String) = search(40, baseUrl, token, query, "series").items

// Names the search code reads the view model and the state under.
val MainViewModel.streamId: String? get() = authToken
val MainViewModel.epgByStreamId: Map<Int, ZenteVelLiveEpgResponse> get() = moviesById
val ViewerPlayUiState.baseUrl: String get() = host
val ViewerPlayUiState.homeResponse: ZenteVelHomeResponse? get() = home
val ViewerPlayUiState.liveCatalog: ZenteVelCatalogCollectionResponse
    get() = ZenteVelCatalogCollectionResponse(liveState.channels.filterIsInstance<ZenteVelCatalogItem>())
