/*
 * Shows a media3 player for the current playback session and serves as a set of static helpers for
 * the rest of the app. PlayerScreen returns early on a blank URL and keys PlayerSession on the
 * session key, so a new session throws away every remembered value and builds a new ExoPlayer.
 * PlayerSession keeps the player, one DefaultTrackSelector and many small states, and hands them
 * to effect helpers (progress polling, automatic quality, watchdog, playlist variants) and to one
 * key handler that also drives menu clicks. The other members switch streams, set quality levels,
 * update MainViewModel's uiState for catalogue loading, sorting and focus, and format labels for
 * the menus.
 */
package app.viewer

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.viewer.ViewerPlayHelpers.Companion.clearPlayback
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

/**
 * The player screen, the helpers its pieces share, and the view-model actions that the compiled
 * code calls as PlaybackUtils members.
 */
object PlaybackUtils {
    /**
     * Marks open panel chips and the status text. QualityOption repeats the same value for the
     * focused row.
     */
    private val Accent = Color(0xFFB7F56B)

    /** The countdown to the next episode shows over the last seconds of an episode. */
    private const val NEXT_EPISODE_PROMPT_MS = 10_000L

    /**
     * Plays [PlayerState.playbackUrl] from [PlayerState.initialPositionMs] with media3, under the
     * player's own key handling (seek, menus, next episode); Back closes it to the screen it came
     * from. A new playback session (a new [PlayerState.playbackSessionKey]) gets a new player.
     */
    @Composable
    @JvmStatic
    fun PlayerScreen(state: ViewerPlayUiState, viewModel: MainViewModel) {
        // playerState carries everything the session needs: URL, header, start position, mode,
        // episodes and channels.
        val session = state.playerState
        // Without a URL there is nothing to play: the player closes (ConditionalRefresh.java's body).
        LaunchedEffect(session.playbackUrl) { if (session.playbackUrl.isBlank()) viewModel.clearPlayback() }
        // This returns before PlayerSession is composed, so a blank URL never reaches ExoPlayer.
        if (session.playbackUrl.isBlank()) return
        // key ties every remember below to the session key, so a new key drops the old player and
        // states and builds fresh ones.
        key(session.playbackSessionKey) { PlayerSession(session, viewModel) }
    }

    @Composable
    private fun PlayerSession(session: PlayerState, viewModel: MainViewModel) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val analytics = remember { AnalyticsLogger(context.applicationContext) }
        // The saved quality choice is read once per session and seeds qualityMode, preferredHeight
        // and preferredBitrate.
        val storedQuality = remember { analytics.loadPlaybackQuality() }
        val trackSelector = remember { DefaultTrackSelector(context) }
        // The player and the quality helpers share this one trackSelector, so parameter changes
        // made later apply to this player.
        val player = remember { buildPlayer(context, session, trackSelector) }
        // A cast session takes the title over from the local player.
        app.ui.catalog.CastSessionEffect(player, session.playbackUrl, session.item?.poster, session.title, session.mode == PlaybackMode.Live)

        val isPlaying = remember { mutableStateOf(false) }
        val playbackState = remember { mutableStateOf(Player.STATE_IDLE) }
        val qualityMode = remember { mutableStateOf(storedQuality.mode) }
        val qualityLevel = remember { mutableStateOf(1) }
        val autoNextCanceled = remember { mutableStateOf(false) }
        val nextEpisodeStarted = remember { mutableStateOf(false) }
        // A flash message from the view model shows as the first status line.
        val statusText = remember { mutableStateOf(session.flashMessage.orEmpty()) }
        val variants = remember { mutableStateOf(emptyList<VideoQualityOption>()) }
        val videoOptions = remember { mutableStateOf(emptyList<VideoQualityOption>()) }
        val preferredHeight = remember { mutableStateOf(storedQuality.manualHeight) }
        val preferredBitrate = remember { mutableStateOf(storedQuality.manualBitrate) }
        val tracks = remember { mutableStateOf<Tracks?>(null) }
        val audioOptions = remember { mutableStateOf(emptyList<AudioTrackOption>()) }
        val subtitleOptions = remember { mutableStateOf(emptyList<TextTrackOption>()) }
        val stallStart = remember { mutableLongStateOf(0L) }
        val stallEnd = remember { mutableLongStateOf(0L) }
        val lastQualityChange = remember { mutableLongStateOf(0L) }
        val resyncTime = remember { mutableLongStateOf(0L) }
        val refreshTime = remember { mutableLongStateOf(0L) }
        val lastRecovery = remember { mutableLongStateOf(0L) }
        val lastReported = remember { mutableLongStateOf(0L) }
        // Starting at initialPositionMs shows the resume time before the first poll.
        val position = remember { mutableLongStateOf(session.initialPositionMs) }
        val duration = remember { mutableLongStateOf(0L) }

        val subtitleMenuOpen = remember { mutableStateOf(false) }
        val subtitleSelection = remember { mutableIntStateOf(0) }
        val subtitlePanelVisible = remember { mutableStateOf(false) }
        val audioMenuOpen = remember { mutableStateOf(false) }
        val audioSelection = remember { mutableIntStateOf(0) }
        val audioPanelVisible = remember { mutableStateOf(false) }
        val qualityMenuOpen = remember { mutableStateOf(false) }
        val qualitySelection = remember { mutableIntStateOf(0) }
        val qualityPanelVisible = remember { mutableStateOf(false) }
        val catalogMenuOpen = remember { mutableStateOf(false) }
        val catalogIndex = remember { mutableIntStateOf(0) }
        val controlsVisible = remember { mutableStateOf(true) }
        val infoPanelOpen = remember { mutableStateOf(false) }
        val liveOffsetIndex = remember { mutableIntStateOf(0) }

        // Keyed on player, so this runs once per player. The helper returns a function that is
        // invoked with this scope, and its result becomes the effect's dispose result.
        DisposableEffect(player) {
            PlayerDisposableEffect(
                isPlaying, playbackState, qualityMode, qualityLevel, autoNextCanceled, nextEpisodeStarted, statusText,
                variants, videoOptions, preferredHeight, preferredBitrate, tracks, audioOptions, subtitleOptions,
                stallStart, stallEnd, lastQualityChange, resyncTime, refreshTime, analytics, player, session, viewModel,
                trackSelector, scope,
            ).invoke(this)
        }
        val activity = remember(context) { context.findActivity() }
        // The effect is keyed on isPlaying.value, so every play or pause ends the old effect and
        // starts a new one with the new value.
        DisposableEffect(isPlaying.value) { KeepScreenOnEffect(isPlaying.value, activity).invoke(this) }
        LaunchedEffect(player) { pollPlaybackProgress(session, player, viewModel, lastReported) }
        LaunchedEffect(player) { AutoQualityCoroutine(trackSelector, qualityMode, qualityLevel, lastQualityChange) }
        // A change of mode cancels the running adjuster and starts a new one, which reads the new
        // mode.
        LaunchedEffect(qualityMode.value) {
            autoQualityAdjuster(trackSelector, qualityMode, playbackState, stallStart, lastQualityChange, qualityLevel, stallEnd, isPlaying)
        }
        LaunchedEffect(player) { StreamWatchdogCoroutine(session, player, playbackState, stallStart, lastRecovery, statusText).invoke(this) }
        LaunchedEffect(player) {
            // An HLS master playlist lists its variants, which the quality menu offers.
            if (session.isHlsPlaylist()) {
                // The fetch runs on the IO dispatcher. Any failure leaves the list empty, and
                // qualities then falls back to videoOptions.
                variants.value = withContext(Dispatchers.IO) {
                    runCatching { PlaylistFetcher(session.playbackUrl, session.authHeader).fetch() }.getOrDefault(emptyList())
                }
            }
        }
        // This runs once with the empty list and again when the fetched variants arrive.
        LaunchedEffect(variants.value) {
            trackSelectionCoroutine(player, session, qualityMode, variants, preferredHeight, preferredBitrate)
        }
        // The loop runs until the player changes or the session leaves composition, which cancels
        // it.
        LaunchedEffect(player) {
            while (true) {
                position.longValue = player.currentPosition.coerceAtLeast(0L)
                // An unknown duration (media3 reports C.TIME_UNSET, a negative value) is stored as
                // 0, which hides the total time and the next-episode prompt.
                duration.longValue = player.duration.takeIf { it > 0L } ?: 0L
                delay(500L)
            }
        }

        val nextEpisode = session.nextEpisode
        val remaining = duration.longValue - position.longValue
        // E.g. duration 1,800,000 ms and position 1,792,500 ms give remaining 7,500 ≤ 10,000, so
        // the prompt shows. Position is polled every 500 ms, so the prompt can start up to half a
        // second late.
        val nextPromptShown = session.mode == PlaybackMode.Episode && nextEpisode != null && duration.longValue > 0L &&
            remaining <= NEXT_EPISODE_PROMPT_MS && !autoNextCanceled.value && !nextEpisodeStarted.value
        // The quality menu prefers playlist variants and falls back to the player's own video
        // options.
        val qualities = variants.value.ifEmpty { videoOptions.value }
        val isFavorited = session.item?.viewer?.favorite == true
        // The handler is rebuilt on each recomposition from the current values. It serves both
        // onKeyEvent and the clicks made through confirm.
        val keyHandler = PlayerKeyHandler(
            trackSelector, qualities, analytics, player, session, catalogEnabled = session.mode == PlaybackMode.Live && session.liveChannels.isNotEmpty(), viewModel, liveWindow = false,
            dvrWindowSize = 4, autoNextEnabled = nextPromptShown, isFavorited, seekEnabled = player.isCurrentMediaItemSeekable,
            subtitleMenuOpen, subtitleOptions, subtitleSelection, subtitlePanelVisible, statusText, audioMenuOpen,
            audioOptions, audioSelection, audioPanelVisible, qualityMenuOpen, qualitySelection, qualityPanelVisible,
            qualityMode, qualityLevel, lastQualityChange, preferredBitrate, preferredHeight, catalogMenuOpen, catalogIndex,
            controlsVisible, infoPanelOpen, liveOffsetIndex, autoNextCanceled, nextEpisodeStarted, tracks,
        )
        // The guide opens on the channel playing; controls of live and replay playback hide after a pause.
        LaunchedEffect(catalogMenuOpen.value) {
            // indexOfFirst gives -1 when the playing channel is not in the list, which is coerced
            // to the first row.
            if (catalogMenuOpen.value) catalogIndex.intValue = session.liveChannels.indexOfFirst { it.id == session.selectedLiveChannelId }.coerceAtLeast(0)
        }
        // One state that stays false is passed for the five last parameters.
        val never = remember { mutableStateOf(false) }
        // Any change to these keys cancels the running autoHideControls and starts it again.
        LaunchedEffect(controlsVisible.value, catalogMenuOpen.value, catalogIndex.intValue, liveOffsetIndex.intValue, statusText.value) {
            autoHideControls(
                session, catalogMenuOpen.value, controlsVisible, infoPanelOpen, qualityMenuOpen, subtitleMenuOpen, audioMenuOpen,
                never, never, never, never, never,
            )
        }
        // A click on a menu row picks it as OK on that row would.
        val confirm = { keyHandler(ComposeKeyEvent(NativeKeyEvent(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_CENTER))) }

        // While the prompt shows, the first Back cancels auto-next and hides the prompt. The next
        // Back closes the player.
        BackHandler {
            if (nextPromptShown) {
                autoNextCanceled.value = true
                statusText.value = "Auto-next canceled"
            } else {
                viewModel.clearPlayback()
            }
        }
        val focus = remember { FocusRequester() }
        // Focus is requested once, so D-pad keys reach keyHandler through the focusable box.
        LaunchedEffect(Unit) { focus.requestFocus() }
        Box(
            Modifier.fillMaxSize().background(Color.Black).onKeyEvent(keyHandler).focusRequester(focus).focusable(),
        ) {
            BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The surface gets the full box, centred.
                PlayerSurfaceContent(0, player).invoke(this)
            }
            if (controlsVisible.value) {
                PlayerControls(
                    session, position.longValue, duration.longValue, statusText.value, isFavorited, qualities.isNotEmpty(),
                    audioOptions.value.size > 1, subtitleOptions.value.isNotEmpty(), infoPanelOpen.value,
                    qualityPanelVisible.value, audioPanelVisible.value, subtitlePanelVisible.value,
                    Modifier.align(Alignment.BottomCenter),
                )
            }
            // The route button picks a receiver for the session that CastSessionEffect follows.
            if (controlsVisible.value) app.ui.catalog.CastButton(Modifier.align(Alignment.TopEnd).padding(24.dp))
            // The subtitle, audio and quality panels share one spot on the right, and only one
            // shows at a time, in that order.
            val menuModifier = Modifier.align(Alignment.CenterEnd).padding(end = 32.dp).width(300.dp)
            // The subtitle menu needs at least one option, while the audio menu below needs more
            // than one.
            if (subtitleMenuOpen.value && subtitleOptions.value.isNotEmpty()) {
                MenuPanel(menuModifier) {
                    SubtitleMenuContent(
                        subtitleOptions.value.firstOrNull { it.group.isTrackSelected(it.trackIndex) && hasActiveSubtitle(tracks.value) }?.label,
                        subtitleSelection.intValue,
                        { subtitleSelection.intValue = 0; confirm() },
                        subtitleOptions.value,
                        TrackOptionSelector(trackSelector, statusText, subtitlePanelVisible, subtitleMenuOpen, 0),
                    )
                }
            } else if (audioMenuOpen.value && audioOptions.value.size > 1) {
                MenuPanel(menuModifier) {
                    AudioTrackMenu(
                        audioOptions.value,
                        audioOptions.value.firstOrNull { it.group.isTrackSelected(it.trackIndex) }?.label,
                        audioSelection.intValue,
                        TrackOptionSelector(trackSelector, statusText, audioPanelVisible, audioMenuOpen, 1),
                    )
                }
            } else if (qualityMenuOpen.value) {
                MenuPanel(menuModifier) {
                    // Row 0 belongs to the entry whose callback sets 0, so option rows are offset
                    // by one. indexOf gives -1 for an unknown option, which maps to row 0.
                    QualityMenu(
                        qualityMode.value,
                        qualitySelection.intValue,
                        { qualitySelection.intValue = 0; confirm() },
                        qualities,
                        qualities.firstOrNull { it.height == preferredHeight.value && it.bitrate == preferredBitrate.value }?.label.orEmpty(),
                        { option -> qualitySelection.intValue = qualities.indexOf(option) + 1; confirm() },
                    )
                }
            }
            // The guide needs live mode with channels, and it stays up while its menu is open even
            // if the controls hide.
            if (keyHandler.catalogEnabled && (controlsVisible.value || catalogMenuOpen.value)) {
                // The list state is remembered only while the guide shows, so its scroll is
                // rebuilt from catalogIndex each time it opens.
                val guideState = rememberLazyListState()
                LaunchedEffect(catalogIndex.intValue) { guideState.scrollToItem(catalogIndex.intValue) }
                MenuPanel(Modifier.align(Alignment.CenterStart).padding(start = 32.dp)) {
                    ChannelGuideContent(
                        catalogMenuOpen.value, guideState, session.liveChannels, catalogIndex.intValue,
                        session.selectedLiveChannelId, viewModel.epgResponses,
                    ) { index, _ -> catalogMenuOpen.value = true; catalogIndex.intValue = index; confirm() }
                }
            }
            if (nextPromptShown && nextEpisode != null) {
                MenuPanel(Modifier.align(Alignment.BottomEnd).padding(end = 32.dp, bottom = 150.dp)) {
                    // Seconds round up: remaining 7,500 ms gives (7,500 + 999) / 1000 = 8, and
                    // 7,000 gives 7.
                    NextEpisodePrompt(((remaining + 999L) / 1000L).toInt(), nextEpisode.title).invoke()
                }
            }
        }
    }

    private fun buildPlayer(context: Context, session: PlayerState, trackSelector: DefaultTrackSelector): ExoPlayer {
        // The profile's bearer token goes with every media request except local files.
        val http = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        if (session.authHeader.isNotBlank()) http.setDefaultRequestProperties(mapOf("Authorization" to session.authHeader))
        return ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(context, http)))
            .build()
            .apply {
                // A null mimeType leaves the type to media3's own inference from the URI.
                setMediaItem(MediaItem.Builder().setUri(session.playbackUrl).setMimeType(session.mimeType).build(), session.initialPositionMs)
                prepare()
                // Playback starts as soon as the player is ready, with no extra call.
                playWhenReady = true
            }
    }

    /**
     * The query is dropped before the suffix test, so a path such as live.m3u8?token=1 counts as
     * HLS.
     */
    private fun PlayerState.isHlsPlaylist(): Boolean =
        mimeType?.contains("mpegurl", ignoreCase = true) == true || playbackUrl.substringBefore('?').endsWith(".m3u8", ignoreCase = true)

    /**
     * Walks the baseContext chain of wrappers and returns the first Activity, or null if there is
     * none.
     */
    private fun Context.findActivity(): Activity? =
        generateSequence(this) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()

    /**
     * Plays [url] in [player]: a live stream from its live edge, anything else from the current
     * position. [playlistUrl] is the session's own playlist, which the player's data source
     * already fetches with the session's header.
     */
    @JvmStatic
    fun playStream(player: ExoPlayer, url: String, playlistUrl: String?, isLive: Boolean) {
        val item = MediaItem.fromUri(url)
        // Live items start at media3's default position, while other items keep the current
        // position, with a negative position coerced to 0.
        if (isLive) player.setMediaItem(item) else player.setMediaItem(item, player.currentPosition.coerceAtLeast(0L))
        player.prepare()
        player.playWhenReady = true
    }

    /** A live channel with a stream to watch (replays and movies are not live). */
    @JvmStatic
    fun isLivePlayback(mode: PlaybackMode, url: String?): Boolean = mode == PlaybackMode.Live && !url.isNullOrBlank()

    @JvmStatic
    fun updateTimestamp(state: MutableLongState, time: Long) {
        state.longValue = time
    }

    /**
     * Quality levels of the automatic choice: 0 the lowest bitrate, 1 at most 720p, 2 and above
     * whatever the track selector picks.
     */
    @JvmStatic
    fun applyBitrateLevel(selector: Any?, level: Int) {
        // A selector of any other type is ignored silently.
        val trackSelector = selector as? DefaultTrackSelector ?: return
        // Manual video overrides are cleared first, so picking a level replaces any quality picked
        // by hand.
        val builder = trackSelector.buildUponParameters().clearOverridesOfType(C.TRACK_TYPE_VIDEO)
        when {
            // Levels below 0 act as level 0.
            level <= 0 -> builder.setForceLowestBitrate(true).clearVideoSizeConstraints()
            level == 1 -> builder.setForceLowestBitrate(false).setMaxVideoSize(1280, 720)
            else -> builder.setForceLowestBitrate(false).clearVideoSizeConstraints()
        }
        trackSelector.setParameters(builder.build())
    }

    /** The option with the given height and bitrate, or null. */
    @JvmStatic
    fun selectPlaylistItem(items: List<VideoQualityOption>, height: Int?, bitrate: Int?): VideoQualityOption? =
        items.firstOrNull { it.height == height && it.bitrate == bitrate }

    /**
     * Starts loading a category's row of the Movies ("vod") or Series tab, unless it has loaded or
     * is loading; the row's items arrive in the tab's state (loadCatalogPage).
     */
    @JvmStatic
    fun loadCategory(viewModel: MainViewModel, type: String, category: ZenteVelCatalogCategory) {
        // Without a token nothing is marked loading and nothing is fetched.
        val token = viewModel.authToken ?: return
        val host = viewModel.uiState.value.host
        var start = false
        // update may run its lambda more than once under contention, so start holds the result of
        // the run that was stored.
        viewModel.uiState.update { state ->
            val tab = if (type == "series") state.seriesState else state.moviesState
            start = category.id !in tab.categoryItems && category.id !in tab.categoryLoading
            if (!start) {
                state
            } else if (type == "series") {
                state.copy(seriesState = tab.copy(categoryLoading = tab.categoryLoading + category.id))
            } else {
                state.copy(moviesState = tab.copy(categoryLoading = tab.categoryLoading + category.id))
            }
        }
        // The fetch is launched only after the id is marked loading, so a second call for the same
        // category sees it and starts nothing.
        if (start) {
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadCatalogPage(host, token, type, category) }
        }
    }

    /** The category catalogue in another order ("latest" or "alpha"), from its first page; the grid stays until it arrives. */
    @JvmStatic
    fun setSortOrder(viewModel: MainViewModel, sort: String) {
        val token = viewModel.authToken ?: return
        val host = viewModel.uiState.value.host
        // The catalogue keeps its items and only gets the new sort and loading = true, so the grid
        // stays on screen.
        val catalog = viewModel.uiState.value.categoryCatalog.copy(sort = sort, loading = true, loadingMore = false)
        viewModel.uiState.update { it.copy(categoryCatalog = catalog) }
        // The first page is requested. The final true is passed on to loadCatalogPage.
        viewModel.viewModelScope.launch(Dispatchers.IO) { loadCatalogPage(viewModel, host, token, catalog, 1, true) }
    }

    /**
     * Remembers the item that was chosen on the Movies ("vod") or Series tab, so that the tab
     * scrolls back to its row and focuses it again when it shows next.
     */
    @JvmStatic
    fun recordItemSelection(viewModel: MainViewModel, type: String, rowKey: String, itemKey: String, rowIndex: Int, itemIndex: Int) {
        val focus = CatalogFocusRestoreState(rowKey, itemKey, rowIndex, itemIndex)
        viewModel.uiState.update {
            // Types other than "series" and "vod" leave the state as it is.
            when (type) {
                "series" -> it.copy(seriesState = it.seriesState.copy(focusRestore = focus))
                "vod" -> it.copy(moviesState = it.moviesState.copy(focusRestore = focus))
                else -> it
            }
        }
    }

    /** A key hint of the next-episode prompt. */
    @Composable
    fun HintLabel(text: String) {
        // A 999.dp corner radius rounds the chip's ends fully for any height.
        Surface(shape = RoundedCornerShape(999.dp), color = Color.White.copy(alpha = 0.12f)) {
            Text(
                text,
                color = Color.White.copy(alpha = 0.86f),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            )
        }
    }

    @Composable
    private fun MenuPanel(modifier: Modifier, content: @Composable () -> Unit) {
        Surface(modifier = modifier, shape = RoundedCornerShape(18.dp), color = Color(0xE6101418)) { content() }
    }

    /** The audio menu: one row per track, the playing one marked, the focused one highlighted. */
    @Composable
    private fun AudioTrackMenu(
        tracks: List<AudioTrackOption>, selectedLabel: String?, selectedIndex: Int, onSelect: (AudioTrackOption) -> Unit,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                "Audio track",
                color = Color.White,
                style = MaterialTheme.typography.titleSmall.copy(fontSize = 14.sp, fontWeight = FontWeight.Bold),
            )
            // Rows are matched to the playing track by label, so tracks that share a label are all
            // marked. remember keeps each row's click lambda across recompositions.
            tracks.forEachIndexed { index, track ->
                QualityOption(track.label, track.label == selectedLabel, selectedIndex == index, remember(onSelect, track) { { onSelect(track) } })
            }
        }
    }

    /** Title, time, the panels (info, quality, audio, subtitles) and the last action, over a dark gradient. */
    @Composable
    private fun PlayerControls(
        session: PlayerState, positionMs: Long, durationMs: Long, status: String, isFavorited: Boolean,
        hasQualities: Boolean, hasAudioChoice: Boolean, hasSubtitles: Boolean, infoOpen: Boolean,
        qualityOpen: Boolean, audioOpen: Boolean, subtitlesOpen: Boolean, modifier: Modifier,
    ) {
        Column(
            modifier = modifier.fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f))))
                .padding(horizontal = 40.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                session.title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
            )
            // The episode line appears only when an episode is set.
            session.currentEpisode?.let {
                Text("S${it.seasonNum} E${it.episodeNum} • ${it.title}", color = Color.White.copy(alpha = 0.78f), fontSize = 14.sp)
            }
            // Without a known duration only the position shows.
            Text(
                if (durationMs > 0L) "${formatTime(positionMs)} / ${formatTime(durationMs)}" else formatTime(positionMs),
                color = Color.White.copy(alpha = 0.86f), fontSize = 13.sp,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                PanelChip(if (isFavorited) "Info • In favorites" else "Info", infoOpen)
                if (hasQualities) PanelChip("Quality", qualityOpen)
                if (hasAudioChoice) PanelChip("Audio", audioOpen)
                if (hasSubtitles) PanelChip("Subtitles", subtitlesOpen)
                // Status text appears only when it is not blank.
                if (status.isNotBlank()) Text(status, color = Accent, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }

    @Composable
    private fun PanelChip(label: String, open: Boolean) {
        // An open chip uses the accent fill with dark text; a closed one uses a faint white fill.
        Surface(shape = RoundedCornerShape(999.dp), color = if (open) Accent else Color.White.copy(alpha = 0.1f)) {
            Text(
                label,
                color = if (open) Color(0xFF1F3D13) else Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            )
        }
    }

    /**
     * Whole seconds are shown, and the hour part only when it is nonzero. E.g. 3,725,000 ms gives
     * 1:02:05, and 65,000 ms gives 1:05.
     */
    private fun formatTime(ms: Long): String {
        val total = ms / 1000L
        val (h, m, s) = Triple(total / 3600L, total / 60L % 60L, total % 60L)
        return if (h > 0L) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
    }
}

/** A row of the player's menus: the focused row in the accent colour, the chosen one in bold. */
@Composable
fun QualityOption(label: String, selected: Boolean, focused: Boolean, onClick: () -> Unit) {
    // A focused row takes the accent fill even when it is also the chosen one. The chosen row
    // shows in bold.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = when {
            focused -> Color(0xFFB7F56B)
            selected -> Color.White.copy(alpha = 0.16f)
            else -> Color.White.copy(alpha = 0.06f)
        },
    ) {
        Text(
            label,
            color = if (focused) Color(0xFF1F3D13) else Color.White,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
        )
    }
}

/** A track's language as a name in the device's language ("English"), or null when unknown. */
fun trackLanguageLabel(language: String?): String? {
    // A blank tag or "und", the undetermined language code, gives null.
    val tag = language?.trim()?.takeIf { it.isNotEmpty() && !it.equals("und", ignoreCase = true) } ?: return null
    // E.g. "en" gives "English" on a device set to English. An unrecognised tag can give a blank
    // name, which falls back to the tag.
    val name = Locale.forLanguageTag(tag).getDisplayLanguage(Locale.getDefault())
    // Only the first character is title-cased, using the device locale.
    return name.ifBlank { tag }.replaceFirstChar { it.titlecase(Locale.getDefault()) }
}

/** "1080p • 4500 kbps"; either part is left out when unknown (zero or less). */
fun videoQualityLabel(height: Int, bitrate: Int): String =
    listOfNotNull(height.takeIf { it > 0 }?.let { "${it}p" }, bitrate.takeIf { it > 0 }?.let { "${it / 1000} kbps" })
        .joinToString(" • ")

/**
 * The variants of an HLS master playlist (`#EXT-X-STREAM-INF` followed by the variant's URI,
 * relative to [baseUrl]), highest first; a media playlist has none.
 */
fun parsePlaylist(baseUrl: String, content: String): List<VideoQualityOption> {
    // Lines are trimmed first, so indented tags and URIs still match.
    val lines = content.lines().map { it.trim() }
    return lines.mapIndexedNotNull { index, line ->
        if (!line.startsWith("#EXT-X-STREAM-INF:")) return@mapIndexedNotNull null
        // The variant URI is the next line that is neither blank nor a tag. A tag with no URI
        // after it is dropped.
        val uri = lines.drop(index + 1).firstOrNull { it.isNotEmpty() && !it.startsWith("#") } ?: return@mapIndexedNotNull null
        // Quoted values may contain commas, so CODECS="a,b" stays one attribute. The quotes are
        // then stripped.
        val attributes = Regex("""([A-Z0-9-]+)=("[^"]*"|[^,]*)""").findAll(line.substringAfter(':'))
            .associate { it.groupValues[1] to it.groupValues[2].trim('"') }
        // "1920x1080" gives 1080. A value without "x" gives an empty string and so a null height.
        val height = attributes["RESOLUTION"]?.substringAfter('x', "")?.toIntOrNull()
        // AVERAGE-BANDWIDTH is preferred over BANDWIDTH when both are present.
        val bitrate = (attributes["AVERAGE-BANDWIDTH"] ?: attributes["BANDWIDTH"])?.toIntOrNull()
        // The URI is resolved against baseUrl, so relative variant paths become absolute. A
        // malformed URL throws, and PlayerSession's runCatching turns that into an empty list.
        VideoQualityOption(videoQualityLabel(height ?: 0, bitrate ?: 0), height, bitrate, playlistUrl = URL(URL(baseUrl), uri).toString())
    }.filter { it.height != null || it.bitrate != null }
        .distinctBy { "${it.height ?: 0}:${it.bitrate ?: 0}" }
        .sortedWith(compareByDescending<VideoQualityOption> { it.height ?: 0 }.thenByDescending { it.bitrate ?: 0 })
}
