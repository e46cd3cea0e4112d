/*
 * Runs one of four actions on a catalog item when called with no arguments, chosen by an integer
 * kind fixed at construction: open the item, toggle its favorite, send a "movie_<id>" key to
 * ItemKeyActions, or reload the item in the background on the IO dispatcher.
 */
package app.viewer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

class CatalogItemAction(
    private val actionKind: Int,
    private val viewModel: MainViewModel,
    private val catalogItem: ZenteVelCatalogItem?,
) : () -> Unit {
    /**
     * This convenience constructor fixes the kind at 2, the key-handling action.
     */
    constructor(viewModel: MainViewModel, catalogItem: ZenteVelCatalogItem) : this(2, viewModel, catalogItem)

    override fun invoke() {
        when (actionKind) {
            // Kinds 0 and 2 need a non-null item, while kind 1 and the fallback do nothing when it
            // is null.
            0 -> ViewerPlayHelpers.openCatalogItem(viewModel, catalogItem!!)
            1 -> catalogItem?.let { ViewerPlayHelpers.toggleFavorite(viewModel, it) }
            2 -> ItemKeyActions.handle(
                viewModel,
                "movie_${catalogItem!!.id}",
            )

            else -> catalogItem?.let { item ->
                viewModel.sessionStatus?.let { status ->
                    val sourceKey = viewModel.uiState.value.sourceKey
                    // The source key is read before the IO launch, so the load uses the value
                    // current at invoke time; nothing is launched when sessionStatus is null.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.loadCatalogItem(sourceKey, status, item)
                    }
                }
            }
        }
    }
}
