package catalog

import app.viewer.DetailRefresher
import app.viewer.ViewerPlayUiState
import common.isLive
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelViewerState

/** Refreshable items are the live ones: their guide refreshes, and no watch progress is kept for them. */
val ZenteVelCatalogItem.isRefreshable: Boolean get() = isLive

/**
 * The state with [item]'s favourite flag set to [favorite] wherever an open page shows it, and the
 * Favorites list gaining the item at its front or losing it.
 */
fun ViewerPlayUiState.withFavorite(item: ZenteVelCatalogItem, favorite: Boolean): ViewerPlayUiState {
    // Items are matched by type and id rather than by instance, because each list holds its own
    // copy of the item.
    val key = DetailRefresher.itemKey(item)
    // An item with no viewer state gets a default one before the flag is set.
    fun ZenteVelCatalogItem.flagged() = if (DetailRefresher.itemKey(this) != key) this else
        copy(viewer = (viewer ?: ZenteVelViewerState()).copy(favorite = favorite))
    // The old entry is always removed first, so adding never duplicates the item and a re-added
    // item moves to the front.
    val others = favorites.filterNot { DetailRefresher.itemKey(it) == key }
    return copy(
        favorites = if (favorite) listOf(item.flagged()) + others else others,
        continueWatching = continueWatching.map { it.flagged() },
        detailState = detailState.copy(item = detailState.item?.flagged()),
        seriesDetail = seriesDetail.copy(series = seriesDetail.series?.flagged()),
        playerState = playerState.copy(item = playerState.item?.flagged()),
    )
}
