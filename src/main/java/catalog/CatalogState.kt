package catalog

import app.viewer.DetailRefresher
import app.viewer.ViewerPlayUiState
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/** An item's key across lists: its type and id ("movie:5"). */
fun ZenteVelCatalogItem.toKey(): String = DetailRefresher.itemKey(this)

/** The state as the next screen starts from it: the old banner is dropped. */
fun ViewerPlayUiState.clearTransientState(): ViewerPlayUiState = copy(errorMessage = null)
