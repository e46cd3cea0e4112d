/*
 * Holds the catalog screen's state: a loading flag, the latest items, the categories, item lists
 * and in-progress loads keyed by Int, and a focus-restore record.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelMediaItem

data class CatalogScreenState(
    val loading: Boolean = false,
    val latest: List<ZenteVelMediaItem> = emptyList(),
    val categories: List<ZenteVelCatalogCategory> = emptyList(),
    val categoryItems: Map<Int, List<ZenteVelMediaItem>> = emptyMap(),
    val categoryLoading: Set<Int> = emptySet(),
    val focusRestore: CatalogFocusRestoreState = CatalogFocusRestoreState("", "", 0, 0),
)
