/*
 * Clears itemsState first. If isAllowedUrl accepts the type and id and the base URL is not blank,
 * it fetches items on the IO dispatcher and publishes them. Any failure returns with the list
 * still empty.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadItems(state: MediaItemState, itemsState: MutableState<List<CatalogTabItem>>) {
    // Clearing first means every early return leaves no stale items.
    itemsState.value = emptyList()
    if (!isAllowedUrl(state.type, state.id)) {
        return
    }

    val apiBaseUrl = state.url
    if (apiBaseUrl.isBlank()) {
        return
    }

    val apiKey = state.token
    try {
        val result = withContext(Dispatchers.IO) {
            fetchItems(apiBaseUrl, apiKey)
        }
        itemsState.value = result
        result.size
    } catch (error: Throwable) {
        error.message
        return
    }
}
