/*
 * Gives the player's types, state fields and actions the other names that the key handler, the
 * progress poller, the quality menus and the error listener call them by. Every alias and one-line
 * function forwards straight to PlayerState, MainViewModel, PlaybackUtils or the
 * DefaultTrackSelector, so each name always shares the behaviour of its target. Track choices go
 * through the selector: each builds on its current parameters and sets one override for the chosen
 * group and index. Stream loads go through PlaybackUtils.playStream on the ExoPlayer. Channel
 * switching reads the view model's state on the caller's thread, then runs its switch on the IO
 * dispatcher.
 */
package app.viewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.viewer.ViewerPlayHelpers.Companion.resumeEpisode
import app.viewer.ViewerPlayHelpers.Companion.updateWatchProgress
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo

// The player's pieces under the names they call each other by.

/** The player's session: the player state, which the pieces also know as these. */
typealias MediaItemState = PlayerState
/**
 * These aliases name the same PlayerState class, so a field added or changed there shows under all
 * four names.
 */
typealias PlayerStateMachine = PlayerState
typealias PlayerUiState = PlayerState
typealias StreamInfo = PlayerState

/** The key handler's content type is the playback mode. */
typealias ConnectionInfo = PlaybackMode

/** The progress poller's name for the view model. */
typealias ContentViewerPlayableSelection = MainViewModel

/** A subtitle track of the stream: its label, its group and its index in the group. */
data class TextTrackOption(
    val label: String,
    val group: Tracks.Group,
    val trackIndex: Int,
)
/**
 * Aliases only; a change to TextTrackOption or AudioTrackOption changes every caller using these
 * names.
 */
typealias SubtitleTrack = TextTrackOption
typealias AudioTrackItem = AudioTrackOption

/**
 * A video quality: a track of the stream ([group], [trackIndex]) or a variant playlist of an HLS
 * master playlist ([playlistUrl]); height and bitrate are null when unknown.
 */
data class VideoQualityOption(
    val label: String,
    val height: Int?,
    val bitrate: Int?,
    val group: Tracks.Group? = null,
    val trackIndex: Int = -1,
    val playlistUrl: String? = null,
)
/**
 * All three names build the same class, so a track-based option and a playlist-based option are
 * told apart only by whether group or playlistUrl is set.
 */
typealias QualityItem = VideoQualityOption
typealias QualityOption = VideoQualityOption
typealias PlaybackPlaylistItem = VideoQualityOption

// The player state under the names the pieces read it by.
val PlayerState.url: String get() = playbackUrl
val PlayerState.source: String get() = playbackUrl
val PlayerState.streamUrl: String get() = playbackUrl
val PlayerState.streamId: String get() = playbackUrl
val PlayerState.sessionId: Long get() = playbackSessionKey
val PlayerState.info: PlaybackMode get() = mode
val PlayerState.payload: PlaybackMode get() = mode
val PlayerState.contentType: PlaybackMode get() = mode
/**
 * Nullable, like selectedLiveChannelId, so callers must handle a player with no channel selected.
 */
val PlayerState.currentItemId: Int? get() = selectedLiveChannelId
val PlayerState.catalogItems: List<ZenteVelCatalogItem> get() = liveChannels
/**
 * Returns the whole liveChannels list; no filter is applied despite the name.
 */
fun PlayerState.filteredCatalogItems(): List<ZenteVelCatalogItem> = liveChannels

fun ZenteVelCatalogItem.getId(): Int = id
fun ZenteVelCatalogItem.getTitle(): String = title

// The view-model actions under the names the key handler calls.
fun MainViewModel.playNextEpisode() = resumeEpisode()
fun MainViewModel.toggleFavorite() = toggleCurrentFavorite()

/** Switches to another channel of the player's channel list. */
fun MainViewModel.openCatalogItem(channelId: Int) {
    val state = uiState.value.playerState
    val channel = state.liveChannels.firstOrNull { it.id == channelId } ?: return
    val token = accessToken ?: return
    val host = uiState.value.host
    viewModelScope.launch(Dispatchers.IO) { switchChannelCoroutine(this@openCatalogItem, host, token, channel, state) }
}

/** The poller reports whole seconds. */
fun ViewerPlayHelpers.Companion.updateWatchProgress(viewModel: MainViewModel, progressSec: Int, durationSec: Int, completed: Boolean) =
    viewModel.updateWatchProgress(progressSec * 1000, durationSec * 1000, completed)

// The quality choice as the session store keeps it.
fun AnalyticsLogger.logQualityChange(mode: String, height: Int?, bitrate: Int?) = savePlaybackQuality(mode, height, bitrate)
/**
 * The parameters come in bitrate-then-height order here, but both names pass height before bitrate
 * to savePlaybackQuality.
 */
fun AnalyticsLogger.logQualityChoice(mode: String, bitrate: Int?, height: Int?) = savePlaybackQuality(mode, height, bitrate)

// Track choices on the track selector.
fun DefaultTrackSelector.selectSubtitleTrack(option: TextTrackOption) = setParameters(
    buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
        .setOverrideForType(TrackSelectionOverride(option.group.mediaTrackGroup, option.trackIndex)),
)
fun DefaultTrackSelector.selectSubtitle(option: SubtitleTrack) = selectSubtitleTrack(option)
/**
 * Only sets the override; unlike the subtitle choice, it does not re-enable the track type.
 */
fun DefaultTrackSelector.selectAudioTrack(option: AudioTrackOption) = setParameters(
    buildUponParameters().setOverrideForType(TrackSelectionOverride(option.group.mediaTrackGroup, option.trackIndex)),
)
fun DefaultTrackSelector.selectQuality(item: QualityItem) = applyVideoSelection(this, item)
fun DefaultTrackSelector.applyQualityLevel(level: Int) = PlaybackUtils.applyBitrateLevel(this, level)

// The automatic quality's level and its timestamps, as the quality coroutines set them.
fun DefaultTrackSelector.applyLevel(level: Int) = applyQualityLevel(level)
fun applyQualityIndex(selector: DefaultTrackSelector, level: Int) = selector.applyQualityLevel(level)
fun MutableLongState.resetSince(time: Long) = PlaybackUtils.updateTimestamp(this, time)
fun updateLastSeenTime(state: MutableLongState, time: Long) = PlaybackUtils.updateTimestamp(state, time)

/** Plays another URL of the same session (a quality variant, or the session's own URL again). */
fun ExoPlayer.playStream(url: String, sessionId: Long) = PlaybackUtils.playStream(this, url, null, false)

/** Whether a text track is playing. */
fun hasActiveSubtitle(tracks: Tracks?): Boolean = tracks?.isTypeSelected(C.TRACK_TYPE_TEXT) == true

// The menus' open flags as the track option selector sets them.
fun MutableState<Boolean>.setSubtitleToggle(value: Boolean) { this.value = value }
fun MutableState<Boolean>.setSubtitleMenu(value: Boolean) { this.value = value }
fun MutableState<Boolean>.setAudioToggle(value: Boolean) { this.value = value }
fun MutableState<Boolean>.setAudioMenu(value: Boolean) { this.value = value }

// The video quality helpers under the names the listener and the quality coroutine call.
fun applyAutoRetryLevel(selector: DefaultTrackSelector, level: Int) = PlaybackUtils.applyBitrateLevel(selector, level)
fun updateTimestamp(state: MutableLongState, time: Long) = PlaybackUtils.updateTimestamp(state, time)
fun findMatchingOption(options: List<VideoQualityOption>, height: Int?, bitrate: Int?) =
    PlaybackUtils.selectPlaylistItem(options, height, bitrate)
fun List<QualityItem>.findQuality(height: Int?, bitrate: Int?) = PlaybackUtils.selectPlaylistItem(this, height, bitrate)
fun applyTrack(player: ExoPlayer, playlistUrl: String, mode: PlaybackMode) =
    PlaybackUtils.playStream(player, playlistUrl, null, mode == PlaybackMode.Live)

/** Restricts the video renderer to one track of the stream; a variant without a track changes nothing. */
fun applyVideoSelection(selector: DefaultTrackSelector, option: VideoQualityOption) {
    val group = option.group ?: return
    selector.setParameters(
        selector.buildUponParameters().setForceLowestBitrate(false)
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, option.trackIndex)),
    )
}

/** The listener's error handling is the live playlist refresher's. */
class PlayerErrorHandler(
    val state: PlayerState,
    val error: androidx.media3.common.PlaybackException,
    val exoPlayer: ExoPlayer,
    val selectionSink: DefaultTrackSelector,
    val errorState: MutableLongState,
    val lastErrorTime: MutableLongState,
    val stallStart: MutableLongState,
    val statusMessage: MutableState<String>,
    val selectionMode: MutableState<String>,
    val retryCount: MutableState<Int>,
    val lastRetryTime: MutableLongState,
    val selectedVideoOptions: MutableState<List<VideoQualityOption>>,
    val videoOptions: MutableState<List<VideoQualityOption>>,
    val preferredHeight: MutableState<Int?>,
    val preferredBitrate: MutableState<Int?>,
) {
    /**
     * Passes every field on to LivePlaylistRefresher, renaming the retry count to retriesLeft, the
     * last retry time to lastSeen, and the chosen and full quality lists to items and
     * fallbackItems.
     */
    suspend fun handleError() = LivePlaylistRefresher(
        state, error, exoPlayer, selectionSink, errorState, lastErrorTime, stallStart, statusText = statusMessage,
        selectionMode = selectionMode, retriesLeft = retryCount, lastSeen = lastRetryTime, items = selectedVideoOptions,
        fallbackItems = videoOptions, preferredHeight = preferredHeight, preferredBitrate = preferredBitrate,
    )
}

// The menu rows and key hints share one look.
@Composable
fun SubtitleOptionRow(label: String, selected: Boolean, focused: Boolean, onClick: () -> Unit) =
    QualityOption(label, selected, focused, onClick)

@Composable
fun hintLabel(text: String) = PlaybackUtils.HintLabel(text)

// The player state under the names the live indicator (LivePlaybackLoader.kt) reads it by.
val PlayerState.liveUrl: String get() = playbackUrl
val PlayerState.type: PlaybackMode get() = mode

// The quality menu's click handlers (QualityPicker.kt, ManualQualitySelect.kt): a quality applies
// to the track selector, and a stream loads on the ExoPlayer as the key handler's quality choice
// loads it.
@JvmName("applyQualityLevelOf")
fun applyQualityLevel(selector: DefaultTrackSelector, level: Int) = selector.applyQualityLevel(level)
fun applyQualityOption(selector: DefaultTrackSelector, option: QualityOption) = selector.selectQuality(option)
fun loadStream(player: ExoPlayer, url: String, mimeType: String?) = PlaybackUtils.playStream(player, url, null, false)

/** A movie's start under the argument names MoviePlaybackLauncher gives it. */
fun ViewerPlayHelpers.Companion.startPlayback(
    host: MainViewModel, title: String, playbackInfo: ZenteVelLivePlaybackInfo, contentType: ViewerScreen,
    mode: PlaybackMode, startOffsetMillis: Long, catalogItem: ZenteVelCatalogItem,
) = startPlayback(viewModel = host, title = title, playbackInfo = playbackInfo, returnScreen = contentType,
    mode = mode, initialPositionMs = startOffsetMillis, watchedItem = catalogItem)
