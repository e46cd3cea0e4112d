/*
 * Fetches the first page of up to 12 items for one catalog category and stores it in the UI state
 * under the category id. When mediaType is "series" the result goes to the series state; any other
 * value goes to the movies state. The network call runs while holding requestMutex, so it waits
 * for any other caller of that lock. Success and failure both take the id out of the loading set.
 * On failure the exception is dropped and any earlier items for the category stay in place.
 */
package app.viewer

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory

internal suspend fun MainViewModel.loadCatalogPage(
    countryCode: String,
    sortOrder: String,
    mediaType: String,
    category: ZenteVelCatalogCategory,
) {
    runCatching {
        // countryCode is passed as baseUrl and sortOrder as token. Only items is kept from the
        // response.
        requestMutex.withLock {
            apiClient.fetchCatalog(
                baseUrl = countryCode,
                token = sortOrder,
                type = mediaType,
                categoryId = category.id,
                page = 1,
                pageSize = 12,
            ).items
        }
    }.onSuccess { items ->
        _uiState.update { state ->
            if (mediaType == "series") {
                // Adding the pair replaces any list already stored for this category id.
                state.copy(
                    seriesState =
                        state.seriesState.copy(
                            categoryItems = state.seriesState.categoryItems + (category.id to items),
                            categoryLoading = state.seriesState.categoryLoading - category.id,
                        ),
                )
            } else {
                state.copy(
                    moviesState =
                        state.moviesState.copy(
                            categoryItems = state.moviesState.categoryItems + (category.id to items),
                            categoryLoading = state.moviesState.categoryLoading - category.id,
                        ),
                )
            }
        }
    }.onFailure {
        // Only the loading flag is cleared here, so the UI stops waiting even though no items
        // arrived.
        _uiState.update { state ->
            if (mediaType == "series") {
                state.copy(
                    seriesState =
                        state.seriesState.copy(
                            categoryLoading = state.seriesState.categoryLoading - category.id,
                        ),
                )
            } else {
                state.copy(
                    moviesState =
                        state.moviesState.copy(
                            categoryLoading = state.moviesState.categoryLoading - category.id,
                        ),
                )
            }
        }
    }
}
