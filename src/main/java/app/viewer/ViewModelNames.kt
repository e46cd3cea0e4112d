package app.viewer

import android.content.SharedPreferences
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.lifecycle.viewModelScope
import app.session.ProviderSessionStore
import app.session.StoredLineSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import software.brareza.vxplay.data.model.ZenteVelProfile

// The view model is known under these names too.
typealias ViewerPlayViewModel = MainViewModel
typealias LiveTvViewModel = MainViewModel

// Other names of the session store's members and of the stored line session.
val ProviderSessionStore.prefs: SharedPreferences get() = playSessionPrefs
val ProviderSessionStore.preferences: SharedPreferences get() = playSessionPrefs
val ProviderSessionStore.settingsPrefs: SharedPreferences get() = devicePrefs
val ProviderSessionStore.settings: ProviderSessionStore get() = this
fun ProviderSessionStore.currentSession(): StoredLineSession? = loadLineSession()
fun ProviderSessionStore.get(): StoredLineSession? = loadLineSession()
fun ProviderSessionStore.save(host: String, lineToken: String, configVersion: String?) = saveLineSession(host, lineToken, configVersion)
fun ProviderSessionStore.saveActiveProfileId(profileId: Int?) = saveLastProfileId(profileId)
fun ProviderSessionStore.clear() = playSessionPrefs.edit().clear().apply()
typealias AccessRequest = StoredLineSession
val StoredLineSession.token: String get() = lineToken
val StoredLineSession.app: String get() = host
val StoredLineSession.onlineApp: String get() = lineToken

// Other names of the view model's members.
val MainViewModel.uiStateFlow: MutableStateFlow<ViewerPlayUiState> get() = uiState
val MainViewModel.settings: ProviderSessionStore get() = sessionStore
val MainViewModel.accountToken: String? get() = sessionToken

// Other names of UI state fields, for reading.
val ViewerPlayUiState.isReady: Boolean get() = initialized
val ViewerPlayUiState.isLoading: Boolean get() = busy
val ViewerPlayUiState.serverAddress: String get() = host
val ViewerPlayUiState.serverUrl: String get() = host
val ViewerPlayUiState.profilesCatalog: List<ZenteVelProfile> get() = profiles
val ViewerPlayUiState.selectedProfile: ZenteVelProfile? get() = currentProfile
val ViewerPlayUiState.downloadedUpdatePath: String? get() = pendingInstallApkPath
val ViewerPlayUiState.deliveryBaseUrl: String? get() = appDeliveryBaseUrl
/** The detail screen counts as expanded once its full payload has arrived. */
val ContentDetailState.isExpanded: Boolean get() = payload != null

/** The banner message; null hides it. */
fun MainViewModel.setStatusMessage(message: String?) = ViewerUtils.notifyNewState(this, message)

fun MainViewModel.dismissError() = setStatusMessage(null)

/** Runs a task under [message] as launchWithStatus does (an ended session is restored or sent back to sign-in). */
fun MainViewModel.runTask(message: String, action: AppAccessLoader) {
    viewModelScope.launch(Dispatchers.IO) {
        SessionRefreshCoroutine(this@runTask, message) { action.run(); startSilentUpdateCheck() }
        uiState.update { it.copy(initialized = true) }
    }
}

/** Runs [block] under [label]; an ended session is restored or sent back to sign-in. */
fun MainViewModel.launchWithStatus(label: String, block: suspend () -> Unit) {
    viewModelScope.launch(Dispatchers.IO) { SessionRefreshCoroutine(this@launchWithStatus, label, block) }
}

suspend fun MainViewModel.applyAppAccess(host: String, line: software.brareza.vxplay.data.model.ZenteVelLineSummary?, token: String) {
    activateAppAccess(host, line, token)
    startSilentUpdateCheck()
}

/** The quiet update check after a sign-in or a restored session: it keeps a found build's link. */
fun MainViewModel.startSilentUpdateCheck() {
    val token = sessionToken ?: return
    viewModelScope.launch(Dispatchers.IO) { runCatching { UpdateCheckCoroutine2(this@startSilentUpdateCheck, token).invoke(this) } }
}

suspend fun MainViewModel.signInWithCredentials(server: String, state: ViewerUiState) = LoginFlow(this, server, state).invoke()

/** Enters [profile] with the line token; a protected profile needs its PIN. */
suspend fun MainViewModel.enterProfile(host: String, token: String, profile: ZenteVelProfile, pin: String = "") {
    sessionToken = token
    ViewerUtils.enterProfile(this, host, pin, profile)
}

// Other names of the Retrofit factory and of the service's header helper.
typealias ViewUtils = DetailRefresher
typealias ViewerApi = app.zentevel.ZenteVelService

/** Adds [count] presets of one avatar set, as ViewerUtils.addAvatarPresets builds them. */
fun MutableList<software.brareza.vxplay.data.model.ZenteVelAvatarPreset>.putAvatarSet(category: String, imagePrefix: String, count: Int, label: String) =
    ViewerUtils.addAvatarPresets(this, category, imagePrefix, count, label)

/** The app's back arrow, as drawn by the icon set. */
fun arrowBackIcon() = Icons.AutoMirrored.Filled.ArrowBack

// The icons of the profile screens' fixed pieces.
internal val backIcon get() = Icons.AutoMirrored.Filled.ArrowBack
internal val playIcon get() = Icons.Filled.PlayArrow
internal val deleteIcon get() = Icons.Filled.Delete

// The caches that leaving a profile drops, under the names the profile code gives them.
val MainViewModel.homeCache get() = categoriesById
val MainViewModel.vodCache get() = moviesById
val MainViewModel.seriesCache get() = seriesById
val MainViewModel.liveCache get() = channelsById
val MainViewModel.episodeCache get() = episodesById
val MainViewModel.detailCache get() = streamsById
val MainViewModel.searchCache get() = playlistsById
val MainViewModel.progressCache get() = hiddenIds

typealias FeaturedDetails = FeaturedHeroState

/** Stale when the tab has no categories yet, or its last load is older than the refresh interval. */
fun MainViewModel.isCatalogStale(type: String): Boolean {
    val state = if (type == "series") uiState.value.seriesState else uiState.value.moviesState
    if (state.loading) return false
    return state.categories.isEmpty() || isContentStale(lastContentRefresh)
}

/** Loads a tab's categories and latest items ("vod" or "series") with the profile token. */
fun MainViewModel.loadCatalog(type: String) {
    val host = uiState.value.host
    val token = authToken ?: return
    fun MainViewModel.update(change: (CatalogScreenState) -> CatalogScreenState) = uiState.update {
        if (type == "series") it.copy(seriesState = change(it.seriesState)) else it.copy(moviesState = change(it.moviesState))
    }
    update { it.copy(loading = true) }
    viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            val categories = apiClient.fetchCategories(host, token, type).items
            val latest = apiClient.fetchCatalogLatest(host, token, type, 24).items
            lastContentRefresh = System.currentTimeMillis()
            update { it.copy(loading = false, categories = categories, latest = latest) }
        }.onFailure { error ->
            update { it.copy(loading = false) }
            setStatusMessage(error.message ?: "Request failed")
        }
    }
}

/** Downloads the update that the check found, at [url], and opens the installer for it on the main thread. */
suspend fun MainViewModel.installUpdate(url: String) {
    runCatching { downloadUpdate(pendingUpdateDownload?.copy(downloadUrl = url) ?: return) }
        .onFailure { error -> return setStatusMessage(error.message ?: "Request failed") }
    withContext(Dispatchers.Main) { installDownloadedUpdate() }
}

/** Enters [profile] with the line token; a protected profile takes its PIN. */
fun MainViewModel.selectProfile(profile: ZenteVelProfile, pin: String = "") {
    val host = uiState.value.host
    val token = sessionToken ?: return
    launchWithStatus("Entering ${profile.name}") { enterProfile(host, token, profile, pin) }
}

/** The Live section's first level: the providers of live channels. */
fun MainViewModel.loadLiveChannels() {
    val host = uiState.value.host
    val token = authToken ?: return
    viewModelScope.launch(Dispatchers.IO) { LiveProvidersLoader(this@loadLiveChannels, host, token).invoke() }
}

typealias ActorContent = ActorContentState

/** A checkable row's item, as the toggle action reads it. */
data class AvatarItem(val isChecked: Boolean)

fun runWithProgress(viewModel: MainViewModel, label: String, block: suspend () -> Unit) = viewModel.launchWithStatus(label, block)

/** Deletes [profile] with the line token, then reloads the list. */
suspend fun MainViewModel.deleteProfile(serverUrl: String, token: String, profile: ZenteVelProfile) {
    apiClient.deleteProfile(serverUrl, token, profile.id)
    loadProfiles(serverUrl, token, true)
}

/** Loads a person's available titles into the cache, then onto the Actor screen if it still shows them. */
suspend fun MainViewModel.loadActorContent(serverUrl: String, authToken: String, person: software.brareza.vxplay.data.model.ZenteVelCastPerson, key: String) {
    CastContentLoader(listOf(person), this, serverUrl, authToken).load()
    val items = seriesById[key].orEmpty()
    uiState.update {
        if (it.actorState.personId == person.personId) it.copy(actorState = it.actorState.copy(items = items, loading = false)) else it
    }
}

/** The working label of the loading card, as LoadingState (app/ui/common/ActionContent.kt) reads it. */
val ViewerPlayUiState.statusMessage: String? get() = loadingMessage
