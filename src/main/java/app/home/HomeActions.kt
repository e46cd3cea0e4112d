package app.home

import androidx.compose.runtime.mutableStateOf
import app.image.ImageLoadCoroutine
import app.viewer.ContentDetailState
import app.viewer.ContentType
import app.viewer.DetailActions
import app.viewer.DetailRefresher
import app.viewer.FeaturedHeroState
import app.viewer.HomeRailSection
import app.viewer.MainViewModel
import app.viewer.SeriesDetailState
import app.viewer.ViewerPlayUiState
import app.viewer.ViewerUtils
import app.viewer.goToMovies
import app.viewer.goToSeries
import app.viewer.itemKey
import common.prepareScreenChange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import navigation.heroImageUrl
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelProfile
import software.brareza.vxplay.data.model.ZenteVelUserPreferencesResponse
import software.brareza.vxplay.data.model.ZenteVelViewerState

// The state's fields under the names the home screen reads them by.
fun ViewerPlayUiState.getCurrentProfile(): ZenteVelProfile? = currentProfile
fun ViewerPlayUiState.getAvatarPresets(): List<ZenteVelAvatarPreset> = avatarPresets
fun ViewerPlayUiState.getFeaturedDetails(): FeaturedHeroState? = featuredHero
fun ViewerPlayUiState.getHomeStyle(): String = homeShowcaseMode
/** The home's item refresh runs again when a new home answer arrives. */
fun ViewerPlayUiState.getRefreshKey(): Any? = home
val ViewerPlayUiState.preferences: ZenteVelUserPreferencesResponse? get() = userPreferences
val FeaturedHeroState.key: String? get() = itemKey
val HomeRailSection.type: String get() = catalogType

// The top bar's actions; ViewerUtils and DetailRefresher hold the section changes.
fun MainViewModel.openSearch() = DetailRefresher.startSearch(this)
fun MainViewModel.openLive() = ViewerUtils.openLiveSection(this)
fun MainViewModel.openMovies() = goToMovies()
fun MainViewModel.openSeries() = goToSeries()
fun MainViewModel.openProfile() = ViewerUtils.openProfileSection(this)
fun MainViewModel.openSettings() = ViewerUtils.openSettingsSection(this)
fun MainViewModel.switchProfile() = ViewerUtils.openProfilesSection(this)

/** A rail's "View all": the category's catalogue, as DetailActions kind 1 opens it. */
fun MainViewModel.openCategory(category: ZenteVelCatalogCategory, type: String) =
    app.viewer.openCategory(this, type, category, category.name)

/**
 * A rail item opens its page, series their series page and other titles their detail page; both
 * lead back to the screen they were opened from.
 */
fun MainViewModel.openItem(item: ZenteVelCatalogItem, type: String) {
    uiState.update {
        if (item.type.equals("series", ignoreCase = true)) {
            prepareScreenChange(it).copy(screen = ContentType.SeriesDetail, seriesDetail = SeriesDetailState(series = item, returnScreen = it.screen))
        } else {
            prepareScreenChange(it).copy(screen = ContentType.Detail, detailState = ContentDetailState(item = item, returnScreen = it.screen))
        }
    }
}

/** Removal from Continue watching, by DetailActions kind 2 (the dialog has already closed). */
fun MainViewModel.removeFromContinueWatching(item: ZenteVelCatalogItem) {
    DetailActions(this, item, mutableStateOf<ZenteVelCatalogItem?>(null), 2).invoke()
}

/** Starts loading the hero items' artwork into the image cache, so the carousel turns to a ready image. */
suspend fun MainViewModel.preloadHeroItems(items: List<ZenteVelCatalogItem>) {
    val context = getApplication<android.app.Application>()
    items.mapNotNull { it.heroImageUrl()?.takeIf { url -> url.isNotBlank() } }.distinct().forEach { url ->
        ImageLoadCoroutine(context, url, null, null, false)()
    }
}

/** Fetches the hero item's details (rating, cast, overview, date, length) unless they are already there. */
suspend fun MainViewModel.loadHeroDetails(item: ZenteVelCatalogItem?) {
    if (item == null) return
    val key = itemKey(item)
    if (uiState.value.featuredHero?.itemKey == key) return
    val token = authToken ?: return
    val host = uiState.value.host
    val detail = runCatching {
        withContext(Dispatchers.IO) { apiClient.fetchContentDetail(host, token, item.type, item.id) }
    }.getOrNull() ?: return
    val details = FeaturedHeroState(
        key,
        detail.metadata.voteAverage ?: detail.item.meta?.rating,
        detail.cast.map { it.name }.take(3),
        detail.metadata.overview,
        detail.metadata.releaseDate,
        detail.metadata.runtimeMinutes,
    )
    uiState.update { it.copy(featuredHero = details) }
}

/**
 * Sets the favourite flags of [items], where the home shows them, from the profile's favourites
 * on the server. The Favorites list itself changes only with a toggle.
 */
suspend fun MainViewModel.refreshFavoriteStates(items: List<ZenteVelCatalogItem>) {
    if (items.isEmpty()) return
    val token = authToken ?: return
    val host = uiState.value.host
    val favorites = runCatching {
        withContext(Dispatchers.IO) { apiClient.fetchFavorites(host, token, 60).items }
    }.getOrNull() ?: return
    val favoriteKeys = favorites.map(::itemKey).toSet()
    val keys = items.map(::itemKey).toSet()
    // The Favorites list keeps the flags that the toggles set, so a request still running
    // isn't undone by an older answer.
    updateHomeItems(inFavorites = false) { item ->
        val key = itemKey(item)
        val favorite = key in favoriteKeys
        if (key !in keys || (item.viewer?.favorite == true) == favorite) item
        else item.copy(viewer = (item.viewer ?: ZenteVelViewerState()).copy(favorite = favorite))
    }
}

/**
 * Sets the watch progress of [items], where the home shows them, from the profile's Continue
 * watching on the server. Which items the rows hold changes only with a removal or a reload.
 */
suspend fun MainViewModel.refreshWatchProgress(items: List<ZenteVelCatalogItem>) {
    if (items.isEmpty()) return
    val token = authToken ?: return
    val host = uiState.value.host
    val latest = runCatching {
        withContext(Dispatchers.IO) { apiClient.continueWatching(host, token, 24).items }
    }.getOrNull()?.associateBy(::itemKey) ?: return
    val keys = items.map(::itemKey).toSet()
    updateHomeItems(inFavorites = true) { item ->
        val viewer = latest[itemKey(item)]?.viewer
        if (itemKey(item) !in keys || viewer == null) item
        else item.copy(viewer = viewer.copy(favorite = item.viewer?.favorite ?: viewer.favorite))
    }
}

private fun MainViewModel.updateHomeItems(inFavorites: Boolean, change: (ZenteVelCatalogItem) -> ZenteVelCatalogItem) {
    uiState.update { state ->
        state.copy(
            continueWatching = state.continueWatching.map(change),
            favorites = if (inFavorites) state.favorites.map(change) else state.favorites,
            home = state.home?.let { home ->
                home.copy(featured = home.featured?.let(change), rails = home.rails.map { rail -> rail.copy(items = rail.items.map(change)) })
            },
        )
    }
}
