/*
 * Holds static helpers that move a ViewerPlayViewModel between sign-in, profile selection, profile
 * entry and the app's main sections, and draws the offline library screen. Most helpers change
 * only `uiState` through `update`, copying the current state with new fields. The main path runs
 * from `signIn`, through `openProfilesSection` (which drops the profile token and every cache), to
 * `enterProfile` (which loads the chosen profile's data and switches to Home). The `open*Section`
 * helpers return without change when `canNavigateTo` refuses the target screen.
 */
package app.viewer

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import device.DeviceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.canNavigateTo
import navigation.heroImageUrl
import navigation.withClearedSelections
import offline.OfflineTitle
import platform.PlatformUtils
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelHomeResponse
import software.brareza.vxplay.data.model.ZenteVelProfile
import software.brareza.vxplay.data.model.ZenteVelUserPreferencesResponse
import java.util.logging.Level
import java.util.logging.Logger

abstract class ViewerUtils {

    companion object {

        /**
         * Opens the profile editor with the first avatar preset already chosen and clears any
         * error. If `avatarPresets` is empty, `presetId` is null and the editor opens with no
         * avatar.
         */
        @JvmStatic
        fun updateSelectedAvatar(viewModel: ViewerPlayViewModel) {
            val uiState = viewModel.uiState
            val preset: ZenteVelAvatarPreset? = uiState.value.avatarPresets.firstOrNull()
            val presetId = preset?.id
            uiState.update {
                it.copy(
                    errorMessage = null,
                    profileEditor = ProfileEditorState(visible = true, avatarId = presetId),
                )
            }
        }

        @JvmStatic
        suspend fun enterProfile(
            viewModel: ViewerPlayViewModel,
            serverUrl: String,
            pin: String,
            profile: ZenteVelProfile,
        ) {
            // The session token is passed as an empty string when absent. The returned profile
            // token replaces `authToken` and is used for every fetch below.
            val response = viewModel.apiClient.enterProfile(serverUrl, viewModel.sessionToken.orEmpty(), profile.id, pin)
            viewModel.authToken = response.authToken
            viewModel.settings.saveActiveProfileId(response.activeProfile.id)
            // The match is case-insensitive, so "Kids" and "KIDS" also count. The result decides
            // below whether automatic updates may start.
            val isKidsProfile = response.activeProfile.profileType.equals("kids", ignoreCase = true)
            // `lateinit` is safe to read after the scope below, because `coroutineScope` returns
            // only after every child has finished. If `fetchHome` fails, the exception leaves this
            // method before `home` is read.
            lateinit var home: ZenteVelHomeResponse
            var continueWatching: List<ZenteVelCatalogItem>? = null
            var favorites: List<ZenteVelCatalogItem>? = null
            var userPreferences: ZenteVelUserPreferencesResponse? = null
            // The profile's data is loaded in parallel before the home screen is shown.
            coroutineScope {
                launch { home = viewModel.apiClient.fetchHome(serverUrl, response.authToken) }
                // Page sizes: up to 24 continue-watching items and up to 60 favorites.
                launch { continueWatching = viewModel.apiClient.continueWatching(serverUrl, response.authToken, 24).items }
                launch { favorites = viewModel.apiClient.fetchFavorites(serverUrl, response.authToken, 60).items }
                launch { userPreferences = viewModel.apiClient.fetchUserPreferences(serverUrl, response.authToken) }
            }
            // One atomic update switches to Home and resets the series, detail and category
            // states, so nothing from a previous profile stays visible.
            viewModel.uiState.update { state ->
                val featuredDetails = FeaturedDetails(
                    home.featured?.heroImageUrl(),
                    home.featured?.meta?.rating,
                    (home.featured?.meta?.castNames ?: emptyList()).take(3),
                    home.featured?.meta?.overview,
                    home.featured?.meta?.releaseDate,
                    home.featured?.meta?.durationMinutes,
                )
                state.copy(
                    screen = ViewerScreen.Home,
                    errorMessage = null,
                    currentProfile = response.activeProfile,
                    home = home,
                    continueWatching = continueWatching.orEmpty(),
                    favorites = favorites.orEmpty(),
                    userPreferences = userPreferences,
                    featuredHero = featuredDetails,
                    seriesDetail = SeriesDetailState(),
                    detailState = ContentDetailState(),
                    categoryCatalog = CategoryCatalogState(),
                )
            }
            // Stale catalogs are reloaded after Home is already shown, so the user is not held
            // back waiting for them.
            if (viewModel.isCatalogStale("vod")) {
                viewModel.loadCatalog("vod")
            }
            if (viewModel.isCatalogStale("series")) {
                viewModel.loadCatalog("series")
            }
            // Automatic updates are never started from a kids profile, and only when the
            // "auto_install_updates" device preference is true (default false).
            if (!isKidsProfile && viewModel.settingsStore.devicePreferences.getBoolean("auto_install_updates", false)) {
                val updateJob = viewModel.updateJob
                // Guards against a second concurrent install. A new job starts only if none exists
                // or the previous one has finished or been cancelled.
                if (updateJob == null || !updateJob.isActive) {
                    val updateUrl = viewModel.pendingUpdateUrl
                    if (updateUrl != null) {
                        // The job runs in `viewModelScope` on the IO dispatcher, so it outlives
                        // this suspend call and is cancelled with the ViewModel. It is stored in
                        // `updateJob` so the check above can see it.
                        viewModel.updateJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.installUpdate(updateUrl)
                        }
                    }
                }
            }
        }


        @JvmStatic
        fun notifyNewState(viewModel: ViewerPlayViewModel, message: String?) {
            // Writes the message into `errorMessage`. Passing null clears it.
            viewModel.uiState.update { it.copy(errorMessage = message) }
        }

        @JvmStatic
        fun signIn(viewModel: ViewerPlayViewModel) {
            val uiState = viewModel.uiState
            val state = uiState.value
            // Surrounding whitespace is trimmed. An empty or blank address falls back to the
            // built-in default host and port.
            var server = state.serverAddress.trim()
            if (server.isBlank()) {
                server = "media-server.example:9123"
            }
            // In code mode, username and password are ignored. A blank access code only sets an
            // error and starts no work.
            if (state.loginMode == LoginMode.Code) {
                if (state.accessCode.trim().isBlank()) {
                    uiState.update { it.copy(errorMessage = "Enter the Viewer-X access code.") }
                    return
                }
                viewModel.launchWithStatus("Signing in with access code") {
                    // `state` is the snapshot read above, so edits made after tapping sign-in are
                    // not seen by this attempt.
                    viewModel.signInWithAccessCode(server, state)
                }
                return
            }
            // The username is checked after trimming. The password is not trimmed, but `isBlank`
            // still rejects one made only of whitespace.
            if (!state.username.trim().isBlank() && !state.password.isBlank()) {
                viewModel.launchWithStatus("Signing in with credentials") {
                    viewModel.signInWithCredentials(server, state)
                }
                return
            }
            // Reached when either field is blank in credentials mode.
            uiState.update { it.copy(errorMessage = "Enter username and password.") }
        }


        @JvmStatic
        fun setLoginMode(viewModel: ViewerPlayViewModel, mode: LoginMode) {
            viewModel.uiState.update { it.copy(loginMode = mode, errorMessage = null) }
        }

        /**
         * Same effect as `notifyNewState`: the status text is stored in `errorMessage`.
         */
        @JvmStatic
        fun setStatusMessage(viewModel: ViewerPlayViewModel, message: String?) = notifyNewState(viewModel, message)

        @JvmStatic
        fun setAuthMode(viewModel: ViewerPlayViewModel, mode: LoginMode) = setLoginMode(viewModel, mode)

        /**
         * Delegates to `openProfilesSection`, so the same navigation guard and cache clearing
         * apply.
         */
        @JvmStatic
        fun resetProfilesState(viewModel: ViewerPlayViewModel) = openProfilesSection(viewModel)


        @Composable
        @JvmStatic
        fun OfflineLibraryScreen(state: ViewerPlayUiState, viewModel: ViewerPlayViewModel) {
            val context = LocalContext.current
            // Remembered per `Context`, so the device type is looked up again only when the
            // context changes.
            val isTv = remember(context) { PlatformUtils.deviceType(context) == DeviceType.Tv }
            // With a `Unit` key, the refresh runs once each time this screen enters composition,
            // not on every recomposition.
            LaunchedEffect(Unit) {
                viewModel.refreshOfflineLibrary()
            }
            // Intercepts system back so it closes the offline library, the same as the on-screen
            // back button.
            BackHandler {
                viewModel.closeOfflineLibrary()
            }
            Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(
                        horizontal = if (isTv) 42.dp else 16.dp,
                        vertical = if (isTv) 28.dp else 16.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Surface(
                            onClick = viewModel::closeOfflineLibrary,
                            modifier = Modifier.focusable(),
                            shape = RoundedCornerShape(12.dp),
                            color = Color.White.copy(alpha = 0.08f),
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Back",
                                tint = Color.White,
                                modifier = Modifier.padding(10.dp),
                            )
                        }
                        Text(
                            "Download & offline",
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineSmall,
                        )
                    }
                    val activeDownload = state.activeDownload
                    if (activeDownload != null) {
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp),
                            color = Color(0xFF171B20),
                        ) {
                            ActiveDownloadContent(activeDownload, viewModel)
                        }
                    }
                    // The empty-state hint appears only when there are no titles and no active
                    // download. With a download but no titles, an empty list is shown under the
                    // download card.
                    if (state.offlineTitles.isEmpty() && activeDownload == null) {
                        Text(
                            "No offline titles yet. Open a movie detail page and use Download.",
                            color = Color.White.copy(alpha = 0.72f),
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            // Each title is drawn by `OfflineTitleCard`.
                            items(state.offlineTitles) { title ->
                                OfflineTitleCard(title, viewModel)
                            }
                        }
                    }
                }
            }
        }

        @Composable
        @JvmStatic
        fun OfflineTitleCard(title: OfflineTitle, viewModel: ViewerPlayViewModel) {
            // The border and the surface use the same 16dp corner radius, so the outline follows
            // the clipped shape.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(16.dp)),
                shape = RoundedCornerShape(16.dp),
                color = Color(0xFF171B20),
            ) {
                OfflineTitleContent(title, viewModel)
            }
        }


        @JvmStatic
        fun addAvatarPresets(presets: MutableList<ZenteVelAvatarPreset>, category: String, imagePrefix: String, count: Int, label: String) {
            // The range `1..count` adds nothing when `count` is zero or negative. Ids are built as
            // "alohe_" + prefix + "_" + index, e.g. prefix "x" and index 3 give "alohe_x_3".
            for (index in 1..count) {
                val id = "alohe_" + imagePrefix + "_" + index
                val name = "$label $index"
                // Each known category has its own four-color palette. Any other category gets a
                // single color.
                val colors = when (category) {
                    "heroes" -> listOf("#EF4444", "#3B82F6", "#A855F7", "#EAB308")
                    "kids" -> listOf("#38BDF8", "#F472B6", "#A78BFA", "#34D399")
                    "cartoon" -> listOf("#FB923C", "#FACC15", "#4ADE80", "#60A5FA")
                    "classic" -> listOf("#64748B", "#6366F1", "#EC4899", "#14B8A6")
                    else -> listOf("#6366F1")
                }
                // Indexing starts at 1, so with four colors the shift is by one. Index 1 takes
                // colors[1], index 3 takes colors[3], index 4 wraps to colors[0]. With the single
                // fallback color, every index gives colors[0].
                val color = colors[index % colors.size]
                val imageUrl = "https://cdn.jsdelivr.net/gh/alohe/avatars/png/" + imagePrefix + "_" + index + ".png"
                presets.add(ZenteVelAvatarPreset(id, name, "\u25cf", color, category, imageUrl))
            }
        }


        @JvmStatic
        fun closeAvatarPicker(viewModel: ViewerPlayViewModel) {
            // Replaces the editor state with a default `ProfileEditorState`, discarding any avatar
            // chosen in it.
            viewModel.uiState.update { it.copy(profileEditor = ProfileEditorState()) }
        }


        @JvmStatic
        fun openLiveSection(viewModel: ViewerPlayViewModel) {
            if (!viewModel.canNavigateTo(ViewerScreen.Live)) {
                return
            }
            val uiState = viewModel.uiState
            // Unlike the profile and settings sections, this keeps the current selections.
            uiState.update { it.copy(screen = ViewerScreen.Live, errorMessage = null) }
            // Channels are fetched only when the list is empty, so a list loaded earlier is
            // reused. `openProfilesSection` empties it, forcing a reload for the next profile.
            if (uiState.value.liveState.channels.isEmpty()) {
                viewModel.loadLiveChannels()
            }
        }

        @JvmStatic
        fun openProfileSection(viewModel: ViewerPlayViewModel) {
            if (!viewModel.canNavigateTo(ViewerScreen.Profile)) {
                return
            }
            viewModel.uiState.update {
                // Selections are cleared before the screen changes, so no open detail carries over
                // into Profile.
                it.withClearedSelections().copy(screen = ViewerScreen.Profile, errorMessage = null)
            }
        }

        @JvmStatic
        fun openProfilesSection(viewModel: ViewerPlayViewModel) {
            if (!viewModel.canNavigateTo(ViewerScreen.Profiles)) {
                return
            }
            // Dropping the profile token and every per-profile cache keeps data from the last
            // profile out of the next one. `enterProfile` sets a new token.
            viewModel.authToken = null
            viewModel.homeCache.clear()
            viewModel.vodCache.clear()
            viewModel.seriesCache.clear()
            viewModel.liveCache.clear()
            viewModel.episodeCache.clear()
            viewModel.detailCache.clear()
            viewModel.searchCache.clear()
            viewModel.progressCache.clear()
            viewModel.uiState.update {
                it.copy(
                    screen = ViewerScreen.Profiles,
                    errorMessage = null,
                    currentProfile = null,
                    home = null,
                    continueWatching = emptyList(),
                    favorites = emptyList(),
                    userPreferences = null,
                    featuredHero = null,
                    seriesDetail = SeriesDetailState(),
                    detailState = ContentDetailState(),
                    categoryCatalog = CategoryCatalogState(),
                    moviesState = CatalogScreenState(),
                    seriesState = CatalogScreenState(),
                    searchState = SearchState(),
                    liveState = it.liveState.copy(channels = emptyList()),
                )
            }
        }

        @JvmStatic
        fun openSettingsSection(viewModel: ViewerPlayViewModel) {
            if (!viewModel.canNavigateTo(ViewerScreen.Settings)) {
                return
            }
            viewModel.uiState.update {
                // Same pattern as `openProfileSection`: clear selections, then show Settings with
                // no error.
                it.withClearedSelections().copy(screen = ViewerScreen.Settings, errorMessage = null)
            }
        }

    }
}
