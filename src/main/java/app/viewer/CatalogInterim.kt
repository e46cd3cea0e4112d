package app.viewer

import androidx.lifecycle.viewModelScope
import common.prepareScreenChange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory

// INTERIM, until the home branch merges: the same function as its openCategory (HomeNames.kt), which
// the catalog tabs call too. Delete this file when merging the home branch.

/** "View all" of a rail: the category's catalogue of [catalogType], from its first page. */
fun openCategory(viewModel: MainViewModel, catalogType: String, category: ZenteVelCatalogCategory, categoryName: String) {
    val token = viewModel.authToken ?: return
    val host = viewModel.uiState.value.host
    val catalog = CategoryCatalogState(type = catalogType, category = category.copy(name = categoryName), loading = true)
    viewModel.uiState.update { prepareScreenChange(it).copy(screen = ContentType.CategoryCatalog, categoryCatalog = catalog) }
    viewModel.viewModelScope.launch(Dispatchers.IO) { loadCatalogPage(viewModel, host, token, catalog, 1, true) }
}
