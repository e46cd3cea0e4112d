/*
 * Routes catalog items to a detail screen, a series screen or playback, records watch progress,
 * and draws a profile editor in Compose. The ViewModel extensions read accessToken and
 * uiState.value.host, change uiState at once so the screen switches right away, and then launch
 * Dispatchers.IO coroutines for the network work. startPlayback is where the playback paths end
 * up: it builds a fresh PlayerState and switches to the Player screen. updateWatchProgress writes
 * progress into every copy of the item held in uiState before saving it in the background. The
 * editor composables keep all edits in remembered local state and pass them to the ViewModel only
 * on Save.
 */
package app.viewer

import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import catalog.clearTransientState
import catalog.isRefreshable
import catalog.toKey
import catalog.withFavorite
import device.DeviceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import okhttp3.Protocol
import platform.detectDeviceType
import java.io.IOException
import java.io.Serializable
import kotlin.math.max
import software.brareza.vxplay.data.model.ZenteVelCastPerson
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelCatalogMeta
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo
import software.brareza.vxplay.data.model.ZenteVelSeriesEpisode
import software.brareza.vxplay.data.model.ZenteVelViewerState

abstract class ViewerPlayHelpers {


    companion object {


        /**
         * Series items go to openSeries. For any other item it works out where Back should lead
         * and takes the fast path when both cast and detail are cached. Otherwise it shows the
         * Detail screen with whatever is cached and loads the rest on Dispatchers.IO through
         * loadDetailAndCast. With no accessToken and an incomplete cache, it returns after
         * clearState and the screen does not change.
         */
        @JvmStatic
        fun ViewerPlayViewModel.openCatalogItem(item: ZenteVelCatalogItem) {
            // The comparison ignores case, so "Series" and "SERIES" also open the series screen.
            if (item.type.equals("series", ignoreCase = true)) {
                openSeries(item)
                return
            }

            // clearState runs before every non-series branch, including the early return when the
            // token is missing.
            clearState()
            val itemKey = item.toKey()
            // Only these five screens become the return target. Opening from any other screen, for
            // example Player or Detail itself, makes Back lead to Home.
            val returnScreen = when (uiState.value.screen) {
                ViewerScreen.Search -> ViewerScreen.Search
                ViewerScreen.Movies -> ViewerScreen.Movies
                ViewerScreen.Series -> ViewerScreen.Series
                ViewerScreen.CategoryCatalog -> ViewerScreen.CategoryCatalog
                ViewerScreen.Actor -> ViewerScreen.Actor
                else -> ViewerScreen.Home
            }

            // The cast list is read from episodesById under the item's key, and a missing entry
            // counts as an empty list.
            val cachedCast = episodesById[itemKey] ?: emptyList()
            val cachedDetail = contentDetailCache[itemKey]

            // The fast path needs both a non-empty cast and a cached detail. A cached detail with
            // an empty cast still takes the loading path below.
            if (cachedCast.isNotEmpty() && cachedDetail != null) {
                uiState.update {
                    it.copy(
                        screen = ViewerScreen.Detail,
                        errorMessage = null,
                        detailState = DetailState(
                            item = item,
                            detail = cachedDetail,
                            cast = cachedCast,
                            returnScreen = returnScreen,
                            showCastFallback = false
                        )
                    )
                }
                // The cached detail is already visible at this point, so a missing token only
                // skips the refresh of person data.
                accessToken?.let { updateCastPersons(uiState.value.host, it, cachedCast) }
                return
            }

            // This point is reached only when the cache is incomplete, and loading needs a token.
            // Without one, nothing else happens.
            val token = accessToken ?: return
            val host = uiState.value.host
            // The Application is taken here so the IO coroutine does not need to reach back into
            // the ViewModel for it.
            val app = getApplication<Application>()

            // The Detail screen shows at once with the partial cache. showCastFallback is true
            // exactly when no cast was cached.
            uiState.update {
                it.copy(
                    screen = ViewerScreen.Detail,
                    errorMessage = null,
                    detailState = DetailState(
                        item = item,
                        detail = cachedDetail,
                        cast = cachedCast,
                        returnScreen = returnScreen,
                        showCastFallback = cachedCast.isEmpty()
                    )
                )
            }
            // Person data for a cached cast is refreshed in parallel with the detail load.
            if (cachedCast.isNotEmpty()) updateCastPersons(host, token, cachedCast)

            // The cached values are passed along so the loader knows what it already has.
            viewModelScope.launch(Dispatchers.IO) {
                loadDetailAndCast(app, host, token, item, itemKey, cachedCast, cachedDetail)
            }
        }

        /**
         * Dispatches on the item type. "live" (any case) plays the channel, and movie and episode
         * types start playback at the saved position. Any other type falls through to
         * openCatalogItem. The live check does not trim, but the type used in the when below is
         * trimmed and lowercased.
         */
        @JvmStatic
        fun ViewerPlayViewModel.playCatalogItem(item: ZenteVelCatalogItem) {
            if (item.type.equals("live", ignoreCase = true)) {
                val token = accessToken ?: return
                val host = uiState.value.host
                viewModelScope.launch(Dispatchers.IO) { playLiveChannel(host, token, item) }
                return
            }

            val contentKey = item.type.trim().lowercase()
            // watchedDuration is in seconds. For example, 125 becomes 125000 ms, while a missing
            // viewer or a negative value gives 0.
            val resumeMillis = maxOf(item.viewer?.watchedDuration ?: 0, 0) * 1000L
            when (contentKey) {
                "movie", "movies" -> {
                    val token = accessToken ?: return
                    val host = uiState.value.host
                    viewModelScope.launch(Dispatchers.IO) { playMovieCoroutine(host, token, item, resumeMillis) }
                }
                "episode", "episodes" -> {
                    val token = accessToken ?: return
                    val host = uiState.value.host
                    // The episode is built from the catalog item alone. Missing meta makes it
                    // season 1, episode 1.
                    val episode = ZenteVelSeriesEpisode(
                        id = item.id, title = item.title,
                        seasonNum = item.meta?.seasonNum ?: 1,
                        episodeNum = item.meta?.episodeNum ?: 1,
                        cover = item.poster
                    )
                    viewModelScope.launch(Dispatchers.IO) {
                        playEpisodeCoroutine(host, token, item, resumeMillis, episode)
                    }
                }
                else -> openCatalogItem(item)
            }
        }

        /**
         * Guard order: token, then watch history enabled, then not Live or Replay, then an item
         * present. It saves only movie or episode progress. Episodes are saved under the current
         * episode's id, and under the item id when there is none. The state parameter defaults to
         * the player state at the time of the call, so a caller can pass a state captured earlier.
         */
        @JvmStatic
        fun ViewerPlayViewModel.updateWatchProgress(
            positionMillis: Int, durationMillis: Int, completed: Boolean, state: PlayerState = uiState.value.playerState,
        ) {
            val token = accessToken ?: return
            val host = uiState.value.host
            if (!uiState.value.watchHistoryEnabled) return
            if (state.mode == PlaybackMode.Live || state.mode == PlaybackMode.Replay) return
            val displayItem = state.item ?: return
            // Live and Replay were already rejected above. The return branches here and below only
            // make the when exhaustive.
            val contentType = when (state.mode) {
                PlaybackMode.Movie -> "movie"
                PlaybackMode.Episode -> "episode"
                PlaybackMode.Live, PlaybackMode.Replay -> return
            }
            val contentId = when (state.mode) {
                PlaybackMode.Movie -> displayItem.id
                PlaybackMode.Episode -> state.currentEpisode?.id ?: displayItem.id
                PlaybackMode.Live, PlaybackMode.Replay -> return
            }
            val safePosition = maxOf(positionMillis, 0)
            val safeDuration = maxOf(durationMillis, 0)
            // A zero or negative position or duration records nothing, either locally or remotely.
            if (safeDuration <= 0 || safePosition <= 0) return

            // An item counts as finished when it is marked completed or has reached 97 percent.
            // For a 3,600,000 ms item the threshold is 3,492,000 ms.
            val isFinished = completed || safePosition >= (safeDuration * 97 / 100)
            uiState.update {
                // For refreshable items, the return leaves uiState untouched. It exits only this
                // lambda, so saveWatchProgress below still runs.
                if (displayItem.isRefreshable) return@update it
                val base = maxOf(safePosition, 0)
                val safeDurationKey = maxOf(safeDuration, 0)
                // The percentage is clamped to the range 0 to 100. For example, 1,800,000 of
                // 3,600,000 ms gives 50.0.
                val progressValue = if (safeDurationKey > 0) {
                    (base.toDouble() / safeDurationKey * 100.0).coerceIn(0.0, 100.0)
                } else 0.0
                // Only items between 2 and 95 percent (both limits excluded) that are not finished
                // go to the front of Continue Watching. Anything else, such as 1 percent, 96
                // percent or a finished item, is taken out of the list.
                val shouldMoveToFront = !isFinished && progressValue > 2.0 && progressValue < 95.0
                // Watched and total durations are stored in whole seconds using integer division,
                // so 90,500 ms becomes 90.
                val updatedViewer = (displayItem.viewer ?: ZenteVelViewerState()).copy(
                    progressPercent = progressValue, watchedDuration = base / 1000, totalDuration = safeDurationKey / 1000, completed = isFinished
                )
                // A missing meta is replaced with an empty ZenteVelCatalogMeta so the stored row
                // always has one.
                val updatedItem = displayItem.copy(
                    viewer = updatedViewer,
                    meta = displayItem.meta ?: ZenteVelCatalogMeta()
                )
                // Rows are matched by toKey, so every earlier entry for this item is dropped
                // before it is maybe re-added.
                val remaining = it.continueWatching.filterNot { row -> row.toKey() == displayItem.toKey() }
                // The updated item goes first. The list is de-duplicated by key and capped at 24
                // rows.
                val updatedList = if (shouldMoveToFront) {
                    (listOf(updatedItem) + remaining).distinctBy { row -> row.toKey() }.take(24)
                } else remaining
                // The same progress is also written into the detail item, the series item and the
                // player item, but only where their key matches. Other items are left as they are,
                // so every screen showing this item agrees on its progress.
                it.copy(
                    continueWatching = updatedList,
                    detailState = it.detailState.copy(
                        item = it.detailState.item?.takeIf { row -> row.toKey() == displayItem.toKey() }
                            ?.let { row ->
                                row.copy(
                                    viewer = (row.viewer ?: ZenteVelViewerState()).copy(
                                        progressPercent = progressValue, watchedDuration = base / 1000, totalDuration = safeDurationKey / 1000, completed = isFinished
                                    )
                                )
                            }
                            ?: it.detailState.item
                    ),
                    seriesDetail = it.seriesDetail.copy(
                        series = it.seriesDetail.series?.takeIf { row -> row.toKey() == displayItem.toKey() }
                            ?.let { row ->
                                row.copy(
                                    viewer = (row.viewer ?: ZenteVelViewerState()).copy(
                                        progressPercent = progressValue, watchedDuration = base / 1000, totalDuration = safeDurationKey / 1000, completed = isFinished
                                    )
                                )
                            }
                            ?: it.seriesDetail.series
                    ),
                    playerState = it.playerState.copy(
                        item = it.playerState.item?.takeIf { row -> row.toKey() == displayItem.toKey() }
                            ?.let { row ->
                                row.copy(
                                    viewer = (row.viewer ?: ZenteVelViewerState()).copy(
                                        progressPercent = progressValue, watchedDuration = base / 1000, totalDuration = safeDurationKey / 1000, completed = isFinished
                                    )
                                )
                            }
                            ?: it.playerState.item
                    )
                )
            }
            // The remote save gets the clamped millisecond values, not the seconds stored locally,
            // together with the state that was checked above.
            viewModelScope.launch(Dispatchers.IO) {
                saveWatchProgress(host, token, contentType, contentId, safePosition, safeDuration, isFinished, state)
            }
        }

        /**
         * Shows SeriesDetail in its loading state before startSeriesLoad fills it in. Unlike
         * openCatalogItem, the current screen becomes the return screen unchanged. Without a token
         * it does nothing.
         */
        private fun ViewerPlayViewModel.openSeries(item: ZenteVelCatalogItem) {
            val token = accessToken ?: return
            val host = uiState.value.host
            val screen = uiState.value.screen
            uiState.update {
                it.copy(screen = ViewerScreen.SeriesDetail, seriesDetail = SeriesDetailState(series = item, returnScreen = screen, loading = true))
            }
            viewModelScope.launch(Dispatchers.IO) { startSeriesLoad(host, token, item) }
        }

        /**
         * Prefetches at most nine cast photos that are not already in loadedCastImages, decoded at
         * a size based on display density. Parallel mode runs them under a time limit, and
         * sequential mode runs them one by one with no limit.
         */
        @JvmStatic
        suspend fun ViewerPlayViewModel.loadCastImages(
            application: Application,
            cast: List<ZenteVelCastPerson>,
            parallel: Boolean
        ) {
            // 58 dp is turned into pixels with a floor of 96. At density 1.0 this gives 96 (58 is
            // raised), and at density 3.0 it gives 174.
            val sizePx = (application.resources.displayMetrics.density * 58.0f).toInt().coerceAtLeast(96)
            // URLs are trimmed, blank ones are skipped, and duplicates are removed. The cap of
            // nine applies after images that are already loaded have been filtered out.
            val urls = cast.mapNotNull { person -> person.photoUrl?.trim()?.takeIf { !it.isBlank() } }
                .distinct()
                .filterNot { loadedCastImages.contains(it) }
                .take(9)
            // If nothing is left to fetch, it returns before any coroutine is started.
            if (urls.isEmpty()) return
            val loadImage: suspend (String) -> Unit = { url -> prefetchCastImage(application, url, sizePx, parallel) }
            // The child launches belong to withTimeout's scope, so the call waits for all of them.
            // When the time runs out, TimeoutCancellationException is thrown to the caller.
            if (parallel) {
                // Loads all images concurrently, giving up after four seconds.
                withTimeout(4000L) { urls.forEach { url -> launch { loadImage(url) } } }
                return
            }
            // Sequential loads have no timeout, and an exception from one load ends the loop.
            for (url in urls) loadImage(url)
        }

        /**
         * Plays the next episode recorded in the player state, keeping its return screen. The
         * series title falls back to the player title. It does nothing when there is no next
         * episode.
         */
        @JvmStatic
        fun ViewerPlayViewModel.resumeEpisode() {
            val state = uiState.value.playerState
            val episode = state.nextEpisode ?: return
            playEpisode(episode, state.seriesTitle ?: state.title, state.returnScreen)
        }

        /**
         * Finds the next episode, then either plays at once using the playback already on the
         * episode or loads the playback on Dispatchers.IO first. A token is needed even for the
         * direct path.
         */
        @JvmStatic
        fun ViewerPlayViewModel.playEpisode(
            episode: ZenteVelSeriesEpisode,
            seriesTitle: String?,
            returnScreen: ViewerScreen
        ) {
            val token = accessToken ?: return
            val host = uiState.value.host
            val playback = episode.playback
            val contextItem = uiState.value.seriesDetail.series
            val episodeId = episode.id
            // Sorting by season and then by episode makes the next episode cross season
            // boundaries. For example, the last episode of season 1 is followed by S2E1.
            val episodes = uiState.value.seriesDetail.episodes
                .sortedWith(compareBy<ZenteVelSeriesEpisode> { it.seasonNum }.thenBy { it.episodeNum })
            val currentIndex = episodes.indexOfFirst { it.id == episodeId }
            // An episode that is not in the loaded list, or is the last one, has no next episode.
            val nextEpisode = if (currentIndex >= 0) episodes.getOrNull(currentIndex + 1) else null
            val seriesItem = ItemUtils.fromEpisode(episode, contextItem)

            if (playback != null) {
                // Checked here so the message can mention the episode. startPlayback repeats the
                // same check.
                if (playback.href.isBlank()) {
                    setStatusMessage("Playback link unavailable for this episode.")
                    return
                }
                startPlayback(
                    title = seriesTitle ?: episode.title,
                    playback = playback,
                    returnScreen = returnScreen,
                    mode = PlaybackMode.Episode,
                    seekMillis = (seriesItem.viewer?.watchedDuration ?: 0).coerceAtLeast(0) * 1000L,
                    item = seriesItem,
                    seriesTitle = seriesTitle,
                    currentEpisode = episode,
                    nextEpisode = nextEpisode
                )
                return
            }

            viewModelScope.launch(Dispatchers.IO) {
                loadEpisodeAndPlay(host, token, episode, seriesTitle, returnScreen, seriesItem, nextEpisode)
            }
        }

        /**
         * Fetches person data for at most the first three distinct positive personIds. Nothing is
         * launched when no cast member qualifies.
         */
        @JvmStatic
        fun ViewerPlayViewModel.updateCastPersons(host: String, token: String, cast: List<ZenteVelCastPerson>) {
            val people = cast.filter { it.personId > 0 }.distinctBy { it.personId }.take(3)
            if (people.isEmpty()) return
            viewModelScope.launch(Dispatchers.IO) { fetchCastPersons(people, host, token) }
        }

        /**
         * Every playback path ends here. It refuses a blank link and picks the auth header. It
         * then replaces the whole PlayerState in one update after clearTransientState, and
         * switches to the Player screen.
         */
        @JvmStatic
        fun ViewerPlayViewModel.startPlayback(
            title: String,
            playback: ZenteVelLivePlaybackInfo,
            returnScreen: ViewerScreen,
            mode: PlaybackMode,
            seekMillis: Long = 0L,
            item: ZenteVelCatalogItem?,
            liveChannels: List<ZenteVelCatalogItem> = emptyList(),
            liveChannelEpg: Map<Int, List<ZenteVelLiveEpgEntry>> = emptyMap(),
            streamDuration: Int? = null,
            liveProgram: ZenteVelLiveEpgEntry? = null,
            description: String? = null,
            startTime: String? = null,
            seriesTitle: String? = null,
            currentEpisode: ZenteVelSeriesEpisode? = null,
            nextEpisode: ZenteVelSeriesEpisode? = null,
            isPreview: Boolean = false,
            liveLogoUrl: String? = null
        ) {
            if (playback.href.isBlank()) {
                setStatusMessage("Playback link unavailable for this content.")
                return
            }

            val baseUriLower = playback.href
            // file: links get no header, in any case. Other links get "Bearer " plus the token, or
            // an empty string when signed out.
            val authHeader = when {
                baseUriLower.startsWith("file:", ignoreCase = true) -> ""
                else -> accessToken?.let { "Bearer $it" } ?: ""
            }

            // playbackSessionKey comes from the current time, so a new call made in another
            // millisecond gets a new key even for the same URL. A negative seek becomes 0, and
            // isReplay follows mode.
            uiState.update {
                it.clearTransientState().copy(
                    screen = ViewerScreen.Player,
                    playerState = PlayerState(
                        title = title,
                        playbackUrl = playback.href,
                        playbackSessionKey = System.currentTimeMillis(),
                        initialPositionMs = seekMillis.coerceAtLeast(0L),
                        mimeType = playback.mimeType,
                        authHeader = authHeader,
                        returnScreen = returnScreen,
                        mode = mode,
                        playbackMode = playback.mode,
                        item = item,
                        liveChannels = liveChannels,
                        liveChannelEpg = liveChannelEpg,
                        liveEntry = liveProgram,
                        liveLogoUrl = liveLogoUrl,
                        seriesTitle = seriesTitle,
                        currentEpisode = currentEpisode,
                        nextEpisode = nextEpisode,
                        isReplay = mode == PlaybackMode.Replay
                    )
                )
            }
        }

        // The playback starters call startPlayback with these argument names.
        @JvmStatic
        fun startPlayback(
            viewModel: ViewerPlayViewModel, title: String, playback: ZenteVelLivePlaybackInfo, returnScreen: ViewerScreen,
            mode: PlaybackMode, startPositionMs: Long, item: ZenteVelCatalogItem?, seriesTitle: String?,
            currentEpisode: ZenteVelSeriesEpisode?, nextEpisode: ZenteVelSeriesEpisode? = null,
        ) = viewModel.startPlayback(title, playback, returnScreen, mode, startPositionMs, item,
            seriesTitle = seriesTitle, currentEpisode = currentEpisode, nextEpisode = nextEpisode)

        /**
         * Overload for callers that have a watched item but no series context. The series fields,
         * the channel list and the EPG keep their defaults.
         */
        @JvmStatic
        fun startPlayback(
            viewModel: ViewerPlayViewModel, title: String, playbackInfo: ZenteVelLivePlaybackInfo, returnScreen: ViewerScreen,
            mode: PlaybackMode, initialPositionMs: Long, watchedItem: ZenteVelCatalogItem,
        ) = viewModel.startPlayback(title, playbackInfo, returnScreen, mode, initialPositionMs, watchedItem)

        /**
         * Live starter: it always starts at position 0 and passes the current program and logo.
         * Once the player state is set, it marks the channel as playing. liveChannelEpg is not
         * passed, so it stays an empty map.
         */
        @JvmStatic
        fun startPlayback(
            host: ViewerPlayViewModel, title: String, playbackInfo: ZenteVelLivePlaybackInfo, contentType: ViewerScreen,
            mode: PlaybackMode, catalogItem: ZenteVelCatalogItem, currentProgram: ZenteVelLiveEpgEntry?, epgLogo: String?,
            sourceLabel: String,
        ) {
            // The player's channel guide lists the Live screen's channels when the channel is one of them.
            val channels = host.uiState.value.liveState.channels.takeIf { list -> list.any { it.id == catalogItem.id } }.orEmpty()
            host.startPlayback(title, playbackInfo, contentType, mode, 0L, catalogItem, channels, liveProgram = currentProgram, liveLogoUrl = epgLogo)
            // markPlayingChannel runs after startPlayback has changed uiState.
            host.markPlayingChannel(catalogItem.id)
        }

        /**
         * Goes back to Detail using the detail state saved in actorState.returnDetail. Both values
         * are read from the same old state in one update, so the saved detail is taken before the
         * actor state is reset.
         */
        @JvmStatic
        fun ViewerPlayViewModel.resetDetailState() {
            uiState.update {
                it.copy(
                    screen = ViewerScreen.Detail,
                    errorMessage = null,
                    detailState = it.actorState.returnDetail,
                    actorState = ActorContentState()
                )
            }
        }

        /**
         * Drops pending cache entries, then goes back to the detail's return screen with an empty
         * DetailState. Actor state is kept only when that screen is Actor, so a detail opened from
         * an actor's page returns to the same list.
         */
        @JvmStatic
        fun ViewerPlayViewModel.resetScreenState() {
            removePendingItems()
            uiState.update {
                it.copy(
                    screen = it.detailState.returnScreen,
                    errorMessage = null,
                    detailState = DetailState(),
                    actorState = if (it.detailState.returnScreen == ViewerScreen.Actor) it.actorState else ActorContentState()
                )
            }
        }

        /**
         * Goes back to the player's return screen and replaces the player state with an empty
         * PlayerState. Anything still holding the old state must have captured it before this
         * call.
         */
        @JvmStatic
        fun ViewerPlayViewModel.clearPlayback() {
            uiState.update { it.copy(screen = it.playerState.returnScreen, playerState = PlayerState()) }
        }



        /**
         * A transparent button whose only focus cue is the label colour: full white when focused,
         * otherwise 78 percent alpha. The focus flag is local to each instance.
         */
        @Composable
        @JvmStatic
        fun ProfileActionButton(label: String, onClick: () -> Unit, modifier: Modifier) {
            val focused = remember { mutableStateOf(false) }
            Surface(
                onClick = onClick,
                modifier = modifier.onFocusChanged { focused.value = it.isFocused },
                shape = RoundedCornerShape(18.dp),
                color = Color.Transparent,
                tonalElevation = 0.dp,
                shadowElevation = 0.dp
            ) {
                Text(
                    text = label,
                    modifier = Modifier.padding(horizontal = 22.dp, vertical = 12.dp),
                    color = if (focused.value) Color.White else Color.White.copy(alpha = 0.78f)
                )
            }
        }

        /**
         * A pill-shaped label. The 999 dp corner clip comes before the background, so the
         * RectangleShape fill is drawn as a pill. The padding sits inside the fill.
         */
        @Composable
        @JvmStatic
        fun ProfileBadge(text: String, modifier: Modifier = Modifier) {
            Box(
                modifier.clip(RoundedCornerShape(999.dp))
                    .background(Color.White.copy(alpha = 0.06f), RectangleShape)
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                Text(
                    text = text,
                    color = Color.White.copy(alpha = 0.78f),
                    style = MaterialTheme.typography.labelLarge.copy(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.25.sp
                    )
                )
            }
        }

        /**
         * A row 60 percent of the available width that shows a title and its current value. Only
         * the title brightens on focus, and the value stays at 60 percent alpha.
         */
        @Composable
        @JvmStatic
        fun SettingsValueRow(title: String, value: String, modifier: Modifier, onClick: () -> Unit) {
            val focused = remember { mutableStateOf(false) }
            Surface(
                onClick = onClick,
                modifier = modifier.fillMaxWidth(0.6f)
                    .onFocusChanged { focused.value = it.isFocused }
                    .focusable(true, null),
                shape = RoundedCornerShape(14.dp),
                color = Color.Transparent,
                tonalElevation = 0.dp,
                shadowElevation = 0.dp
            ) {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(title, color = if (focused.value) Color.White else Color.White.copy(alpha = 0.78f))
                    Text(value, color = Color.White.copy(alpha = 0.6f))
                }
            }
        }

        /**
         * Editor for state.editingProfile, where null means a new profile. Every field is seeded
         * into remembered state keyed on the profile id and the matching field, so switching
         * profiles reseeds them. Nothing reaches the ViewModel until Save sends the collected
         * values to saveProfile. Kids profiles do not get the content and parental sections.
         */
        @OptIn(ExperimentalLayoutApi::class)
        @Composable
        @JvmStatic
        fun ProfileEditorScreen(state: ViewerPlayUiState, viewModel: ViewerPlayViewModel) {
            val backFocus = remember { FocusRequester() }
            val saveFocus = remember { FocusRequester() }
            val cancelFocus = remember { FocusRequester() }
            val deleteFocus = remember { FocusRequester() }
            val nameFocus = remember { FocusRequester() }
            val pinFocus = remember { FocusRequester() }
            val profile = state.editingProfile
            val presets = state.avatarPresets
            // null when no preset has the profile's avatar id. The badge then falls back to
            // profileType.
            val currentPreset = remember(profile?.avatar, presets) {
                presets.firstOrNull { it.id == profile?.avatar }
            }
            // A null profile gives false, because the nullable equals compares null with "kids".
            val isKids = profile?.profileType.equals("kids", ignoreCase = true)
            val nameState = remember(profile?.id, profile?.name) { mutableStateOf(profile?.name ?: "") }
            val avatarState = remember(profile?.id, profile?.avatar) { mutableStateOf(profile?.avatar) }
            // A new profile starts with adult channels off and kids channels on. An existing
            // profile copies its own flags.
            val showAdult = remember(profile?.id, profile?.showAdult) {
                mutableStateOf(profile != null && profile.showAdult)
            }
            val showKids = remember(profile?.id, profile?.showKids) {
                mutableStateOf(!(profile != null && !profile.showKids))
            }
            val pinProtected = remember(profile?.id, profile?.pinProtected) {
                mutableStateOf(profile != null && profile.pinProtected)
            }
            // The PIN field always starts empty, and an existing PIN is never loaded into it.
            // pinEdited becomes true only through the parental control toggle.
            val pinValue = remember(profile?.id) { mutableStateOf("") }
            val pinEdited = remember(profile?.id) { mutableStateOf(false) }
            val requirePinForAdult = remember(profile?.id) { mutableStateOf(false) }
            val requirePinForProfile = remember(profile?.id) { mutableStateOf(false) }
            val showNameDialog = remember(profile?.id) { mutableStateOf(false) }
            val showPinDialog = remember(profile?.id) { mutableStateOf(false) }
            val context = LocalContext.current
            // Remembered per Context, so device detection runs once. On TV the chips use the
            // compact padding.
            val isTv = remember(context) { detectDeviceType(context) == DeviceType.Tv }
            val screenWidthDp = LocalConfiguration.current.screenWidthDp
            // Groups always come in this fixed order, and only those present in the presets are
            // kept. For example, presets in "heroes" and "kids" give ["kids", "heroes"]. A preset
            // group outside these four never gets a chip.
            val groups = remember(presets) {
                val available = presets.map { it.group }.toSet()
                listOf("kids", "cartoon", "classic", "heroes").filter { available.contains(it) }
            }
            // Kids profiles start on "kids" even when no kids presets exist. Other profiles start
            // on the first group, or "" when there are none.
            val selectedGroup = remember(profile?.id, isKids) {
                mutableStateOf(if (isKids) "kids" else groups.firstOrNull() ?: "")
            }
            // A blank group, or one with no matches, shows every preset, so the grid is never
            // empty while presets exist.
            val visiblePresets = remember(presets, selectedGroup.value) {
                if (!selectedGroup.value.isBlank()) {
                    val filtered = presets.filter { it.group == selectedGroup.value }
                    if (filtered.isNotEmpty()) filtered else presets
                } else {
                    presets
                }
            }
            // Keyed on Unit, so the back button takes focus once, when the editor first appears.
            LaunchedEffect(Unit) { backFocus.requestFocus() }

            // A plain black base under a near-black vertical gradient that fills the same area.
            Box(Modifier.fillMaxSize().background(Color.Black, RectangleShape)) {
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.verticalGradient(listOf(Color(0xFF050607), Color(0xFF090A0D), Color(0xFF000000)))
                    )
                )
                // Scroll comes before padding and insets, so the padding scrolls together with the
                // content.
                Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                        .padding(horizontal = 34.dp, vertical = 18.dp)
                        .windowInsetsPadding(WindowInsets.safeDrawing),
                    verticalArrangement = Arrangement.spacedBy(22.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val backFocused = remember { mutableStateOf(false) }
                        // Remembered per ViewModel so the click lambda stays the same across
                        // recompositions.
                        val onBack = remember(viewModel) { viewModel::goHome }
                        Surface(
                            onClick = onBack,
                            modifier = Modifier.focusRequester(backFocus).onFocusChanged { backFocused.value = it.isFocused },
                            shape = RoundedCornerShape(18.dp),
                            color = Color.Transparent,
                            tonalElevation = 0.dp,
                            shadowElevation = 0.dp
                        ) {
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                                modifier = Modifier.padding(12.dp),
                                tint = if (backFocused.value) Color.White else Color.White.copy(alpha = 0.78f)
                            )
                        }
                    }
                    Surface(
                        shape = RoundedCornerShape(28.dp),
                        color = Color.White.copy(alpha = 0.055f),
                        tonalElevation = 0.dp,
                        shadowElevation = 0.dp
                    ) {
                        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // The name is shown as text. Clicking it opens the name dialog, which
                            // edits nameState directly.
                            Text(
                                text = nameState.value,
                                color = Color.White,
                                style = MaterialTheme.typography.headlineSmall,
                                modifier = Modifier.focusRequester(nameFocus).clickable { showNameDialog.value = true }
                            )
                            // The preset group is used first, then profileType.
                            val badge = currentPreset?.group ?: profile?.profileType
                            // The condition in brackets holds for every value of pinProtected, so
                            // the badge appears whenever its text is not blank.
                            if (!badge.isNullOrBlank() && (isKids || !pinProtected.value || pinProtected.value)) {
                                ProfileBadge(badge)
                            }
                        }
                    }
                    Surface(
                        shape = RoundedCornerShape(28.dp),
                        color = Color.White.copy(alpha = 0.055f),
                        tonalElevation = 0.dp,
                        shadowElevation = 0.dp
                    ) {
                        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                                // Picking a group only changes which presets are listed. The
                                // chosen avatar stays as it is.
                                groups.forEach { group ->
                                    SelectableChip(group, selectedGroup.value == group, isTv, onClick = { selectedGroup.value = group })
                                }
                            }
                            FlowRow(
                                Modifier.widthIn(max = screenWidthDp.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // Chips are labelled with the preset id. A click sets avatarState,
                                // which is saved only on Save.
                                visiblePresets.forEach { preset ->
                                    SelectableChip(preset.id, avatarState.value == preset.id, isTv, onClick = { avatarState.value = preset.id })
                                }
                            }
                        }
                    }
                    if (!isKids) {
                        SectionHeader("Content Access")
                        ToggleRow("Show kids channels", showKids.value, { showKids.value = it })
                        ToggleRow("Show adult channels", showAdult.value, { showAdult.value = it })
                        SectionHeader("Parental Control")
                        // Any change marks the PIN as edited. Turning protection off also wipes
                        // any PIN typed in this session.
                        ToggleRow("Enable parental control", pinProtected.value, { enabled ->
                            pinProtected.value = enabled
                            pinEdited.value = true
                            if (!enabled) pinValue.value = ""
                        })
                        // The row reads "Configured" as soon as protection is on, even before a
                        // PIN is typed. A click switches protection on and opens the masked PIN
                        // dialog, and pinEdited is left as it is.
                        SettingsValueRow(
                            "Set / change PIN",
                            if (pinProtected.value) "Configured" else "Not set",
                            Modifier.focusRequester(pinFocus),
                            {
                                pinProtected.value = true
                                showPinDialog.value = true
                            }
                        )
                        ToggleRow("Require PIN for adult content", requirePinForAdult.value, { requirePinForAdult.value = it })
                        ToggleRow("Require PIN for profile changes", requirePinForProfile.value, { requirePinForProfile.value = it })
                    }
                    SectionHeader("Actions")
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ProfileActionButton(
                            "Save",
                            {
                                // Sends the original profile together with every edited value. The
                                // ViewModel decides between create and update.
                                viewModel.saveProfile(
                                    profile, nameState.value, avatarState.value, showAdult.value,
                                    showKids.value, pinValue.value, pinProtected.value, pinEdited.value
                                )
                            },
                            Modifier.focusRequester(saveFocus)
                        )
                        // Remembered per ViewModel. Pressing left on the D-pad from Cancel goes to
                        // Save.
                        val onCancel = remember(viewModel) { viewModel::closeProfileEditor }
                        ProfileActionButton(
                            "Cancel",
                            onCancel,
                            Modifier.focusRequester(cancelFocus).focusProperties { left = saveFocus }
                        )
                        // Only an existing profile can be deleted. Pressing left from Delete goes
                        // to Cancel.
                        if (profile != null) {
                            ProfileActionButton(
                                "Delete profile",
                                { viewModel.deleteProfile(profile) },
                                Modifier.focusRequester(deleteFocus).focusProperties { left = cancelFocus }
                            )
                        }
                    }
                }
            }
            // Typing updates nameState live. OK and Cancel both just close the dialog, so Cancel
            // does not undo the typed text.
            if (showNameDialog.value) {
                TextInputDialog(
                    "Edit profile name",
                    nameState.value,
                    { nameState.value = it },
                    { showNameDialog.value = false },
                    { showNameDialog.value = false }
                )
            }
            // The trailing true masks input with PasswordVisualTransformation. As with the name
            // dialog, Cancel does not clear what was typed.
            if (showPinDialog.value) {
                TextInputDialog(
                    "Set PIN",
                    pinValue.value,
                    { pinValue.value = it },
                    { showPinDialog.value = false },
                    { showPinDialog.value = false },
                    true
                )
            }
        }

        /**
         * A controlled single-line input dialog: the caller owns the value and gets every
         * keystroke. The OK and Cancel labels come from the Android framework's string resources.
         */
        @Composable
        @JvmStatic
        fun TextInputDialog(
            title: String,
            value: String,
            onValueChange: (String) -> Unit,
            onConfirm: () -> Unit,
            onDismiss: () -> Unit,
            isSecret: Boolean = false
        ) {
            AlertDialog(
                onDismissRequest = onDismiss,
                confirmButton = {
                    TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) }
                },
                dismissButton = {
                    TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
                },
                title = { Text(title) },
                text = {
                    OutlinedTextField(
                        value = value,
                        onValueChange = onValueChange,
                        singleLine = true,
                        visualTransformation = if (isSecret) PasswordVisualTransformation() else VisualTransformation.None
                    )
                }
            )
        }

        /**
         * A pill chip that stays bright while selected or focused and is 60 percent alpha
         * otherwise. compact narrows its side padding from 16 dp to 12 dp.
         */
        @Composable
        @JvmStatic
        fun SelectableChip(label: String, selected: Boolean, compact: Boolean, onClick: () -> Unit) {
            val focused = remember { mutableStateOf(false) }
            Surface(
                onClick = onClick,
                modifier = Modifier.onFocusChanged { focused.value = it.isFocused },
                shape = RoundedCornerShape(999.dp),
                color = Color.Transparent,
                tonalElevation = 0.dp,
                shadowElevation = 0.dp
            ) {
                Text(
                    text = label,
                    modifier = Modifier.padding(horizontal = if (compact) 12.dp else 16.dp, vertical = 8.dp),
                    color = if (selected || focused.value) Color.White else Color.White.copy(alpha = 0.6f)
                )
            }
        }

        /**
         * The caller holds the checked state. Clicking the row sends the opposite of checked, and
         * the Switch reports its own new value through the same callback.
         */
        @Composable
        @JvmStatic
        fun ToggleRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
            val focused = remember { mutableStateOf(false) }
            Surface(
                onClick = { onCheckedChange(!checked) },
                modifier = Modifier.fillMaxWidth(0.6f)
                    .onFocusChanged { focused.value = it.isFocused }
                    .focusable(true, null),
                shape = RoundedCornerShape(14.dp),
                color = Color.Transparent,
                tonalElevation = 0.dp,
                shadowElevation = 0.dp
            ) {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(label, color = if (focused.value) Color.White else Color.White.copy(alpha = 0.78f))
                    Switch(checked = checked, onCheckedChange = onCheckedChange)
                }
            }
        }

        /**
         * A small semi-bold label that heads a group of rows in the editor.
         */
        @Composable
        @JvmStatic
        fun SectionHeader(title: String) {
            Text(
                text = title,
                color = Color.White.copy(alpha = 0.78f),
                style = MaterialTheme.typography.labelLarge.copy(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.22.sp
                )
            )
        }


        /**
         * Removes every pending key from cachedEntries and then empties pendingKeys itself. keys
         * refers to the same collection, not a copy. Clearing comes after the loop so the set is
         * not changed while it is being iterated.
         */
        @JvmStatic
        fun ViewerPlayViewModel.removePendingItems() {
            // When nothing is pending, it returns before touching cachedEntries.
            if (pendingKeys.isEmpty()) return
            val keys = pendingKeys
            for (key in keys) {
                cachedEntries.remove(key)
            }
            keys.clear()
        }

    }
}
