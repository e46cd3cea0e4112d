/*
 * Holds one catalogue screen's state: content type, category, loaded items, sort order, current
 * page against total pages, and separate flags for a first load and for loading more.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

data class CategoryCatalogState(
    val type: String = "vod",
    val category: ZenteVelCatalogCategory? = null,
    val items: List<ZenteVelCatalogItem> = emptyList(),
    val sort: String = "latest",
    val page: Int = 1,
    val totalPages: Int = 1,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    // The screen the catalogue was opened from, where Back returns.
    val returnScreen: ViewerScreen = ViewerScreen.Home,
)
