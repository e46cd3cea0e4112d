package catalog

import app.viewer.DetailRefresher
import app.viewer.ViewerPlayUiState
import common.isLive
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelViewerState

/** An item's key across lists: its type and id ("movie:5"). */
fun ZenteVelCatalogItem.toKey(): String = DetailRefresher.itemKey(this)

/** Live items refresh their guide by themselves; their rows are not rewritten from progress. */
val ZenteVelCatalogItem.isRefreshable: Boolean get() = isLive

/** The state as the next screen starts from it: the old banner is dropped. */
fun ViewerPlayUiState.clearTransientState(): ViewerPlayUiState = copy(errorMessage = null)

/** The state with [item]'s favourite flag set to [favorite] wherever it is shown, and the Favorites row kept in step. */
fun ViewerPlayUiState.withFavorite(item: ZenteVelCatalogItem, favorite: Boolean): ViewerPlayUiState {
    val key = item.toKey()
    fun ZenteVelCatalogItem.marked() =
        if (toKey() == key) copy(viewer = (viewer ?: ZenteVelViewerState()).copy(favorite = favorite)) else this
    val marked = item.marked()
    return copy(
        home = home?.let { h -> h.copy(featured = h.featured?.marked(), rails = h.rails.map { r -> r.copy(items = r.items.map { it.marked() }) }) },
        continueWatching = continueWatching.map { it.marked() },
        favorites = if (favorite) listOf(marked) + favorites.filterNot { it.toKey() == key } else favorites.filterNot { it.toKey() == key },
        detailState = detailState.copy(item = detailState.item?.marked()),
        seriesDetail = seriesDetail.copy(series = seriesDetail.series?.marked()),
        playerState = playerState.copy(item = playerState.item?.marked()),
    )
}
