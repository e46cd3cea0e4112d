/*
 * Asks the API to remove one item from a named list. On failure it writes an error message into
 * the UI state; on success the state is left untouched.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem

class CatalogItemRemover(
    private val viewModel: ViewerPlayViewModel,
    private val serverUrl: String,
    private val authToken: String,
    private val listName: String,
    private val item: ZenteVelCatalogItem,
    private val state: ViewerUiState,
) {
    suspend fun remove() {
        runCatching {
            viewModel.apiClient.removeCatalogItem(serverUrl, authToken, listName, item.id)
        }.onFailure { error ->
            val message = error.message ?: "Unable to remove this item right now."
            // The whole state is replaced by the snapshot given at construction plus the message,
            // so any changes made since then are overwritten.
            viewModel.uiStateFlow.value = state.copy(errorMessage = message)
        }
    }
}
