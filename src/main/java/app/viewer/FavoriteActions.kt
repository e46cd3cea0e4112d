package app.viewer

import androidx.lifecycle.viewModelScope
import catalog.isRefreshable
import catalog.withFavorite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

// toggleFavorite and toggleCurrentFavorite, moved here from ViewerPlayHelpers' companion so that the
// favourites compile without the rest of that file; saveFavorite sends what they show.
fun ViewerPlayViewModel.toggleFavorite(item: ZenteVelCatalogItem) {
    // Without a token nothing is sent and the flag shown stays as it was.
    val token = authToken ?: return
    // Read at toggle time, so the request goes to the host shown when the user pressed, even if
    // the state changes before it runs.
    val host = uiState.value.host
    val wasFavorite = item.viewer?.favorite == true
    val makeFavorite = !wasFavorite
    // Type and kind are compared trimmed and lower-cased, so " Movie " matches "movie". A missing
    // kind becomes "", which matches no set.
    val type = item.type.trim().lowercase()
    val kind = item.contentKind?.trim()?.lowercase() ?: ""
    // Type takes precedence over content kind. The kind is consulted only for refreshable
    // items and only ever maps to live.
    val contentType = when {
        setOf("live", "channel").contains(type) -> "live"
        setOf("movie", "movies").contains(type) -> "movie"
        setOf("series", "tv", "show").contains(type) -> "series"
        setOf("episode", "episodes").contains(type) -> "episode"
        setOf("live", "channel", "standard", "radio").contains(kind) && item.isRefreshable -> "live"
        else -> null
    }
    // An item of no known type only gets the error. Its flag is not flipped.
    if (contentType == null) {
        uiState.update { it.copy(errorMessage = "Unable to update favorites for this item.") }
        return
    }
    // The favorite flips in the UI before the request. saveFavorite receives the previous
    // value.
    uiState.update { it.withFavorite(item, makeFavorite).copy(errorMessage = null) }
    viewModelScope.launch(Dispatchers.IO) { saveFavorite(wasFavorite, host, token, contentType, item) }
}

fun ViewerPlayViewModel.toggleCurrentFavorite() {
    val item = uiState.value.playerState.item
    // With nothing in the player, the toggle does nothing.
    if (item != null) {
        toggleFavorite(item)
    }
}

/**
 * Sends the favourite change that toggleFavorite has already shown: [wasFavorite] is the flag
 * before the toggle, so a favourite is removed and any other item added. A refused or failed
 * request puts the flag back and says so.
 */
suspend fun ViewerPlayViewModel.saveFavorite(
    wasFavorite: Boolean,
    host: String,
    token: String,
    contentType: String,
    item: ZenteVelCatalogItem,
) {
    runCatching {
        if (wasFavorite) {
            apiClient.removeFavorite(host, token, contentType, item.id)
        } else {
            apiClient.addFavorite(host, token, contentType, item.id)
        }
    }.onFailure {
        // Puts back the flag the item had before the toggle, rather than flipping whatever the
        // state shows now.
        uiState.update { it.withFavorite(item, wasFavorite).copy(errorMessage = "Unable to update favorites for this item.") }
    }
}
