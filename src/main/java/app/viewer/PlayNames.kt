package app.viewer

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.image.ImageLoadCoroutine
import catalog.clearTransientState
import catalog.withFavorite
import navigation.canNavigateTo
import navigation.withClearedSelections
import app.viewer.ViewerPlayHelpers.Companion.updateCastPersons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCastPerson
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelContentDetailResponse
import software.brareza.vxplay.data.model.ZenteVelProfile
import software.brareza.vxplay.data.model.ZenteVelSeriesDetailResponse
import software.brareza.vxplay.data.model.ZenteVelSeriesEpisode

// The detail, playback and favourite workers under the names the view-model helpers call them by.

val MainViewModel.accessToken: String? get() = authToken

fun MainViewModel.clearState() = uiState.update { it.clearTransientState() }

/** The detail screen's state as the helpers build it; the cast loads while [showCastFallback]. */
fun DetailState(
    item: ZenteVelCatalogItem? = null,
    detail: ZenteVelContentDetailResponse? = null,
    cast: List<ZenteVelCastPerson> = emptyList(),
    returnScreen: ViewerScreen = ViewerScreen.Home,
    showCastFallback: Boolean = false,
) = ContentDetailState(item, detail, cast, returnScreen, showCastFallback)

val ViewerPlayUiState.contentDetail: ContentDetailState get() = detailState

fun catalogItemKey(item: ZenteVelCatalogItem): String = DetailRefresher.itemKey(item)

suspend fun MainViewModel.loadDetailAndCast(
    application: Application, host: String, token: String, item: ZenteVelCatalogItem, itemKey: String,
    cachedCast: List<ZenteVelCastPerson>, cachedDetail: ZenteVelContentDetailResponse?,
) = launchNewTopLevelPlayback(cachedCast, cachedDetail, this, host, token, item, application, itemKey)

suspend fun fetchContentDetail(viewModel: MainViewModel, host: String, token: String, item: ZenteVelCatalogItem) =
    loadContentDetail(viewModel, host, token, item)

suspend fun fetchContentCast(
    viewModel: MainViewModel, host: String, token: String, item: ZenteVelCatalogItem, application: Application, itemKey: String,
) = loadCastCollection(viewModel, host, token, item, application, itemKey)

suspend fun fetchSeriesDetail(viewModel: MainViewModel, host: String, token: String, item: ZenteVelCatalogItem): Result<ZenteVelSeriesDetailResponse> =
    runCatching { viewModel.apiClient.fetchSeriesDetail(host, token, item.id) }

/** After a title's cast arrives, the first people's other titles are fetched for their pages. */
fun onContentCastLoaded(viewModel: MainViewModel, host: String, token: String, cast: List<ZenteVelCastPerson>) =
    viewModel.updateCastPersons(host, token, cast)

suspend fun prefetchCastImages(viewModel: MainViewModel, application: Application, cast: List<ZenteVelCastPerson>, parallel: Boolean) =
    with(ViewerPlayHelpers) { viewModel.loadCastImages(application, cast, parallel) }

suspend fun MainViewModel.prefetchCastImage(application: Application, url: String, sizePx: Int, parallel: Boolean) {
    ImageLoadCoroutine(application, url, sizePx, sizePx, true).invoke()
    loadedCastImages.add(url)
}

suspend fun MainViewModel.fetchCastPersons(people: List<ZenteVelCastPerson>, host: String, token: String) =
    CastContentLoader(people, this, host, token).load()

suspend fun MainViewModel.playLiveChannel(host: String, token: String, item: ZenteVelCatalogItem) =
    LivePlaybackLauncher(this, host, token, item).launch()

suspend fun MainViewModel.playMovieCoroutine(host: String, token: String, item: ZenteVelCatalogItem, resumeMillis: Long) =
    PlaybackStarter(this, host, token, item).start()

fun MainViewModel.playEpisodeCoroutine(host: String, token: String, item: ZenteVelCatalogItem, resumeMillis: Long, episode: ZenteVelSeriesEpisode) =
    resumeEpisodePlayback(this, host, token, item, episode, resumeMillis)

fun MainViewModel.loadEpisodeAndPlay(
    host: String, token: String, episode: ZenteVelSeriesEpisode, seriesTitle: String?, returnScreen: ViewerScreen,
    item: ZenteVelCatalogItem, nextEpisode: ZenteVelSeriesEpisode?,
) = startEpisodePlayback(this, host, token, item, episode, seriesTitle, nextEpisode, returnScreen)

suspend fun MainViewModel.startSeriesLoad(host: String, token: String, item: ZenteVelCatalogItem) {
    coroutineScope { refreshSeriesDetail(this@startSeriesLoad, host, token, item) }
    uiState.update { it.copy(seriesDetail = it.seriesDetail.copy(loading = false)) }
}

suspend fun MainViewModel.saveWatchProgress(
    host: String, token: String, contentType: String, contentId: Int, positionMs: Int, durationMs: Int, finished: Boolean, state: PlayerState,
) = coroutineScope { EpisodeProgressSaver(this@saveWatchProgress, host, token, contentType, contentId, positionMs / 1000, durationMs / 1000, finished, state).invoke(this) }

object ItemUtils {
    /** An episode as a catalog item, titled and typed as one, with the series' art where it has none. */
    fun fromEpisode(episode: ZenteVelSeriesEpisode, series: ZenteVelCatalogItem?): ZenteVelCatalogItem =
        ZenteVelCatalogItem(
            id = episode.id,
            type = "episode",
            title = episode.title,
            poster = episode.cover ?: series?.poster,
            backdrop = series?.backdrop,
            meta = (series?.meta ?: software.brareza.vxplay.data.model.ZenteVelCatalogMeta()).copy(
                seriesTitle = series?.title, seasonNum = episode.seasonNum, episodeNum = episode.episodeNum,
            ),
        )
}

// The profile editor's profile, and its actions.
val ViewerPlayUiState.editingProfile: ZenteVelProfile? get() = profiles.firstOrNull { it.id == profileEditor.profileId }

fun MainViewModel.closeProfileEditor() = uiState.update { it.copy(screen = ContentType.Profiles, profileEditor = ProfileEditorState()) }

fun MainViewModel.deleteProfile(profile: ZenteVelProfile) {
    val token = sessionToken ?: return
    val host = uiState.value.host
    launchWithStatus("Deleting ${profile.name}") { deleteProfile(host, token, profile) }
}

fun MainViewModel.goHome() {
    if (!canNavigateTo(ContentType.Home)) return
    uiState.update { it.withClearedSelections().copy(screen = ContentType.Home, errorMessage = null) }
}

// The cast keys whose titles were fetched for the open detail page, and where those titles are kept.
val MainViewModel.pendingKeys get() = favoriteIds
val MainViewModel.cachedEntries get() = seriesById

/** Saves the editor: a new profile when [profile] is null. The name is required; a new PIN has 4 to 8 characters. */
fun MainViewModel.saveProfile(
    profile: ZenteVelProfile?, name: String, avatar: String?, showAdult: Boolean, showKids: Boolean,
    pin: String, pinProtected: Boolean, pinEdited: Boolean,
) {
    val token = sessionToken ?: return
    val host = uiState.value.host
    if (name.isBlank()) return setStatusMessage("Profile name is required.")
    if (pinProtected && pinEdited && pin.length !in 4..8) return setStatusMessage("PIN must have 4 to 8 characters.")
    val kids = profile?.profileType.equals("kids", ignoreCase = true)
    val newPin = pin.takeIf { pinProtected && pinEdited && !kids }
    launchWithStatus("Saving profile") {
        if (profile == null) {
            apiClient.createProfile(host, token, name.trim(), avatar, showAdult, false, showKids, newPin)
        } else {
            apiClient.updateProfile(host, token, profile.id, name.trim(), avatar, showAdult, kids, showKids, newPin, !pinProtected && pinEdited)
        }
        loadProfiles(host, token, true)
        uiState.update { it.copy(profileEditor = ProfileEditorState()) }
    }
}
