/*
 * Times out the playback controls: one suspending call reads shared Compose state flags, waits,
 * rereads some of them and then clears selectedVodItem, the only flag it writes.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Hides the controls after a pause unless a sheet or overlay is open.
internal suspend fun autoHideControls(
    playerState: MediaItemState,
    previousMediaItemState: Boolean,
    selectedVodItem: MutableState<Boolean>,
    infoOverlayVisible: MutableState<Boolean>,
    qualitySheetVisible: MutableState<Boolean>,
    subtitleSheetVisible: MutableState<Boolean>,
    audioSheetVisible: MutableState<Boolean>,
    captionPreviewEnabled: MutableState<Boolean>,
    showReplayPlayer: MutableState<Boolean>,
    playbackErrorAutoplayScheduled: MutableState<Boolean>,
    playbackControlsLocked: MutableState<Boolean>,
    liveWindowReachedState: MutableState<Boolean>
) {
    // The wait starts only when selectedVodItem is true, previousMediaItemState and every sheet,
    // overlay, preview, replay, error-autoplay and lock flag are false, and the mode is Live or
    // Replay or the live window was reached.
    if (selectedVodItem.value && !infoOverlayVisible.value &&
        !qualitySheetVisible.value && !subtitleSheetVisible.value && !audioSheetVisible.value &&
        !captionPreviewEnabled.value &&
        !showReplayPlayer.value &&
        !playbackErrorAutoplayScheduled.value &&
        !playbackControlsLocked.value &&
        (playerState.mode === PlaybackMode.Live ||
                playerState.mode === PlaybackMode.Replay ||
                liveWindowReachedState.value) && !previousMediaItemState
    ) {
        delay(4200L)
        // After the wait only the four overlay and sheet flags are checked again, so one opened
        // during the pause keeps the controls shown.
        if (!infoOverlayVisible.value &&
            !qualitySheetVisible.value &&
            !subtitleSheetVisible.value &&
            !audioSheetVisible.value
        ) {
            selectedVodItem.value = false
        }
    }
}
