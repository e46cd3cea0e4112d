/*
 * Fetches one page of a category catalog through the view model's API client and folds the outcome
 * into the shared UI state. A successful response either replaces or appends to the item list and
 * records paging. A failure sets the error message instead. Either outcome clears both loading
 * flags, so the caller may set them before calling.
 */
package app.viewer

import kotlinx.coroutines.flow.update

suspend fun loadCatalogPage(
    viewModel: ViewerPlayViewModel,
    sourceId: String,
    sourceType: String,
    category: CategoryCatalogState,
    page: Int,
    replaceItems: Boolean,
) {
    val localState = viewModel.uiState
    // runCatching turns a thrown fetch failure into a Result, so a failure takes the second branch
    // below rather than propagating to the caller.
    val result = runCatching {
        viewModel.apiClient.fetchCatalog(
            baseUrl = sourceId,
            token = sourceType,
            type = category.type,
            categoryId = category.category?.id,
            sort = category.sort,
            page = page,
            pageSize = 32,
        )
    }
    result.getOrNull()?.let { response ->
        val nextPage = response.pagination?.page ?: page
        localState.update { current ->
            val catalog = current.categoryCatalog
            current.copy(
                categoryCatalog = catalog.copy(
                    items = if (replaceItems) response.items else catalog.items + response.items,
                    page = nextPage,
                    totalPages = response.pagination?.totalPages ?: page,
                    loading = false,
                    loadingMore = false,
                ),
            )
        }
    }
    result.exceptionOrNull()?.let { throwable ->
        localState.update { current ->
            current.copy(
                errorMessage = throwable.message,
                categoryCatalog = current.categoryCatalog.copy(loading = false, loadingMore = false),
            )
        }
    }
}
