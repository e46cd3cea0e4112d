package app.viewer

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import app.home.refreshFavoriteStates
import app.home.refreshWatchProgress
import common.prepareScreenChange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.canNavigateTo
import navigation.withClearedSelections
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelHomeResponse
import software.brareza.vxplay.data.model.ZenteVelUserPreferencesResponse

// The home screen's helpers, under the names it imports them by; DetailRefresher holds the source
// copies.

/** The gold of the rating star beside the hero's title. */
val RatingStarColor = Color(0xFFF5C542)

fun buildHomeRecommendations(
    response: ZenteVelHomeResponse?,
    preferences: ZenteVelUserPreferencesResponse?,
    continueWatching: List<ZenteVelCatalogItem>,
    favorites: List<ZenteVelCatalogItem>,
): List<ZenteVelCatalogItem> = DetailRefresher.buildHomeRails(response, preferences, continueWatching, favorites)

/**
 * Same key as itemKey, so both names tell items apart the same way.
 */
fun itemKey(item: ZenteVelCatalogItem): String = DetailRefresher.itemKey(item)

fun itemKey2(item: ZenteVelCatalogItem): String = DetailRefresher.itemKey(item)

/** Minutes as "2h 15m". */
fun durationLabel(minutes: Int): String = DetailRefresher.formatDuration(minutes)

/** The year of a release date: "2024-09-12" gives "2024"; a date that doesn't start with a year shows as given. */
fun releaseYearLabel(releaseDate: String): String {
    val raw = releaseDate.trim()
    // Surrounding spaces are dropped first. "Sep 2024" and "24-09-2024" show as given, and a blank
    // date gives "".
    return raw.take(4).takeIf { year -> year.length == 4 && year.all { it.isDigit() } } ?: raw
}

/** A copy of the list for remembered state, which later changes to the source list don't reach. */
fun <T> List<T>.toStableList(): List<T> = toList()

typealias ContentItem = ZenteVelCatalogItem

/**
 * The home's item refresh (HomeDelayedRefresh once, PeriodicRefresh every minute, [periodic] tells
 * them apart): watch progress and favourite flags of [items] from the server.
 */
suspend fun refreshHomeItems(viewModel: MainViewModel, items: List<ContentItem>, periodic: Boolean) {
    // Watch progress is refreshed before the favourite flags, and both refreshes run the same for
    // either value of periodic.
    viewModel.refreshWatchProgress(items)
    viewModel.refreshFavoriteStates(items)
}

/** The Movies tab; kids profiles stay home. The tab's catalogue reloads when it is stale. */
fun MainViewModel.goToMovies() = openCatalogSection(ContentType.Movies, "vod")

/** The Series tab; kids profiles stay home. The tab's catalogue reloads when it is stale. */
fun MainViewModel.goToSeries() = openCatalogSection(ContentType.Series, "series")

private fun MainViewModel.openCatalogSection(screen: ContentType, type: String) {
    // A refused screen leaves everything as it was, the selections included.
    if (!canNavigateTo(screen)) {
        return
    }
    uiState.update { it.withClearedSelections().copy(screen = screen, errorMessage = null) }
    // A catalogue that is not stale is kept as it is, without a reload.
    if (isCatalogStale(type)) {
        loadCatalog(type)
    }
}

/** "View all" of a rail: the category's catalogue of [catalogType], from its first page. */
fun openCategory(viewModel: MainViewModel, catalogType: String, category: ZenteVelCatalogCategory, categoryName: String) {
    // Without a token the screen does not change.
    val token = viewModel.authToken ?: return
    val host = viewModel.uiState.value.host
    // returnScreen keeps the screen "View all" was pressed on. The category takes the name the
    // rail showed.
    val catalog = CategoryCatalogState(
        type = catalogType, category = category.copy(name = categoryName), loading = true, returnScreen = viewModel.uiState.value.screen,
    )
    viewModel.uiState.update { prepareScreenChange(it).copy(screen = ContentType.CategoryCatalog, categoryCatalog = catalog) }
    // Host and token are read before the launch, so page 1 loads from the host of the click.
    viewModel.viewModelScope.launch(Dispatchers.IO) { loadCatalogPage(viewModel, host, token, catalog, 1, true) }
}

/** The banner message, as DetailActions names its arguments. */
fun setStatusMessage(vm: MainViewModel, statusEntryId: String?) = vm.setStatusMessage(statusEntryId)

/** DetailActions' trailer first drops the cache entries that the open detail page keeps pending. */
fun removePendingItems(viewModel: MainViewModel) = with(ViewerPlayHelpers) { viewModel.removePendingItems() }

/** The remover of watch progress that DetailActions calls, with the profile token. */
val MainViewModel.remoteError: ProgressRemover get() = ProgressRemover(this)

class ProgressRemover(private val viewModel: MainViewModel) {
    /** Drops [playbackId]'s progress of [itemType] on the panel at [contentId] (its address). */
    suspend fun onContentRemoveRequest(contentId: String, itemType: String, playbackId: Int): Result<Unit> = runCatching {
        // A missing token is sent as an empty string. A failed request comes back in the Result
        // instead of being thrown.
        viewModel.apiClient.removeProgress(contentId, viewModel.authToken.orEmpty(), itemType, playbackId)
    }
}

/** loadBackdropCoroutine names the image prefetch (app/image/ImageLoadCoroutine.kt) ImageLoaderCoroutine. */
internal typealias ImageLoaderCoroutine = app.image.ImageLoadCoroutine
