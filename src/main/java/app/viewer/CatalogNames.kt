package app.viewer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelProfile
import java.util.WeakHashMap
import app.zentevel.ZenteVelService
import software.brareza.vxplay.data.model.ZenteVelCatalogCollectionResponse

// The Movies and Series tabs and the category catalogue: their names joined to the source copies,
// and the pieces that exist only as calls, written from their callers.

// The tab's stored focus (CatalogFocus on the screens): the row, the item, the list index of the
// row and the item's index. The screens' other names for app.viewer classes are typealiases in
// software.brareza.vxplay.ui, the package they import them from.
val CatalogFocusRestoreState.scrollIndex: Int get() = rowIndex

// The state's fields under the names the catalog screens read them by.
val ViewerPlayUiState.activeProfile: ZenteVelProfile? get() = currentProfile
val ViewerPlayUiState.movieSection: CatalogScreenState get() = moviesState
val ViewerPlayUiState.seriesSection: CatalogScreenState get() = seriesState
val CatalogScreenState.focus: CatalogFocusRestoreState get() = focusRestore
val CatalogScreenState.items: List<ZenteVelCatalogItem> get() = latest
val CategoryCatalogState.sectionType: String get() = type

/**
 * The map holds its keys weakly, so a cleared view model and its mutex can be collected. Every
 * access is synchronized because the map is not thread-safe.
 */
private val requestMutexes = WeakHashMap<MainViewModel, Mutex>()

/** The lock that lets one category-row request of a view model run at a time. */
val MainViewModel.requestMutex: Mutex get() = synchronized(requestMutexes) { requestMutexes.getOrPut(this) { Mutex() } }

/** The catalog's item lists: one entry per item key, and the key ("movie:5"). */
object CatalogItems {
    /**
     * Items that share a key are kept once.
     */
    fun prepareItems(items: List<ZenteVelCatalogItem>): ArrayList<ZenteVelCatalogItem> = DetailRefresher.distinctByItemKey(items)

    fun itemKey(item: ZenteVelCatalogItem): String = DetailRefresher.itemKey(item)
}

object CatalogActions {
    /** Back from the category catalogue: to the screen it was opened from (Home, or the Movies or Series tab). */
    fun closeCategoryCatalog(viewModel: MainViewModel) {
        // Only the screen changes; the category state itself is left as it was.
        viewModel.uiState.update { it.copy(screen = it.categoryCatalog.returnScreen) }
    }
}

/** The next page of the category catalogue, appended to its items; nothing while a page loads or after the last. */
fun DetailRefresher.Companion.loadMore(viewModel: MainViewModel) {
    val catalog = viewModel.uiState.value.categoryCatalog
    // The loading flags stop a second request while one is running. page equal to totalPages means
    // the last page is in; for example, at page 3 of 3 nothing is loaded.
    if (catalog.loading || catalog.loadingMore || catalog.page >= catalog.totalPages) {
        return
    }
    // The token is checked before loadingMore is set, so a missing token never leaves the flag
    // stuck on.
    val token = viewModel.authToken ?: return
    val host = viewModel.uiState.value.host
    // The flag is set before the launch, so a call that arrives right after sees it and returns.
    viewModel.uiState.update { it.copy(categoryCatalog = it.categoryCatalog.copy(loadingMore = true)) }
    // The snapshot taken above is passed with the next page number, for example page 2 after page
    // 1.
    viewModel.viewModelScope.launch(Dispatchers.IO) { loadCatalogPage(viewModel, host, token, catalog, catalog.page + 1, false) }
}

// The view-model helpers' item openers, as callers outside the view model name them.
fun ViewerPlayHelpers.Companion.openCatalogItem(viewModel: MainViewModel, item: ZenteVelCatalogItem) =
    with(ViewerPlayHelpers) { viewModel.openCatalogItem(item) }

fun ViewerPlayHelpers.Companion.playCatalogItem(viewModel: MainViewModel, item: ZenteVelCatalogItem) =
    with(ViewerPlayHelpers) { viewModel.playCatalogItem(item) }

/**
 * fetchFavorites under the argument names CatalogCollectionFetch gives them: [authToken] is the
 * base URL, [userPassword] the token and [page] the limit.
 */
suspend fun ZenteVelService.fetchFavorites(authToken: String, userPassword: String, page: Int): ZenteVelCatalogCollectionResponse =
    fetchFavorites(authToken, userPassword, page)
