package app.viewer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory

/** View-model actions that the compiled code calls as PlaybackUtils members (the catalog's ones). */
object PlaybackUtils {
    /**
     * Starts loading a category's row of the Movies ("vod") or Series tab, unless it has loaded or
     * is loading; the row's items arrive in the tab's state (loadCatalogPage).
     */
    @JvmStatic
    fun loadCategory(viewModel: MainViewModel, type: String, category: ZenteVelCatalogCategory) {
        val token = viewModel.authToken ?: return
        val host = viewModel.uiState.value.host
        var start = false
        viewModel.uiState.update { state ->
            val tab = if (type == "series") state.seriesState else state.moviesState
            start = category.id !in tab.categoryItems && category.id !in tab.categoryLoading
            if (!start) {
                state
            } else if (type == "series") {
                state.copy(seriesState = tab.copy(categoryLoading = tab.categoryLoading + category.id))
            } else {
                state.copy(moviesState = tab.copy(categoryLoading = tab.categoryLoading + category.id))
            }
        }
        if (start) {
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadCatalogPage(host, token, type, category) }
        }
    }

    /** The category catalogue in another order ("latest" or "alpha"), from its first page; the grid stays until it arrives. */
    @JvmStatic
    fun setSortOrder(viewModel: MainViewModel, sort: String) {
        val token = viewModel.authToken ?: return
        val host = viewModel.uiState.value.host
        val catalog = viewModel.uiState.value.categoryCatalog.copy(sort = sort, loading = true, loadingMore = false)
        viewModel.uiState.update { it.copy(categoryCatalog = catalog) }
        viewModel.viewModelScope.launch(Dispatchers.IO) { loadCatalogPage(viewModel, host, token, catalog, 1, true) }
    }

    /**
     * Remembers the item that was chosen on the Movies ("vod") or Series tab, so that the tab
     * scrolls back to its row and focuses it again when it shows next.
     */
    @JvmStatic
    fun recordItemSelection(viewModel: MainViewModel, type: String, rowKey: String, itemKey: String, rowIndex: Int, itemIndex: Int) {
        val focus = CatalogFocusRestoreState(rowKey, itemKey, rowIndex, itemIndex)
        viewModel.uiState.update {
            when (type) {
                "series" -> it.copy(seriesState = it.seriesState.copy(focusRestore = focus))
                "vod" -> it.copy(moviesState = it.moviesState.copy(focusRestore = focus))
                else -> it
            }
        }
    }
}
